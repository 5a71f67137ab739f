/*
 * Runs LocalizePropertiesCleanUp.main on a properties file and a source tree built in a JUnit
 * temporary directory, captures what it prints to System.out, and compares the exact lines.
 * Entries whose key part appears as a get("...") argument in Page.java, together with the leading
 * comment, are expected under the kept heading. The rest are expected under the removed heading,
 * including deep.nested.found, even though "found" is a literal in deeper/Other.java. A key
 * written with spaces around "=" is expected back without them.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Splits a small properties file into kept and removed entries against a small source tree.
 */
public class LocalizePropertiesCleanUpTest
{
    /**
     * JUnit injects a new directory for each test and deletes it afterwards.
     */
    @TempDir
    Path tree;

    @Test
    public void splitsEntriesIntoKeptAndRemoved() throws Exception
    {
        Path props = tree.resolve("localize.properties");
        Files.write(props, Arrays.asList(
            "# texts",
            "menu.open.label=Open",
            "table.cols.headers.0=Name",
            "error.notFound = Not found",
            "menu.close.tooltip=Close",
            "page.unusedKey=Never read",
            "deep.nested.found=Found deeper"));
        Path src = tree.resolve("src");
        Files.createDirectories(src.resolve("deeper"));
        Files.write(src.resolve("Page.java"), Arrays.asList(
            "class Page {",
            "  String a = get(\"open\");",
            "  String b = get(\"cols\") + get(\"notFound\");",
            "}"));
        Files.write(src.resolve("deeper/Other.java"), Arrays.asList("class Other { String f = \"found\"; }"));

        // System.out is swapped for a buffer with autoflush. It is restored in finally so that a
        // throwing main does not leave later output in the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            LocalizePropertiesCleanUp.main(new String[] {props.toString(), src.toString()});
        }
        finally
        {
            System.setOut(out);
        }
        // \R splits on any line break, so the comparison holds for both \n and \r\n.
        List<String> lines = Arrays.asList(buffer.toString().split("\\R"));
        assertEquals(Arrays.asList(
            "===PROPERTY ENTRIES TO BE KEPT===",
            "# texts",
            "menu.open.label=Open",
            "table.cols.headers.0=Name",
            "error.notFound=Not found",
            "===PROPERTY ENTRIES TO BE REMOVED===",
            "menu.close.tooltip=Close",
            "page.unusedKey=Never read",
            "deep.nested.found=Found deeper"), lines);
    }
}
