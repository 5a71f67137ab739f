package com.hp.sgmgr.utils.l10ncleanup;

import java.io.File;

/**
 * This class performs a quick check of the keys defined in a properties file
 * against the Java sources that may reference them, and lists the entries to
 * be kept and the ones that may be removed.
 * You specify:
 * <p>The .properties file to work with,
 * <p>One or more sets of Java sources that may reference the properties.
 *
 * <p>You can scan:
 * <ul>
 *   <li> A list of Java source files
 *   <li> A list of directories
 * </ul>
 */
public class LocalizePropertiesCleanUp {
  /**
   * The one and only public method
   */
  public static void main(String[] args) throws Exception {
    // At least the property file and one file mask are needed.
    if (args.length < 2) {
      System.err.println("Format: LocalizePropertiesCleanUp properties_file [-r] filemask [[-r] filemask]");
      return;
    }

    File propFile = new File(args[0]);
    if (!propFile.exists() || !propFile.canRead()) {
      System.err.println("Error in accessing " + args[0]);
      return;
    }

    PropertyFile propertyFile = new PropertyFile(propFile);

    for (int i=1; i<args.length; i++) {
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
      processMask(new File(args[i]), propertyFile, recurse);
    }
    // The report waits until every mask is scanned, because a property counts as used if any file
    // contains its string.
    propertyFile.dump();
  }

  /**
   * Helper method to process the file masks that were passed in
   */
  private static void processMask(File mask, PropertyFile propertyFile, boolean recursive) throws Exception {
    if (mask.isFile()) {
      // If this is a valid source file, let's parse it and
      // update the results
      if (mask.getName().endsWith(".java")) {
        FileParser parser = new FileParser(mask, propertyFile);
        parser.execute();
      }

    } else {
      // This is null for a path that is not a directory or cannot be listed, and the loop then
      // scans nothing.
      File files[] = mask.listFiles();

      // Find all the files that match the mask, if any
      for (int i=0; ((files != null) && (i<files.length)); i++) {
        // Don't process sub-directories unless the JVM was called
        // with the recursive (-r) option
        if (!recursive && files[i].isDirectory()) {
          continue;
        }
        processMask(files[i], propertyFile, recursive);
      }
    }
  }

}
