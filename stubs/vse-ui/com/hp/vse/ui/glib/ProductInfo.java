// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ProductInfo.
package com.hp.vse.ui.glib;

/**
 * Product facts shown in the page header.
 */
public class ProductInfo
{
    private String productName;
    private String version;
    private String buildId;
    private String operatingSystem;
    private String[] headerLines = new String[0];

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getBuildId() { return buildId; }
    public void setBuildId(String buildId) { this.buildId = buildId; }
    public String getOperatingSystem() { return operatingSystem; }
    public void setOperatingSystem(String operatingSystem) { this.operatingSystem = operatingSystem; }
    public String[] getHeaderLines() { return headerLines; }
    public void setHeaderLines(String[] headerLines) { this.headerLines = headerLines != null ? headerLines : new String[0]; }
}
