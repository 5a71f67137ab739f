/*
 * Reads a properties file once, at construction, into an in-memory list of PropertyLine entries
 * kept in file order. Callers walk that list through toIterator so that each entry can search
 * source files and mark itself used. dump then prints the same entries in two sections, split on
 * each entry's isPossiblyUnused flag.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contains a list of all the entries in a properties file
 */
class PropertyFile {
  private ArrayList data = new ArrayList();

  /**
   * Every line becomes an entry, including comments and blanks. Any read error is printed rather
   * than thrown, so the list keeps whatever lines were read before the failure.
   */
  public PropertyFile(File propertyFile) {
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(propertyFile));
      String line;
      while ((line = in.readLine()) != null) {
        data.add(new PropertyLine(line));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

  }

  /**
   * Returns an iterator of PropertyLine elements
   */
  public Iterator toIterator() {
    return data.iterator();
  }

  public void dump() {
    System.out.println("===PROPERTY ENTRIES TO BE KEPT===");
    for (Iterator entries= data.iterator(); entries.hasNext(); ) {
      PropertyLine currentProperty = (PropertyLine) entries.next();
      // Comment, blank and separator-less lines are never "possibly unused", so they always print
      // in this kept section.
      if (!currentProperty.isPossiblyUnused()) {
        System.out.println(currentProperty.toString());
      }
    }

    System.out.println("===PROPERTY ENTRIES TO BE REMOVED===");
    for (Iterator entries=data.iterator(); entries.hasNext(); ) {
      PropertyLine currentProperty = (PropertyLine) entries.next();
      if (currentProperty.isPossiblyUnused()) {
        System.out.println(currentProperty.toString());
      }
    }

  }

}
