package com.hp.sgmgr.utils.linecnt;

import java.io.File;

/**
 * This class contains both the parser and methods to perform a quick line count
 * and a comment count of Java sources, reported per author.
 * <p>You can scan:
 * <ul>
 *   <li> A list of Java source files
 *   <li> A list of directories
 * </ul>
 */
public class LineCounter {
  /**
   * All parsers share this during a run, and main creates it before any mask is processed.
   */
  private static Results results;

  /**
   * The one and only public method
   */
  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("Format: LineCounter [-r] filemask [[-r] filemask] ...");
      return;
    }

    results = new Results();

    for (int i=0; i<args.length; i++) {
      boolean recurse = false;

      // Is this file to be processed recursively?
      if (args[i].equals("-r")) {
        recurse = true;
        // A "-r" takes the next argument as its mask and applies only to that one mask.
        i++;
        if (i >= args.length) {
          break;
        }
      }

      // Process this entry..
      processMask(new File(args[i]), recurse);
    }
    results.dump();
  }

  /**
   * Helper method to process the file masks that were passed in
   */
  private static void processMask(File mask, boolean recursive) throws Exception {
    if (mask.isFile()) {
      // If this is a valid source file, let's parse it and
      // update the results
      if (mask.getName().endsWith(".java")) {
        FileParser parser = new FileParser(mask, results);
        parser.execute();
      }

    } else {
      // This is null for a path that is neither a file nor a listable directory, which is then
      // skipped silently.
      File files[] = mask.listFiles();

      // Find all the files that match the mask, if any
      for (int i=0; ((files != null) && (i<files.length)); i++) {
        // Don't process sub-directories unless the JVM was called
        // with the recursive (-r) option
        if (!recursive && files[i].isDirectory()) {
          continue;
        }
        processMask(files[i], recursive);
      }
    }
  }

  private void processFile(File f) {
  }
}
