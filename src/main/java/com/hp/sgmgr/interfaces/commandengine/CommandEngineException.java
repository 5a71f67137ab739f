package com.hp.sgmgr.interfaces.commandengine;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A printed trace shows the source exception first, then this exception, then each detail line
 * indented by a tab.
 */
public class CommandEngineException extends Exception {
   private Exception sourceException;   
   private String[] details;

   public CommandEngineException(Exception sourceException, String message, String[] details) {
      // The source exception is not passed to super as a cause, so getCause() returns null. Use
      // getSourceException() instead.
      super(message);
      this.sourceException = sourceException;
      // A null details array becomes an empty one, so the print methods can read details.length
      // without a null check.
      if (details != null)
         this.details = details.clone();
      else
         this.details = new String[0];
         
   }   

   public CommandEngineException(Exception sourceException, String message) {
      this(sourceException, message, null);
   }

   public Exception getSourceException() {
      return sourceException;
   }
   
   
   /**
    * This returns a copy, so callers cannot change the stored detail lines.
    */
   public String[] getDetails() throws CloneNotSupportedException {
      return details.clone();
   }   
  
   /**
    * This routes through the PrintStream overload so the default trace also includes the source
    * and the details.
    */
   public void printStackTrace() {
      printStackTrace(System.err);
   }

   /**
    * Prints a stack trace for this object to the specified print stream.
    *
    * @param stream a PrintStream to receive the stack trace
    */
   public void printStackTrace(PrintStream stream) {

      if (sourceException != null) {
         sourceException.printStackTrace(stream);
         
         stream.println("--- Triggered by ---");
      }

      super.printStackTrace(stream);
        
      if (details.length > 0) {
         stream.println("--- details --- ");
         for (int ii = 0; ii < details.length; ii++) {
            stream.println("\t" + details[ii]);
         }    
      }
   }

   /**
    * Prints a stack trace for this object to the specified print writer.
    *
    * @param writer a PrintWriter to receive the stack trace
    */
   public void printStackTrace(PrintWriter writer) {

      if (sourceException != null) {
         sourceException.printStackTrace(writer);
         
         writer.println("--- Triggered by ---");
      }
        
      super.printStackTrace(writer);
        
      if (details.length > 0) {
         writer.println("--- details ---");
         for (int ii = 0; ii < details.length; ii++) {
            writer.println("\t" + details[ii]);
         }    
      }    
   }   
}
