/*
 * readString and writeString work on a text file in the app's private storage, and the constructor
 * uses both to give the file a default line.
 */
package com.rennolix;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileHelper {
	
	public boolean enabled=false;
	
	/**
	 * When the file can't be read or is empty, it is created with BaseString. enabled reports
	 * whether the file held a line or the write succeeded.
	 */
	public FileHelper(Context cnt,String FILENAME,String BaseString)
	{
		super();
		
		String line = this.readString(cnt, FILENAME);
		// readLine returns null for an empty file, and readString returns "error" for a missing
		// one, so both cases write the default.
		if (line == null || line.equals("error"))
			enabled= this.writeString(cnt, FILENAME, BaseString);
		else
			enabled=true;
			
	}
	

		 public String readString(Context cnt,String FILENAME) {
	        // Kept when the file is missing or readLine throws, so a file whose first line is
	        // literally error cannot be told apart from a failure.
	        String line = "error";
	        try {
	            InputStream instream = cnt.openFileInput(FILENAME);
	            if (instream != null) {
	                InputStreamReader inputreader = new InputStreamReader(instream);
	                BufferedReader buffreader = new BufferedReader(inputreader);

	                try {
						// Only the first line is read; anything after it is ignored.
						line = buffreader.readLine();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }

	            try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        } catch (FileNotFoundException ex) {
	            
	        }

	        return line;
	    }
		 


	    public boolean writeString(Context cnt,String FILENAME,String Data) {
	    	 boolean keep = false;
	    	 try {
 		        
	    		 	 // MODE_PRIVATE replaces the file's contents instead of appending to them.
	    		 	 OutputStreamWriter out = new OutputStreamWriter(cnt.openFileOutput(FILENAME, Context.MODE_PRIVATE));
		            try {
		            	out.write(Data);
		            } finally {
		            	out.close();
		            }
		            
		            // Reached only when both write and close succeed; any IOException leaves the
		            // result false.
		            keep = true;
		            
		                  
		        } catch (IOException e) {
		            
		             
		        }
	    	 return keep;
	    }
	

	
}
