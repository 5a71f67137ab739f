package com.hp.sgmgr.utils.linecnt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The FileParser class parses a file, counts the lines of code and the lines
 * of comments embedded in the file and adds them to the results.
 */
class FileParser {
  private File file;
  private Results results;

  /**
   * These counts cover this one file only, since each parser handles a single file.
   */
  int codeLines = 0;
  int commentLines = 0;

  List authors;

  /**
   * This stays true until a comment block closes or code is seen, so text in the file's first
   * comment block, such as a header, is not counted.
   */
  private boolean firstComment = true;

  public FileParser(File file, Results results) {
    this.file = file;
    this.results = results;
    this.authors = new LinkedList();
  }

  /**
   * Counts the lines of the file and records them for its authors
   */
  public void execute() throws Exception {
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(file));
      String line = readLine(in);

      boolean inComment = false;

      while (line != null) {
        // The comment state carries over between lines, so a block spanning lines keeps the next
        // lines in comment mode.
        inComment = new LineParser(line, inComment).execute();
        line = readLine(in);
      }

      // If no author found default to 'Unknown'
      if (authors.size() == 0) {
        authors.add("Unknown");
      }

      // Split the lines of code and comment lines equally between all
      // the authors found
      for (Iterator it = authors.iterator(); it.hasNext(); ) {
        // Integer division means 10 code lines with 3 authors give 3 each, and the remainder is
        // lost from every total, including Total.
        results.add((String) it.next(), codeLines / authors.size(), commentLines / authors.size(), file.getAbsolutePath());
      }
      // Total counts each file once, while every author of the file is also credited with it.
      results.addFile();
    } catch (Exception e) {
      System.err.println("File name:" + file.getCanonicalPath());
      throw e;
    } finally {
      if (in != null) in.close();
    }
  }

  /**
   * Read a line of text from the file, delimited by a linefeed character.
   * Carriage-return characters are dropped.
   */
  private String readLine(Reader in) throws IOException {
    StringBuffer line = new StringBuffer();

    int ch;
    while ((ch = in.read()) >= 0) {
      if (ch == '\r') continue;
      if ((ch == '\n')) {
        return line.toString();
      } else {
        line.append((char) ch);
      }
    }
    // A last line without a trailing newline is still returned. Empty lines in the middle come
    // back as "", and only end of input gives null.
    return (line.length() == 0) ? null : line.toString();
  }

  /**
   * Parse a single line of text
   */
  private class LineParser {
    private String line;
    boolean inComment;
    boolean wasCode = false;
    boolean wasComment = false;
    int pos = 0;

    public LineParser(String line, boolean inCommentInitialState) {
      this.line = line;
      inComment = inCommentInitialState;
    }

    /**
     * Classifies the line as code or comment and counts it
     * @returns whether we ended the line in comment mode
     */
    public boolean execute() {
      // The mode switches whenever a comment opens or closes within the line, and pos continues
      // from where the other mode stopped.
      do {
        if (inComment) {
          processComment();
        } else {
          processCode();
        }
      } while (pos < line.length());

      // A line with any code counts as code only, even if it also holds a comment.
      if (wasCode) codeLines++;
      else if (wasComment) commentLines++;

      return inComment;
    }

    /** Process a line of text, when we believe ourselves to be in a comment block */
    private void processComment() {
      boolean lookingForAuthor = false;
      int authorStart = -1;
      while (pos < line.length()) {
        // Check for end of comment block
        if (is("*/")) {
          inComment = false;
          firstComment = false;
          pos += 2;
          break;
        } else if (is("@author")) {
          lookingForAuthor = true;
          pos += "@author".length();
          authorStart = pos;
        }
        // Spaces, tabs and '*' are ignored, so lines made only of "*" framing are not comment
        // lines. Text after @author is also excluded.
        wasComment = wasComment || /* Comment char*/ (!firstComment && !lookingForAuthor && !is(" ") && !is("\t") &&  !is("*"));
        pos++;
      }
      // Did we find an author?
      if (lookingForAuthor && authorStart < line.length()) {
        String author = line.substring(authorStart, inComment ? pos : pos - 2).trim();
        if (!authors.contains(author)) {
          authors.add(author);
        }
      }
    }

    /** Process a line of text, when we believe ourselves to be out of any comment block */
    private void processCode() {
      while (pos < line.length()) {
        if (is("/*")) {
          inComment = true;
          pos += 2;
          break;
        } else if (is("//")) {
          // A // comment starting at the very first column is not counted as a comment
          wasComment = wasComment || (pos > 0);
          pos = line.length();
          break;
        }

        //Code char
        wasCode = wasCode || (!is(" ") && !is("\t") && !is("{"));
        pos++;
      }
      if (wasCode) {
        // Once code is seen, later comment blocks are counted, even the first one.
        firstComment = false;
      }
    }

    private boolean is(String pat) {
      // This is a case-sensitive match at pos and is false when the pattern runs past the end.
      return line.regionMatches(false, pos, pat, 0, pat.length());
    }
  }
}
