package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Give users the package administrator role on the roles tab of createModifyPackages.do and
 * apply it to the cluster stand-in.
 */
public class RolesTest
{
    @Test
    public void addsPackageAdministrators() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.tab("roles");
        assertTrue(pages.text().contains("Package administrators"), pages.text());
        pages.press("OK", "roles", PackageConfigForms.list(3, "oper5", "node1", "Package administrator",
                                                           "Any user", "Any node of this cluster", "Package administrator"));
        assertTrue(pages.text().contains("Roles"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        // entries in either order: host line, then user name and role of the same entry
        assertTrue(Pattern.compile("authorized_host:(\\d)\\|host=node1\n.*authorized_host:\\1\\|user:\\1\\|name=oper5\n"
                                   + ".*\\|role=package_admin").matcher(view).find(), view);
        assertTrue(Pattern.compile("authorized_host:(\\d)\\|host=CLUSTER_MEMBER_NODE\n"
                                   + ".*authorized_host:\\1\\|user:\\1\\|name=ANY_USER").matcher(view).find(), view);
    }
}
