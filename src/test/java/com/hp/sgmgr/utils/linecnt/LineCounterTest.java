/*
 * Builds a small Java source tree in a JUnit temporary directory and runs LineCounter.main on it
 * twice, once plain and once with "-r". It then checks the per-author rows that the run prints.
 * Output is captured by swapping System.out and compared as a set of whole lines, so the order of
 * rows does not matter.
 */
package com.hp.sgmgr.utils.linecnt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the line counter on a small tree and checks the counts it reports per author.
 */
public class LineCounterTest
{
    /**
     * JUnit injects a fresh directory for each test and deletes it afterwards, so files written
     * here never carry over between runs.
     */
    @TempDir
    Path tree;

    private static void write(Path file, String... lines) throws Exception
    {
        // Creates missing parent folders such as sub/ first, because Files.write fails when the
        // parent directory does not exist.
        Files.createDirectories(file.getParent());
        Files.write(file, Arrays.asList(lines));
    }

    private static Set<String> run(String... args) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            LineCounter.main(args);
        }
        finally
        {
            // Restoring System.out in finally keeps later test output from being captured when
            // main throws.
            System.setOut(out);
        }
        // \R splits on any line break, so matching does not depend on the platform line separator;
        // each assertion must match a complete output line exactly.
        return new HashSet<>(Arrays.asList(buffer.toString().split("\\R")));
    }

    @Test
    public void countsCodeAndCommentLinesByAuthor() throws Exception
    {
        // header comment (not counted), author tag, one comment line, three code lines
        write(tree.resolve("A.java"),
              "/* header */",
              "/**",
              " * @author J. Smith",
              " * Does things.",
              " */",
              "class A {",
              "  int x; // note",
              "  {",
              "}");
        // two authors share two code lines and one comment line
        write(tree.resolve("sub/B.java"),
              "class B {",
              "  /* one comment */",
              "  /** @author Jones */",
              "  int y;",
              "  // second comment",
              "  /** @author A. Smith */",
              "}");
        write(tree.resolve("sub/C.java"), "class C {", "}");
        write(tree.resolve("notes.txt"), "ignored");

        // Without "-r" only A.java at the top level is expected to count, so the Total row matches
        // the single Smith row.
        Set<String> flat = run(tree.toString());
        assertTrue(flat.contains("\"Smith\", 3, 1, 1"), flat.toString());
        assertTrue(flat.contains("\"Total\", 3, 1, 1"), flat.toString());

        Set<String> all = run("-r", tree.toString());
        // Both "J. Smith" in A.java and "A. Smith" in sub/B.java are expected to fall into one
        // "Smith" row.
        assertTrue(all.contains("\"Smith\", 4, 2, 2"), all.toString());
        assertTrue(all.contains("\"Jones\", 1, 1, 1"), all.toString());
        assertTrue(all.contains("\"Unknown\", 2, 0, 1"), all.toString());
        // The first two Total columns are the sums of the author rows (4+1+2=7, 2+1+0=3), but the
        // third is not (2+1+1=4 against 3).
        assertTrue(all.contains("\"Total\", 7, 3, 3"), all.toString());
        assertTrue(all.contains("*** Files owned by \"Unknown\""), all.toString());
        // sub/C.java has no author tag, so its absolute path is expected to be listed after the
        // Unknown heading.
        assertTrue(all.contains(new File(tree.toFile(), "sub/C.java").getAbsolutePath()), all.toString());
        assertEquals(false, all.contains("notes.txt"));
    }
}
