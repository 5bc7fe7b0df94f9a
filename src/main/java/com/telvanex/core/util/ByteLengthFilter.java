/*
 * Caps an Android text field by the byte length of its text in a chosen encoding rather than by
 * character count. On each edit, filter rebuilds the text the edit would produce, measures its
 * bytes, and trims the inserted text from its end until the result fits.
 */
package com.telvanex.core.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLengthFilter implements InputFilter{   
	      private int maxByteLength;   
	      private String encoding;  
	      
	      public ByteLengthFilter(int maxByteLength, String encoding) { 
	    	  this.maxByteLength = maxByteLength; 
	    	  this.encoding = encoding;   
	      }   
	    
	      @Override
	      public CharSequence filter(CharSequence source, int start, int end,   
	          Spanned dest, int dstart, int dend) {   
	    	  try {   
	    		  boolean reposition = true;   
	              do{    
	            	  CharSequence textToBeInserted = source.subSequence(start, end);   
	            	  SpannableStringBuilder sb = new SpannableStringBuilder(dest); 
	            	  sb.replace(dstart, dend, textToBeInserted);   
	            	  int lengthAfterChanges = sb.toString().getBytes(encoding).length;
	            	  // Example with UTF-8 and a limit of 10: dest holds 8 bytes and "中" (3 bytes)
	            	  // is typed, giving 11, so end drops by one and an empty insertion is
	            	  // returned. The end > start test also ends the loop when dest alone is over
	            	  // the limit.
	            	  if (lengthAfterChanges > maxByteLength && end > start) { 
	            		  reposition = true;   
	            	  }else{  
	            		  reposition = false;    
	            	  }   	                  
	            	  if (reposition) { 
	            		  end = end - 1;   
	            	  }   
	              } while (reposition);   
	              return source.subSequence(start, end);   
	    	  }catch (UnsupportedEncodingException e) { 
	    		  // Returning null tells Android to accept the edit as typed, so an unknown
	    		  // encoding name turns the limit off.
	    		  return null;   
	          }   
	       }   
	        
}
