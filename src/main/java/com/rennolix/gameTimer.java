/*
 * Runs a loop on its own thread that calls the panel's calculate() about every interval
 * milliseconds. setRunning(true) must come before start(), or run() exits at once. Because _run is
 * volatile, setRunning(false) from another thread stops the loop after the current pass.
 */
package com.rennolix;

public class gameTimer extends Thread {
	
	  private volatile boolean _run = false;
      private int calculateDelay = 50;

      private Panel _panel;

      public gameTimer(Panel panel) {

          _panel = panel;
      }

      public void setRunning(boolean run) {

          _run = run;
      }

      public void setInterval(int interval){
    	  calculateDelay = interval;
      }
      
      @Override
      public void run() {
    	  
          while (_run) {
              long elapsed = System.currentTimeMillis();
             
              _panel.calculate();
              elapsed = System.currentTimeMillis() - elapsed;

              try {
                  // With a 50 ms interval and a 20 ms calculate, the loop sleeps 30 ms. A 60 ms
                  // calculate gives no sleep.
                  if (elapsed < calculateDelay) {

                      Thread.sleep(calculateDelay - elapsed);
                  }

              } catch (InterruptedException e) {

                  // An interrupt only prints a trace, and the loop keeps running.
                  e.printStackTrace();
              }
          }
      }


}
