package com.hp.sgmgr.depgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The dependency graph (depgraph.do for the cluster and for one package, and the map view of the
 * cluster's dependencies tab): the served picture is a PNG whose size follows the packages drawn.
 * The sample has one dependency (pkg1 on mnp1); a third package depending on pkg1 adds a layer.
 */
public class DepGraphPageTest
{
    private static final Pattern IMG = Pattern.compile("<img[^>]*src=\"(/sgmgr/vseDynamicIcon\\.do[^\"]*)\"[^>]*>");

    @Test
    public void drawsThePackagesAndTheirDependencies() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String text = p.get("depgraph.do");
        assertTrue(text.contains("Dependencies between the packages of the cluster"), text);
        BufferedImage two = image(p);

        text = p.get("depgraph.do?packageId=pkg2");
        assertTrue(text.contains("Package pkg2 has no dependencies."), text);
        assertFalse(IMG.matcher(p.browser.page.body()).find(), text);

        Path config = Files.createTempFile("pkg3", ".config");
        Files.writeString(config, "PACKAGE_NAME pkg3\nPACKAGE_TYPE FAILOVER\nNODE_NAME node1\nNODE_NAME node2\n"
                          + "RUN_SCRIPT /etc/cmcluster/pkg3/pkg3.cntl\nHALT_SCRIPT /etc/cmcluster/pkg3/pkg3.cntl\n"
                          + "DEPENDENCY_NAME pkg1_dep\nDEPENDENCY_CONDITION pkg1 = UP\nDEPENDENCY_LOCATION SAME_NODE\n");
        AdminPage q = AdminPage.fresh().cm("cmapplyconf", "-f", "-P", config.toString());
        Files.delete(config);
        q.get("depgraph.do");
        BufferedImage three = image(q);
        assertTrue(three.getHeight() > two.getHeight() * 3 / 2, two.getHeight() + " -> " + three.getHeight());
        q.get("depgraph.do?packageId=pkg3");
        assertTrue(q.text().contains("Dependencies of package pkg3"), q.text());
        assertTrue(image(q).getHeight() > three.getHeight(), "the package itself is drawn larger");

        // the same graph as the map view of the cluster page's dependencies tab
        q.browser.post("clusterProperties.do", java.util.Map.of("comp.tabs", "dependencies"));
        q.browser.post("clusterProperties.do", java.util.Map.of("dependencies.viewSelect.selected", "map"));
        assertEquals(three.getHeight(), image(q).getHeight());
    }

    @Test
    public void drawsTheClusterAfterAPackageWithoutDependencies() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("depgraph.do?packageId=pkg2");
        p.get("depgraph.do");
        image(p);
    }

    /** The graph of the page last loaded, fetched as the browser fetches the picture. */
    private static BufferedImage image(AdminPage p) throws Exception
    {
        Matcher m = IMG.matcher(p.browser.page.body());
        assertTrue(m.find(), p.text());
        String tag = m.group();
        HttpResponse<byte[]> png = p.browser.getBytes(m.group(1).replace("&amp;", "&"));
        assertEquals("image/png", png.headers().firstValue("Content-Type").orElse(""));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.body()));
        assertNotNull(image, tag);
        // the size the page gives the picture is the drawn one (the code trims 2 px off two-package graphs)
        assertEquals(Integer.parseInt(attr(tag, "height")), image.getHeight(), 3, tag);
        return image;
    }

    private static String attr(String tag, String name)
    {
        Matcher m = Pattern.compile("\\s" + name + "=\"(\\d+)\"").matcher(tag);
        assertTrue(m.find(), tag);
        return m.group(1);
    }
}
