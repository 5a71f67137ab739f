/*
 * Accumulates code and comment line counts per author, plus a running "Total" entry. add is called
 * once per author for each file and is keyed by the lowercased last-name token. addFile is called
 * once per file and counts only toward the total. dump prints one comma-separated row per author,
 * then the total, then the file list of the "Unknown" author if there is one.
 */
package com.hp.sgmgr.utils.linecnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Helper class to keep track of the results of our code line count
 */
class Results {
  private Map authors;
  private Author total;
  private ArrayList orphanFiles;

  public Results() {
    authors = new HashMap();
    total = new Author("Total");
    orphanFiles = new ArrayList();
  }

  /**
   * "John Smith" and "john smith" both key to "smith" and merge; the entry keeps the first full
   * name seen.
   */
  public synchronized void add(String authorName, int codeLines, int commentLines, String filename) {
    // Get the last name of the user to insert into the hash-table
    String name = getAuthorLastName(authorName).toLowerCase();

    Author author = (Author) authors.get(name);

    // If no entry was found for this author, create a new one
    if (author == null) {
      author = new Author(authorName);
      authors.put(name, author);
    }

    // Add the data
    author.add(codeLines, commentLines);
    total.add(codeLines, commentLines);
    author.addFile();
    author.addFilename(filename);
  }

  /**
   * The total file count rises once per file, but each author's count rises per add call, so a
   * file with two authors counts once in the total and once for each author.
   */
  public synchronized void addFile() {
    total.addFile();
  }

  /**
   * Author rows follow HashMap iteration order, which is unspecified, and the Total row always
   * comes after them.
   */
  public synchronized void dump() {
    System.out.println("Author, Code Lines, Comment Lines, File Count");

    Author unknowns = null;
    for (Iterator it = authors.values().iterator(); it.hasNext(); ) {
      Author author = (Author) it.next();
      if (author.name.equals("Unknown")) unknowns = author;
      author.dump();
    }
    total.dump();

    if (unknowns != null) {
      System.out.println();
      unknowns.dumpFilenames();
    }

  }

  /**
   * The loop keeps up to two tokens, the second overwriting the first: "John Smith" gives "Smith",
   * "Smith" gives "Smith", but "John A. Smith" gives "A". A name made only of delimiters gives "".
   */
  private String getAuthorLastName(String author) {
    StringTokenizer st = new StringTokenizer(author, ".:,;() ");

    String lastName = null;
    for(int i=0; (i<2) && st.hasMoreTokens(); i++) {
      while (st.hasMoreTokens()) {
        String part = st.nextToken();
        if(part.length() > 0) {
          lastName = part;
          break;
        }
      }
    }
    if (lastName == null) {
      lastName = "";
    }
    return lastName;
  }

  private class Author {
    private String name;
    private int codeLines;
    private int commentLines;
    private int files;
    private ArrayList filenames;

    public Author(String authorName) {
      this.filenames = new ArrayList();
      name = authorName;
      codeLines = 0;
      commentLines = 0;
      files = 0;
    }

    public void add(int codeLines, int commentLines) {
      this.codeLines += codeLines;
      this.commentLines += commentLines;
    }

    public void addFile() {
      files++;
    }

    public void addFilename(String filename) {
      filenames.add(filename);
    }

    /**
     * Prints only the short name, so two entries whose full names differ but share a key cannot
     * both appear, since they were merged in add.
     */
    public void dump() {
      // Report the author under his last name
      String short_name = Results.this.getAuthorLastName(name);
      System.out.println("\"" + short_name + "\", " + codeLines + ", " + commentLines + ", " + files);
    }

    public void dumpFilenames() {
      // Report the author under his last name
      String short_name = Results.this.getAuthorLastName(name);
      System.out.println("*** Files owned by \"" + short_name + "\"");
      for (Iterator i= filenames.iterator(); i.hasNext(); ) {
        System.out.println((String) i.next());
      }
    }
  }

}
