package com.hp.sgmgr.utils.l10ncleanup;

import java.io.File;
import java.util.Iterator;

/**
 * The FileParser class checks a Java source file for the strings derived from
 * the keys of a property file. Every property whose string is found in the file
 * is marked as used; the ones never found are suggested for cleanup.
 * <p>To invoke the class, you must pass it a Java source file and the parsed property file.
 */
class FileParser {
  private File sourceCode;
  private PropertyFile propertyFile;

  public FileParser(File sourceCodeFile, PropertyFile properties) {
    sourceCode = sourceCodeFile;
    propertyFile = properties;
  }

  /**
   * Looks up every property of the property file in the source file
   */
  public void execute() {
    // Results build up across files: a property found in an earlier file returns at once, so a
    // property is reported unused only if no scanned file contains its string.
    for (Iterator entries=propertyFile.toIterator(); entries.hasNext();) {
      PropertyLine currentProperty = (PropertyLine) entries.next();
      currentProperty.findInFile(sourceCode);
    }
  }

}
