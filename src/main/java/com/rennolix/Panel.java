/*
 * Runs a roulette-style betting game on a SurfaceView as a state machine driven by gameState. The
 * gamePainter thread built here is started in surfaceCreated and handed this panel; calculate
 * advances the timed states and onDraw renders the current one, while onKeyDown and onTouchEvent
 * change state from user input. A round goes from setting the table (2) to betting (3), closing
 * bets and drawing a number (4), the spin (5) and the result (6), then back to 2, or to game over
 * (7) once money is gone; the menu (1) and the shop (8) sit outside the round. The table object
 * masa holds money, bet and win, and each money change is written through myShop.saveMoney so
 * beginGame can read it back with getMoney. frame is the one counter every timed state reuses, so
 * each state change resets it.
 */
package com.rennolix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {

    private static boolean debugging = false;//To show the debug console on screen or not
    /**
     * Drawn number in 0..143, picked when bets close; state 6 records it in the last-ten history
     * reduced modulo 37 and state 5 draws its animation from currentNumber + 74.
     */
    private int currentNumber;
    /**
     * Highlighted main-menu entry, kept in 0..menuMax by wrapping in onKeyDown: 0 new game, 1 and
     * 2 close the activity, 3 shop, 4 continue.
     */
    private int menu;//Menu Index
    private int gameState = 0;//-1:Loading 0:Welcome screen 1:MainMenu 2:StartScreen 3:Bet 4:Continuing 5:Spinning 6:Who Wins 7:Game Over 8:LuckyShop
    /**
     * Only getarandomval draws from this generator.
     */
    public Random Rnd = new Random();
    private boolean panelRepaint = false;//Redraw the table only
    private boolean cheat = false;
    public int sWidth, sHeight;//Current Screen Width and Height
    /**
     * Recomputed while gameState is 0 as the jb logo width divided by 100, so a 150 px logo gives
     * 1.5; every layout offset below is multiplied by it.
     */
    public float scaleFactor = 1.0f;//Connection Factor to the Real Screen Resolution
    private debugConsole myDebugConsole = new debugConsole();//Needed for debugging (Debug Console!!!)
    private JbRoulette mum;//Needed to reference the mother activity(JbRoulette)
    private static Resources myres;//To get the system resources
    private LuckyShop myShop;//The Shop!
    private table masa;//The Table!
    private Animator myAnim;//Animation Sequences! Is this even needed?
    private LastTen myLastTen;
    /**
     * Every assignment in this class sets it to 4; onDraw and onTouchEvent show Continue and the
     * shop only while it is above 2.
     */
    private int menuMax;//Index of the last menu
    private int alphaHeight;
    /**
     * Per-state tick counter: it counts up in states 0, 3, 5 and 6, and in states 2 and 4 it runs
     * through negative values down to or up from -masa.TIH while the table slides.
     */
    private int frame;//To iterate the gamePainter.
    private gamePainter _gamePainter;//The Pain Screen. No Wait!! Paint Screen
    private Paint _paint;//To paint the table. Sorry the Paint.

    //Different types of images
    public static Bitmap  Background, kKayan, TempImage, Title,
            NewGame, Quit, MoreGames, Continue, LuckyShop, alpha, altbant;

    /**
     * Static, so one pool is shared by every Panel; the constructor releases the previous pool
     * before building its own.
     */
    private static SoundPool sounds;
    private static int chip, kaching, tikir, heey, uhoh; //sound id's


    /**
     * Creates the game objects and shared bitmaps, sets up the text paint, registers for surface
     * callbacks and loads the five sounds; drawing waits until surfaceCreated starts the painter.
     */
    public Panel(Context context) {
        super(context);
        myDebugConsole.addLog("everything ok");
        mum = (JbRoulette) context;
        myres = getResources();

        // State -1 makes onDraw paint plain black while the objects below are built. The table
        // gets getWidth and getHeight, which are still 0 because the view has not been laid out;
        // surfaceCreated passes the real size.
        gameState = -1;
        //Create THE Object
        myShop = new LuckyShop(context,myres);
        //Create the Table
        masa = new table(myres, getWidth(), getHeight());
        //Create the Animations
        myAnim = new Animator(myres);
        //Create the LastTen
        myLastTen = new LastTen(myres);
        menuMax = 4;//Yes its a Hard Code!


        //Load Common Resources.
        Background = BitmapFactory.decodeResource(myres, R.drawable.background2);
        kKayan = BitmapFactory.decodeResource(myres, R.drawable.kayan);
        alpha = BitmapFactory.decodeResource(myres, R.drawable.pnts);
        altbant = BitmapFactory.decodeResource(myres, R.drawable.altbant);
        alphaHeight = alpha.getHeight();


        // Loading is finished, so the logo state starts with frame 0 and calculate counts from
        // there.
        gameState = 0;
        frame = 0;

        // Without this registration surfaceCreated never runs, and the painter is never started.
        getHolder().addCallback(this);
        //Create the gamePainter Class////////
        _gamePainter = new gamePainter(getHolder(), this);
        //Create the Paint Screen(Effect It!)
        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setStyle(Style.FILL_AND_STROKE);
        //Set the Color to white
        _paint.setColor(Color.WHITE);//Doesn't make any difference I have confidence on White
        _paint.setTextAlign(Align.CENTER);//To get the scripts drawn by the Middle Letter  Center??
        //*********************************
        setFocusable(true);

        // A pool left by an earlier Panel is freed before this instance replaces the static
        // reference.
        if (sounds != null) {
            sounds.release();
        }
        // At most 2 sounds play at once, on the music stream; the last argument is the sample-rate
        // converter quality.
        sounds = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // load returns the id that each later sounds.play call uses; a sound is silent until its
        // load has finished.
        chip = sounds.load(context, R.raw.chips, 1);
        kaching = sounds.load(context, R.raw.kaching, 1);
        tikir = sounds.load(context, R.raw.rulet, 1);
        heey = sounds.load(context, R.raw.cheers, 1);
        uhoh = sounds.load(context, R.raw.uhoh, 1);

    }


/**
 * Runs once the surface exists and the view has a real size, so the size is read here and passed
 * to the table before the painter starts; the table is set to scale 1, and state 0 replaces that
 * with the logo-based scaleFactor.
 */
@Override
public void surfaceCreated(SurfaceHolder holder) {
    // The pacing value is set, and the run flag raised, before start so the thread's first pass
    // already sees them.
    _gamePainter.setInterval(40);
    _gamePainter.setRunning(true);
    sWidth=this.getWidth();
    sHeight=this.getHeight();
    masa.setValues(sWidth,sHeight,1f);
    _gamePainter.start();
    _gamePainter.repaint();
}

    /**
     * Stops the painter and waits for its thread to end before the surface is gone, so no drawing
     * goes to a released surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // tell the _gamePainter that it will have to stop running, and wait until it has done so properly.
        boolean retry = true;
        // The run flag is dropped first so the painter's loop can exit and join can return.
        _gamePainter.setRunning(false);
        // join can be interrupted; retry keeps waiting until the thread has really ended.
        while (retry) {
            try {
                _gamePainter.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
        // A thread runs only once, so the next surfaceCreated starts a new painter.
        _gamePainter = new gamePainter(getHolder(), this);
    }

    /**
     * Advances the timed states one tick at a time and asks the painter for a repaint where the
     * screen changes. States 1, 7 and 8 have no case and wait for input, while state 3 counts down
     * the betting time.
     */
    public void calculate() {
        switch (gameState) {
            //Logo Card Viewing Part
            case 0:
                // Logo screen: after 31 ticks beginGame loads the saved money and opens the menu.
                frame++;
                if (frame > 30) {
                    beginGame();
                }
                break;
            case 2:
                //We are setting the Table
                myDebugConsole.addLog("calculate state 2" + String.valueOf(frame));
                // The table slides in 8 units a tick from -masa.TIH; with TIH 40 the frames run
                // -40, -32, ... 0, 8, so the sixth tick moves to betting.
                frame = frame + 8;
                if (frame > 0) {
                    gameState = 3;
                    frame = 0;
                    // panelRepaint makes the betting screen draw in full on its first frame.
                    panelRepaint = true;
                    _gamePainter.repaint();
                } else {
                    _gamePainter.repaint();
                }
                break;
            // Betting lasts 600 ticks after the table settles; on the 601st tick bets close by
            // themselves, with the same number draw and state 4 as a confirmed bet but without a
            // money save.
            case 3:
                //We are Betting and not yet Sent
                frame++;
                //Time is up, the bets are closed automatically.
                if (frame > 600) {
                    frame = 0;
                    // Gives a value in 0..143, see getarandomval.
                    currentNumber = getarandomval(144);
                    gameState = 4;
                    System.gc();
                }
                break;
            case 4:
                // The table slides back out 8 units a tick; once frame falls below -masa.TIH the
                // win is worked out for currentNumber.
                frame = frame - 8;
                if (frame < 0 - masa.TIH) {
                    //After the bet is confirmed it wont be changed nor my love.
                    masa.calculateWin(currentNumber);
                    // Saved straight after calculateWin so the result is stored before the spin
                    // animation plays.
                    myShop.saveMoney(masa.Money);
                    gameState = 5;
                    frame = 0;
                    System.gc();
                    panelRepaint = true;
                    // The spin sound starts as state 5 begins.
                    sounds.play(tikir, 1, 1, 1, 0, 1.0f);
                } else {
                    _gamePainter.repaint();
                }
                break;
            // Only the counter moves here; onDraw switches to state 6 once the animation reports
            // it has finished.
            case 5:
                //Spinning
                frame++;
                _gamePainter.repaint();
                break;
            case 6:
                //We have a winner or a nice try child.
                frame++;
                // After 51 ticks of the result screen the number is recorded and the table reset
                // for the next round.
                if (frame > 50) {
                    // Set before the checks below so the next state 2 slides the table in from
                    // -masa.TIH.
                    frame = 0 - masa.TIH;
                    gameState = 2;
                    // The second argument is true for odd numbers: 101 gives 27 and true, since
                    // 101 / 2 * 2 is 100; 100 gives 26 and false.
                    myLastTen.addNum(currentNumber % 37, currentNumber / 2 * 2 != currentNumber);
                    masa.resetTable(myLastTen.lastNum);
                    myAnim.reset();
                    // The money check comes after the reset, so game over shows with the history
                    // already recorded; frame is reset for state 7.
                    if (masa.Money <= 0) {
                        frame = 0;
                        gameState = 7;
                        _gamePainter.repaint();
                        System.gc();
                    }
                } else {
                    _gamePainter.repaint();
                }
                break;
        }
    }

    //Not sure if this is necessary
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Rereads the size, but the table keeps the size it was last given.
        sWidth=this.getWidth();
        sHeight=this.getHeight();
    }

    /**
     * Renders the current gameState; state 5 also moves the game to state 6 when the spin
     * animation stops.
     */
    public void onDraw(Canvas canvas) {
        switch (gameState) {
            case -1:
                //loading
                canvas.drawColor(Color.BLACK);
                break;
            case 0:
                canvas.drawColor(Color.BLACK);

                // The logo is decoded and centred on every frame of state 0.
                BitmapDrawer.Draw(canvas, BitmapFactory.decodeResource(myres, R.drawable.jb), sWidth / 2,
                        sHeight / 2, Anchor.CENTER, Anchor.CENTER);
                // The logo width sets the scale, so layout follows the resource density; a 200 px
                // logo gives 2.0.
                scaleFactor = BitmapFactory.decodeResource(myres, R.drawable.jb).getWidth() / 100f;

                myDebugConsole.addLog("scale factor:" + String.valueOf(scaleFactor));
                // Table and animation are given the scale on every logo frame, so they hold it
                // before the first round starts.
                masa.setValues(sWidth,sHeight,scaleFactor);
                myAnim.setScaleFactor(scaleFactor);
                break;
            case 1:
                //Main Menu
                int ypos = 0;
                canvas.drawColor(Color.BLACK);
                // Menu items are stacked upward from the bottom edge, Quit lowest, each item
                // placed above the last with a 4 px gap; onTouchEvent repeats this layout to
                // hit-test touches.
                BitmapDrawer.Draw(canvas, Background, sWidth / 2, sHeight, Anchor.CENTER, Anchor.BOTTOM);
                BitmapDrawer.Draw(canvas, Title, sWidth / 2, 0, Anchor.CENTER, Anchor.TOP);
                BitmapDrawer.Draw(canvas, Quit, sWidth / 2, sHeight - ypos, Anchor.CENTER, Anchor.BOTTOM);
                ypos = ypos + Quit.getHeight() + 4;
                BitmapDrawer.Draw(canvas, MoreGames, sWidth / 2, sHeight - ypos, Anchor.CENTER, Anchor.BOTTOM);
                ypos = ypos + MoreGames.getHeight() + 4;
                BitmapDrawer.Draw(canvas, NewGame, sWidth / 2, sHeight - ypos, Anchor.CENTER, Anchor.BOTTOM);
                ypos = ypos + NewGame.getHeight() + 4;
                // Continue and the shop entry are added on top only while menuMax is above 2.
                if (menuMax > 2) {
                    BitmapDrawer.Draw(canvas, Continue, sWidth / 2, sHeight - ypos, Anchor.CENTER, Anchor.BOTTOM);
                    ypos = ypos + Continue.getHeight() + 4;
                    BitmapDrawer.Draw(canvas, LuckyShop, sWidth / 2, sHeight - ypos, Anchor.CENTER, Anchor.BOTTOM);
                }
                break;
            // Table slide-in: masa.draw gets the negative frame as its offset, and the
            // place-your-bets image sits with its bottom at mid screen.
            case 2:
                //StartScreen
                canvas.drawARGB(255,
                        37,
                        59,
                        0);
                myDebugConsole.addLog("draw gamestate 2");
                masa.draw(canvas, frame, true, kKayan);
                TempImage = BitmapFactory.decodeResource(myres, R.drawable.placeyourbets);
                BitmapDrawer.Draw(canvas, TempImage, sWidth / 2, sHeight / 2, Anchor.CENTER, Anchor.BOTTOM);
                break;
            // The betting screen is drawn only when panelRepaint is set; drawPanel clears it, so
            // frames without input leave the previous picture on the canvas.
            case 3:
                //Betting
                if (panelRepaint) {
                    canvas.drawARGB(255,
                            37,
                            59,
                            0);
                    myDebugConsole.addLog("draw gamestate 3");
                    BitmapDrawer.Draw(canvas, altbant, sWidth / 2, sHeight, Anchor.CENTER, Anchor.BOTTOM);
                    masa.draw(canvas, frame, false, kKayan);
                    drawPanel(canvas);
                    // The last-ten list is placed 50 units in from the right edge and 50 down,
                    // both scaled.
                    myLastTen.drawLast(canvas, sWidth - (int) (50f * scaleFactor), (int) (50f * scaleFactor));
                }
                break;
            case 4:
                //Bets are Closed
                myDebugConsole.addLog("draw gamestate 4");
                canvas.drawARGB(255,
                        37,
                        59,
                        0);
                masa.draw(canvas, frame, true, kKayan);
                TempImage = BitmapFactory.decodeResource(myres, R.drawable.nomorebets);
                BitmapDrawer.Draw(canvas, TempImage, sWidth / 2, sHeight / 2, Anchor.CENTER, Anchor.CENTER);
                break;
            // Spin: currentNumber is passed with 74 added, and the animation's devam flag tells
            // when it has stopped.
            case 5:
                canvas.drawColor(Color.BLACK);
                myAnim.draw(canvas, sWidth / 2, 0, sHeight, true, currentNumber + 74, _paint);
                myLastTen.draw(canvas, _paint, sWidth - 2, 0);
                // The switch to the result state happens here during drawing, with frame reset for
                // the 51-tick result timer in calculate.
                if (!myAnim.devam) {
                    frame = 0;
                    gameState = 6;
                    // A positive win plays the cheer, a zero or negative one the other sound.
                    if (masa.win > 0) {
                        sounds.play(heey, 1, 1, 1, 0, 1.0f);
                    } else {
                        sounds.play(uhoh, 1, 1, 1, 0, 1.0f);
                    }
                }
                break;
            // Result screen over the background, with the win or loss image chosen again on each
            // frame from masa.win.
            case 6:
                canvas.drawColor(Color.BLACK);
                BitmapDrawer.Draw(canvas, Background, sWidth / 2, sHeight, Anchor.CENTER, Anchor.BOTTOM);
                myAnim.draw(canvas, sWidth / 2, 0, sHeight, false, currentNumber, _paint);
                if (masa.win > 0) {
                    TempImage = BitmapFactory.decodeResource(myres, R.drawable.youwin);
                } else {
                    TempImage = BitmapFactory.decodeResource(myres, R.drawable.youlost);
                }
                BitmapDrawer.Draw(canvas, TempImage, sWidth / 2, sHeight / 2, Anchor.CENTER, Anchor.CENTER);
                break;
            // Game over stays until a confirm key or a touch calls beginGame.
            case 7:
                canvas.drawColor(Color.BLACK);
                BitmapDrawer.Draw(canvas, Background, sWidth / 2, sHeight, Anchor.CENTER, Anchor.BOTTOM);
                TempImage = BitmapFactory.decodeResource(myres, R.drawable.gameover);
                BitmapDrawer.Draw(canvas, TempImage, sWidth / 2, sHeight / 2, Anchor.CENTER, Anchor.CENTER);
                break;
            // The shop draws itself with the shared paint, and the money bar is drawn over it.
            case 8:
                canvas.drawColor(Color.BLACK);
                myShop.draw(canvas, sWidth, sHeight, _paint);
                drawPanel(canvas);
                break;
        }
        // When debugging is on, the console is drawn last, over whatever the state drew.
        if (debugging) {
            myDebugConsole.draw(canvas);
        }
    }

    /**
     * Handles d-pad keys and their letter alternates in the menu, betting, game-over and shop
     * states; keys in any other state are only logged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        myDebugConsole.addLog(String.valueOf(keyCode));
        switch (gameState) {
            case 1:
                // The letters Q, A, K and L are alternates for up, down, left and right.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_Q) {
                    // Moving up from entry 0 wraps to menuMax, and down from menuMax wraps to 0,
                    // so menu stays in 0..menuMax.
                    menu--;
                    if (menu < 0) {
                        menu = menuMax;
                    }
                    // The menu bitmaps are swapped so the new entry shows highlighted.
                    updateMenu(menu);
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_A) {
                    menu++;
                    if (menu > menuMax) {
                        menu = 0;
                    }
                    updateMenu(menu);
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Entries 1 and 2 both close the activity; entry 4 continues with the money
                    // already on the table.
                    switch (menu) {
                        case 0:
                            myDebugConsole.addLog("new game");
                            // A new game resets money to 1000 and saves it at once, so the old
                            // balance is lost.
                            masa.ClearTable(false);
                            masa.Money = 1000;
                            myShop.saveMoney(1000);
                            menu = 0;
                            // State 2 needs frame at -masa.TIH so the table slides in from its
                            // start.
                            frame = 0 - masa.TIH;
                            gameState = 2;
                            _gamePainter.repaint();

                            break;
                        case 1:
                            mum.finish();

                            break;
                        case 2:
                            mum.finish();

                            break;
                        case 3:
                            gameState = 8;
                            _gamePainter.repaint();

                            break;
                        // Continue starts the slide from frame 0, so state 2 moves to betting on
                        // its first tick.
                        case 4:
                            menu = 0;

                            frame = 0;
                            gameState = 2;
                            _gamePainter.repaint();
                            break;
                    }
                }
                break;
            case 3:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_Q) {
                    masa.moveUp();
                    masa.debugMe(myDebugConsole);
                    panelRepaint = true;
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_A) {
                    masa.moveDown();
                    masa.debugMe(myDebugConsole);
                    panelRepaint = true;
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_K) {
                    masa.moveLeft();
                    panelRepaint = true;
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_L) {
                    masa.moveRight();
                    panelRepaint = true;
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // fire returns 0 when the bet changed, 1 when the bet is confirmed and 2 when
                    // it is cancelled; any other value only sets panelRepaint.
                    int retval = masa.fire();
                    panelRepaint = true;
                    if (retval == 0) {
                        //Dont need to change state
                        _gamePainter.repaint();
                        sounds.play(chip, 1, 1, 1, 0, 1.0f);
                    } else if (retval == 1) {
                        //Bet Confirmed
                        frame = 0;
                        gameState = 4;
                        // The number is drawn as soon as the bet is confirmed, and money after the
                        // stake is saved before the round plays.
                        currentNumber = getarandomval(144);
                        myShop.saveMoney(masa.Money);
                    } else if (retval == 2) {
                        //Cancel Pressed
                        menu = 0;

                        menuMax = 4;
                        // The table is cleared with true before the money is saved, and then the
                        // menu is reloaded.
                        masa.ClearTable(true);
                        myShop.saveMoney(masa.Money);
                        loadMenu();
                        gameState = 1;
                        _gamePainter.repaint();
                    }
                }
                break;
            // Game over: a confirm key goes back to the menu with the saved money.
            case 7:
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                    beginGame();
                }
                break;
            // Shop: up and down always move, left and right only while the shop is not on its exit
            // choice.
            case 8:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_Q) {
                    myShop.up();
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_A) {
                    myShop.down();
                    _gamePainter.repaint();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_K) {
                    if (!myShop.exitTrue) {
                        myShop.left();
                        _gamePainter.repaint();
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_L) {
                    if (!myShop.exitTrue) {
                        myShop.right();
                        _gamePainter.repaint();
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // fire returns -1 to leave, otherwise the price of what was bought, which is
                    // taken from the table's money and saved.
                    int retval = myShop.fire(masa.Money);
                    //-1 means leaving the shop
                    if (retval == -1) {
                        menu = 0;

                        menuMax = 4;
                        loadMenu();
                        gameState = 1;
                        // frame is set to -masa.TIH, ready for a later state 2.
                        frame = 0 - masa.TIH;
                        _gamePainter.repaint();
                    } else {
                        masa.Money = masa.Money - retval;
                        myShop.saveMoney(masa.Money);
                        _gamePainter.repaint();
                        sounds.play(kaching, 1, 1, 1, 0, 1.0f);
                    }
                }
                // Pressing D arms the flag; a later P in the shop adds 10000, saves it and disarms
                // the flag.
                if (keyCode == KeyEvent.KEYCODE_D) {
                    //user is cheating me
                    cheat = true;
                    myDebugConsole.addLog("cheater");
                }
                if (keyCode == KeyEvent.KEYCODE_P && cheat) {
                    masa.Money = masa.Money+10000;
                    myShop.saveMoney(masa.Money);
                    cheat = false;
                    myDebugConsole.addLog("cheat enabled");
                    _gamePainter.repaint();

                }
                break;
        }
        // The game's keys are reported as handled, whatever the state; system keys such as back and
        // volume go on to the system.
        return !msg.isSystem() || super.onKeyDown(keyCode, msg);
    }


/**
 * Only the finger lift counts, so a tap acts once; the result depends on the state as in
 * onKeyDown.
 */
