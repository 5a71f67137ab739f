/*
 * Walks pkg2's control script window within one browser session. It points the run script at a
 * file deleted beforehand, so the page reports it missing. It fills the editor from the template,
 * saves and distributes a marked copy, and reopens it to find the mark. It then closes the window
 * and applies the package, checking the new paths in Browser.view() and the file on disk.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * From the package edit page, open controlScriptEdit.do, set the script paths, generate the
 * default script, save and distribute it, fetch it back, and apply the paths.
 */
public class ControlScriptEditTest
{
    @Test
    public void setsPathsGeneratesSavesAndFetchesTheScript() throws Exception
    {
        Browser.resetCluster();
        Path script = Paths.get("/etc/cmcluster/pkg2/pcrun.sh");
        // The file is deleted first so that the missing-script message appears even when an
        // earlier run left it on disk.
        Files.deleteIfExists(script);
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        // The button only yields a page holding the link to the script window; the test then opens
        // that window with get.
        String html = pages.press("Edit Control Script...");
        assertTrue(html.contains("controlScriptEdit.do?pkgName=pkg2&amp;scriptAction="), html);
        // the script window, in the same session
        pages.browser.get("controlScriptEdit.do?pkgName=pkg2&scriptAction=");

        pages.submit("scriptAction", "runSelect", "runPath", "/etc/cmcluster/pkg2/pcrun.sh",
                     "logDefault", null, "logPath", "/etc/cmcluster/pkg2/pc.log");
        assertTrue(pages.text().contains("The script is missing on node"), pages.text());
        pages.press("Create From Template");
        String template = pages.form().get("script");
        assertTrue(template.startsWith("#!/bin/sh\n# Package control script template."), template);
        // The "# pcrun" marker is inserted before customer_defined_run_cmds() so that the saved
        // file, and the editor after Edit Existing Script, can be told apart from the template.
        pages.press("Save and Distribute", "script", template.replace("customer_defined_run_cmds()",
                                                                      "# pcrun\ncustomer_defined_run_cmds()"));
        assertTrue(pages.text().contains("Saved and distributed at"), pages.text());
        assertTrue(Files.readString(script).contains("# pcrun\n"));
        assertTrue(Files.isExecutable(script));

        pages.press("Return");
        // Selecting the run path again and pressing Edit Existing Script loads the saved file back
        // into the editor.
        pages.submit("scriptAction", "runSelect");
        pages.press("Edit Existing Script");
        assertTrue(pages.form().get("script").contains("# pcrun\n"), pages.text());
        pages.press("Return");
        html = pages.press("Save and Close");
        // window.close() in the answer shows that Save and Close ends the window instead of
        // showing another page.
        assertTrue(html.contains("window.close()"), html);

        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.press("OK");
        // The review lists the old run script followed by the new one.
        assertTrue(pages.text().contains("Run script /etc/cmcluster/pkg2/pkg2.cntl /etc/cmcluster/pkg2/pcrun.sh"),
                   pages.text());
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        assertTrue(view.contains("package:pkg2|run_script=/etc/cmcluster/pkg2/pcrun.sh"), view);
        assertTrue(view.contains("package:pkg2|script_log_file=/etc/cmcluster/pkg2/pc.log"), view);
        // the apply keeps the saved script on the nodes
        assertTrue(Files.readString(script).contains("# pcrun\n"));
    }
}
