package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;

/**
 * Provides corresponding to individual command info and access to its results.
 * 
 */
public interface Command  {

   /**
    * Returns the command unique identifier.
    */
   public String getID();
     
   /**
    * Returns the command description.
    */
   public String getDescription();
     
   /**
    * Returns the full command line string that is or would be used
    * to run the command.
    */
   public String[] getCommandLinePreview();

   /**
    * Status of command execution.
    * 
    * Typesafe enumeration pattern is used here instead of simple int constants 
    * to prevent invalid values from being passed.
    */
   public static class CommandStatus extends BasicEnum {
      /** Command has been created but does not run yet */
      public static final CommandStatus CREATED = new CommandStatus("created");
   
      /** Command has been submitted and is running */
      public static final CommandStatus RUNNING = new CommandStatus("running");
      
      /** Command has completed. 'Completed' means that either SUCESS
          or ERROR result code was returned 
      */
      public static final CommandStatus COMPLETED = new CommandStatus("completed");
   
      /** Failure event happened while command executed. */
      public static final CommandStatus FAILED = new CommandStatus("failed");
   
      /** Command execution failed and timed out. */
      public static final CommandStatus KILLED = new CommandStatus("killed");
   
      /**
       * The constructor is private, so the five constants above are the only statuses. Compare a
       * status against them.
       */
      private CommandStatus(String name) {
         super(name);
      }
   }

   /** Gets current command status */
   public CommandStatus getStatus();
   
   /**
    * Waits for command completion.
    */
   public void waitFor() throws CommandEngineException;
     
   /**
    * Returns the Unix time milliseconds when this command was started.
    */
   public long getStartTime();
   
   /**
    * Returns the Unix time milliseconds when this command was finished.
    */
   public long getFinishTime();
       
   /**
    * Gets the BufferedReader to stream readable STDOUT from.
    * @throws java.lang.IllegalThreadStateException
     *      when called while the command is still running
     *             (if the command hasn't yet completed its execution).
    */
   public BufferedReader getStdout();
   
   /**
    * This returns the command's standard error, read the same way as getStdout.
    */
   public BufferedReader getStderr();
      
   /**
    * No IllegalThreadStateException is documented here or for getStderr, unlike getStdout and
    * getCmdLogDirectory.
    */
   public BufferedReader getStdmix();
   
   /**
    * Gets the CmdLogFile directory name.
    * @throws java.lang.IllegalThreadStateException
     *      when called while the command is still running
     *             (if the command hasn't yet completed its execution).
    */
   public String getCmdLogDirectory();
   
   /**
    * Returns the result code from this command.
    * By convention, 0'th result is for normal command execution.
    * @throws java.lang.IllegalThreadStateException
     *      when called while the command is still running
     *             (if the command hasn't yet completed its execution).
    */
   public int getResultCode();
   
}
