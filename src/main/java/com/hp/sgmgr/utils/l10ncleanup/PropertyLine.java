/*
 * Parses one properties-file line into a key and value, and picks the single key token to search
 * for in Java sources. findInFile is called once per source file and records a hit in the found
 * flag. Once an entry is found, or if it was never a valid property, later calls return at once
 * without reading the file.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

class PropertyLine {
  static String DELIMITER = "="; // Key/Value separator
  static String[] RESERVED_TAGS = {"label", "tooltip", "icon", "description", "format","caption"};
  static String[] COMPOSITE_TAGS = {"headers", "labels"}; // these only use the 3rd token from the back
  private String line;
  private String key;
  private String value;
  /**
   * The constructor leaves the second slot null in every branch, so a match needs only the first
   * string.
   */
  private String[] matchedStrings; // up to two strings to look for
  private boolean valid;
  private boolean skip;
  private boolean found;


  public PropertyLine(String property) {
    assert property != null;
    line = property;

    // Find the key/value separator
    if (property.trim().startsWith("#") || (property.indexOf(DELIMITER) == -1) || (property.trim().length() == 0)) {
      valid = false;
      skip = true;
      matchedStrings = null;
      return;
    }

    valid = true;
    int keyValueSeparator = property.indexOf(DELIMITER);

    // The split is at the first '=', so "a.b = x=y" gives key "a.b" and value "x=y", and the line
    // is rebuilt as "a.b=x=y".
    key = property.substring(0, keyValueSeparator).trim();
    value = property.substring(keyValueSeparator+1).trim();
    line = key + DELIMITER + value;

    String[] tokens = TokensToStringArray(new StringTokenizer(key, "."));

    // For "save.button.label", the last token is the reserved "label", so the search string is
    // "button".
    if (tokens.length > 1 && matches(tokens[tokens.length-1], RESERVED_TAGS)) {
      matchedStrings = new String[] {
            tokens[tokens.length-2],
            null};
      skip = false;
    } else if (tokens.length > 2 && matches(tokens[tokens.length-2], COMPOSITE_TAGS)) {

      matchedStrings = new String[] {
            tokens[tokens.length-3],
            null};
      skip = false;
    } else {
      // Otherwise the last token is used; "main.title" searches for "title".
      matchedStrings = new String[] {
            tokens[tokens.length-1],
            null};
      skip = false;
    }
  }

  /**
   * A hit sets both found and skip, so the remaining files are never read again for this entry.
   */
  public void findInFile(File sourceCode) {
    if (found || skip) {
      return;
    }

    // The first string must be present in the file
    if (matchedStrings[0] == null || !stringExistsInFile(sourceCode, matchedStrings[0])) {
      return;
    }

    // If there is a second string, it must be present as well
    if (matchedStrings[1] == null) {
      found = true;
      skip = true;
    } else if (stringExistsInFile(sourceCode, matchedStrings[1])) {
      found = true;
      skip = true;
    } else {
      return;
    }
  }

  /**
   * Searches through the file to see if a specific string
   * exists in the contents.
   */
  private boolean stringExistsInFile(File sourceCode, String property) {
    BufferedReader in = null;

    try {
      in = new BufferedReader(new FileReader(sourceCode));
      String line = in.readLine();
      while (line != null) {
        if (line.indexOf(property) != -1) {
          in.close();
          return true;
        }
        line = in.readLine();
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Error querying for:\n[property]=" + property + " in " + line
          + "\n[file]=" + sourceCode.getAbsolutePath());
    }

    return false;
  }

  /**
   * Only valid lines can be reported as removable, however many files were searched.
   */
  public boolean isPossiblyUnused() {
    return (valid && !found);
  }

  private boolean matches(String token, String[] matchingTokens) {
    for (int i=0; i<matchingTokens.length; i++) {
      if (token.equals(matchingTokens[i])) {
        return true;
      }
    }
    return false;
  }

  private String[] TokensToStringArray(StringTokenizer p) {
    int numTokens = p.countTokens();

    String[] tokens = new String[numTokens];
    for (int i=0; i<numTokens; i++) {
      tokens[i] = p.nextToken();
    }

    return tokens;
  }

  /**
   * Returns the normalized "key=value" form for valid lines, and the untouched raw text otherwise.
   */
  public String toString() {
    return line;
  }

}