@Override
public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
        int x= (int)event.getX();
        int y= (int)event.getY();

        int retval;
        switch(gameState) {
            case 1:
                // ypos repeats the stacking from onDraw case 1, so each hit test checks the same
                // rectangle the item is drawn in.
                int ypos = 0;

                if (TouchCalculater.TouchMe(Quit,
                        sWidth / 2,
                        sHeight - ypos,
                        Anchor.CENTER,
                        Anchor.BOTTOM,
                        x,
                        y)) {
                    mum.finish();
                    // A hit leaves the switch at once, so at most one menu item acts per tap.
                    break;
                }
                ypos = ypos + Quit.getHeight() + 4;
                if (TouchCalculater.TouchMe(MoreGames,
                        sWidth / 2,
                        sHeight - ypos,
                        Anchor.CENTER,
                        Anchor.BOTTOM,
                        x,
                        y)) {
                    mum.finish();
                    break;
                }
                ypos = ypos + MoreGames.getHeight() + 4;
                if (TouchCalculater.TouchMe(NewGame,
                        sWidth / 2,
                        sHeight - ypos,
                        Anchor.CENTER,
                        Anchor.BOTTOM,
                        x,
                        y)) {
                    myDebugConsole.addLog("new game");
                    masa.ClearTable(false);
                    masa.Money = 1000;
                    myShop.saveMoney(1000);
                    menu = 0;
                    frame = 0 - masa.TIH;
                    gameState = 2;
                    _gamePainter.repaint();

                    break;
                }
                ypos = ypos + NewGame.getHeight() + 4;
                // Continue and shop can be tapped only while they are shown, that is while menuMax
                // is above 2.
                if (menuMax > 2) {
                    if (TouchCalculater.TouchMe(Continue,
                            sWidth / 2,
                            sHeight - ypos,
                            Anchor.CENTER,
                            Anchor.BOTTOM,
                            x,
                            y)) {
                        menu = 0;
                        frame = 0;
                        gameState = 2;
                        _gamePainter.repaint();
                        break;
                    }
                    ypos = ypos + Continue.getHeight() + 4;
                    if (TouchCalculater.TouchMe(LuckyShop,
                            sWidth / 2,
                            sHeight - ypos,
                            Anchor.CENTER,
                            Anchor.BOTTOM,
                            x,
                            y)) {

                        gameState = 8;
                        _gamePainter.repaint();
                        break;
                    }
                }

                break;
            case 3:
                //Betting
                myDebugConsole.addTouchEvent(x, y);
                retval = masa.touch(x, y);
                panelRepaint = true;
                if (retval == 0) {
                    //Dont need to change state
                    _gamePainter.repaint();
                    sounds.play(chip, 1, 1, 1, 0, 1.0f);
                } else if (retval == 1) {
                    //Bet Confirmed
                    frame = 0;

                    gameState = 4;
                    // Unlike the key path, confirming by touch does not save the money here;
                    // calculate saves it after calculateWin in state 4.
                    currentNumber = getarandomval(144);
                    _gamePainter.repaint();

                } else if (retval == 2) {
                    //Cancel Pressed
                    menu = 0;

                    menuMax = 4;
                    masa.ClearTable(true);
                    myShop.saveMoney(masa.Money);
                    loadMenu();
                    gameState = 1;
                    _gamePainter.repaint();
                }
                break;
            case 7:
                // Any tap on the game-over screen returns to the menu.
                beginGame();
                break;
            case 8:

                //Hidden touch area that adds money
                if ((sWidth/2-155.0f*scaleFactor)<x
                   &&x<((sWidth/2-155.0f*scaleFactor)+10.0f*scaleFactor)
                                        &&(sHeight/2-60.0f*scaleFactor)<y
                                        &&y<((sHeight/2-60.0f*scaleFactor)+10.0f*scaleFactor))
                {
                                           // The area is a 10 by 10 square scaled by scaleFactor,
                                           // with strict edges: at 480 by 800 with scale 1, x must
                                           // be 86..94 and y 341..349; the bonus is saved only by
                                           // the saveMoney below when the same tap is not an exit.
                                           masa.Money = masa.Money+10000;
                                            _gamePainter.repaint();
                }

                           // touched returns -1 for the exit, otherwise an amount taken from the
                           // money, so 0 leaves money unchanged.
                           retval = myShop.touched(x, y, sWidth, sHeight, masa.Money,scaleFactor);
                           //-1 means leaving the shop
                           if (retval == -1) {
                               menu = 0;

                               menuMax = 4;
                               loadMenu();
                               gameState = 1;
                               _gamePainter.repaint();

                           } else {
                               masa.Money = masa.Money - retval;
                               myShop.saveMoney(masa.Money);
                               _gamePainter.repaint();
                               // A purchase plays the till sound; a tap that costs nothing plays
                               // the chip sound.
                               if (retval > 0) {
                                   sounds.play(kaching, 1, 1, 1, 0, 1.0f);
                               } else {
                                   sounds.play(chip, 1, 1, 1, 0, 1.0f);
                               }
                           }


                break;
        }
    }
    // Every touch is reported as handled, whatever the state or action.
    return true;
}


    //Custom Methods
    private void beginGame() {
        // Returns to the main menu: the table is cleared, money is taken from the shop's saved
        // value, and the menu bitmaps are reloaded with the first entry highlighted.
        masa.ClearTable(false);
        masa.Money = myShop.getMoney();
        menu = 0;
        loadMenu();
        gameState = 1;
        System.gc();
        // Leaves frame at -masa.TIH for the table slide of a later round.
        frame = 0 - masa.TIH;
        _gamePainter.repaint();
    }

    /**
     * Like beginGame but goes straight to the table slide at frame 0, without reloading the menu
     * or asking for a repaint.
     */
    private void continueGame() {
        masa.ClearTable(false);
        masa.Money = myShop.getMoney();
        menu = 0;

        gameState = 2;
        System.gc();
        frame = 0;
    }

    /**
     * Returns a value in 0..ul-1, taken as the remainder of two random ints combined by XOR after
     * making the result positive. With ul 144 and a result of 1000, the value is 1000 % 144 =
     * 136.
     */
    public int getarandomval(int ul) {
        int val;
        boolean fault = true;
        val = 0;
        while (fault) {
            try {
                fault = true;
                // The XOR of two random ints is still a random int; the sign is removed below
                // before taking the remainder.
                val = Rnd.nextInt();
                int j = Rnd.nextInt();
                val = val ^ j;
                if (val < 0) {
                    val = val * -1;
                }
                fault = false;
            } catch (ArithmeticException e) {
            }
        }
        return val % ul;
    }

    public int Absolute(int a) {
        return a < 0 ? a * -1 : a;

    }

    /**
     * Loads every menu bitmap, with New game in its highlighted form to match menu 0.
     */
    private void loadMenu() {
        Title = BitmapFactory.decodeResource(myres, R.drawable.gamename);
        NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgameon);
        MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregames);
        Quit = BitmapFactory.decodeResource(myres, R.drawable.quit);
        LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshop);
        Continue = BitmapFactory.decodeResource(myres, R.drawable.cont);

    }

    /**
     * Each case loads the highlighted image for entry mnu and the plain image for the other four;
     * 0 New game, 1 More games, 2 Quit, 3 shop, 4 Continue.
     */
    private void updateMenu(int mnu) {
        switch (mnu) {
            case 0:
                NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgameon);
                MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregames);
                Quit = BitmapFactory.decodeResource(myres, R.drawable.quit);

                LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshop);
                Continue = BitmapFactory.decodeResource(myres, R.drawable.cont);
                break;
            case 1:
                NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgame);
                MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregameson);

                Quit = BitmapFactory.decodeResource(myres, R.drawable.quit);
                LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshop);

                Continue = BitmapFactory.decodeResource(myres, R.drawable.cont);
                break;
            case 2:
                NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgame);
                MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregames);

                Quit = BitmapFactory.decodeResource(myres, R.drawable.quiton);
                LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshop);

                Continue = BitmapFactory.decodeResource(myres, R.drawable.cont);
                break;
            case 3:
                NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgame);
                MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregames);
                Quit = BitmapFactory.decodeResource(myres, R.drawable.quit);

                LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshopon);
                Continue = BitmapFactory.decodeResource(myres, R.drawable.cont);
                break;
            case 4:
                NewGame = BitmapFactory.decodeResource(myres, R.drawable.newgame);
                MoreGames = BitmapFactory.decodeResource(myres, R.drawable.moregames);
                Quit = BitmapFactory.decodeResource(myres, R.drawable.quit);

                LuckyShop = BitmapFactory.decodeResource(myres, R.drawable.luckyshop);
                Continue = BitmapFactory.decodeResource(myres, R.drawable.conton);
                break;
        }

    }

    /**
     * Draws the top bar with money, current bet and last win, then clears panelRepaint so the
     * betting screen waits for the next change.
     */
    private void drawPanel(Canvas canvas) {
        TempImage = BitmapFactory.decodeResource(myres, R.drawable.toppanel);
        BitmapDrawer.Draw(canvas, TempImage, sWidth / 2, 0, Anchor.CENTER, Anchor.TOP);

        int tXpos = sWidth / 2;
        // The three values are placed left of, near and right of the centre; at width 480 and
        // scale 1.5, money starts at x = 240 - 195 = 45, and all sit at y = 33.
        yaz(canvas, String.valueOf(masa.Money), tXpos - (130.0f*scaleFactor), 22.0f*scaleFactor);
        yaz(canvas, String.valueOf(masa.currentBet), tXpos - (10.0f*scaleFactor), 22.0f*scaleFactor);
        yaz(canvas, String.valueOf(masa.win), tXpos + (78.0f*scaleFactor), 22.0f*scaleFactor);
        TempImage = null;
        panelRepaint = false;


    }

    /*Draws the text in yellow with a dark shadow*/
    public void yaz(Canvas canvas, String text, float x, float y) {
        _paint.setTextAlign(Align.LEFT);
        _paint.setARGB(255, 0, 40, 0);
        // The shadow is drawn one pixel down and right first, so the yellow text covers it.
        canvas.drawText(text, x + 1, y + 1, _paint);
        _paint.setARGB(255, 255, 222, 0);
        canvas.drawText(text, x, y, _paint);
        //Set Back to original
        _paint.setColor(Color.WHITE);
        _paint.setTextAlign(Align.CENTER);

    }


}
