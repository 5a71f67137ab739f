package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

/** Represents a version.  In its simplest form, this version has major and minor
 * version numbers, e.g., "2.0", "2.1" or "4.0.1". HPVersion and LinuxVersion
 * are derived from it.
 */
public class Version
implements Comparable
{
    public static final String NULL_VERSION = "unknown";
    /**
     * Not final, so it can be replaced by a translation. Each object reads it once in init, so a
     * change affects only versions built afterwards.
     */
    public static String LOC_UNKNOWN = NULL_VERSION; // translation of "unknown"

    protected int majorVersion;
    protected int minorVersion;
    protected int infantVersion;

    protected String str;

    /** Create from text.
     */
    public Version (String str)
    {
        // Start from the null version, so null or "unknown" input gives LOC_UNKNOWN from
        // toString.
        this.str = init (0, 0, 0);

        if (str == null  ||  str.equals (NULL_VERSION))
        {
            return;
        }

        try
        {
            // Save our string. This is the whole string anyway
            this.str = str;

            StringTokenizer tok = new StringTokenizer (str, ".");

            majorVersion = Integer.parseInt(tok.nextToken ());
            // Missing parts default to 0, e.g. "2" gives 2.0.0.
            minorVersion = tok.hasMoreTokens () ? Integer.parseInt(tok.nextToken ()) : 0;
            infantVersion = tok.hasMoreTokens () ? Integer.parseInt(tok.nextToken ()) : 0;
        }
        catch (Exception ex) {} // no big deal - pass
    }

    /** Create from primitive versions.
     */
    public Version (int major, int minor, int infant)
    {
        this.str   = init (major, minor, infant);
    }

    /** Simpler code.
     */
    public Version (int major, int minor)
    {
        this.str   = init (major, minor, 0);
    }

    /** Create a "null" version
     */
    public Version ()
    {
        this.str   = init (0, 0, 0);
    }

    /** Compute the string representation.
     * @return the String form of this version
     */
    protected String init (int majorVersion, int minorVersion, int infantVersion)
    {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.infantVersion = infantVersion;

        // 0.0.0 counts as the null version and prints as LOC_UNKNOWN.
        if (isNull ())
        {
            return LOC_UNKNOWN;
        }

        // The infant part is shown only when above 0, e.g. (1, 2, 0) gives "1.2" and (4, 0, 1)
        // gives "4.0.1".
        return this.majorVersion + "." + this.minorVersion
                   + ((this.infantVersion > 0) ?  ("." + this.infantVersion) : "")
                 ;
    }

    @Override
    public String toString ()
    {
        return str;
    }

    public int getMajorVersion ()
    {
        return majorVersion;
    }
    public int getMinorVersion ()
    {
        return minorVersion;
    }
    public int getInfantVersion ()
    {
        return infantVersion;
    }

    /** Check for equality between a possibly mixed pair of Versions
     */
    @Override
    public boolean equals (Object obj)
    {
        // Objects must be identical classes and otherwise be equal
        return (obj != null  &&  obj.getClass () == this.getClass ()  &&  compareTo (obj) == 0);
    }

    @Override
    public int hashCode ()
    {
        return (majorVersion * 31 + minorVersion) * 31 + infantVersion;
    }

    /** Compares possibly mixed version types.
     */
    @Override
    public int compareTo (Object obj)
    {
        Version other = (Version)obj;
        // Delegating to the more specific type lets it apply its own rules. Negating the result
        // keeps the comparison symmetric.
        if (getClass () == Version.class  &&  obj.getClass () != Version.class)
        {
            // If 'this' is a generic Version and other is a more specific Version, let the more specific
            // Version test if the generic Version is 'greater than' or 'less than'.
            return -other.compareTo (this);
        }
        // Compares major, then minor, then infant; the first difference decides.
        return   cmpLink (cmp (majorVersion, other.majorVersion),
               cmpLink (cmp (minorVersion, other.minorVersion),
                        cmp (infantVersion, other.infantVersion)));
    }

    /*************************************************************************/
    /** Define a common notion of what "less than" means for version[2].
     * @param v1 version #1
     * @param v2 version #2
     * @return 1, -1 or 0 as the first version is greater than, less than or equal to the second
     */
    protected static int cmp (int v1, int v2)
    {
        // Comparing instead of subtracting keeps the result to -1, 0 or 1.
        return (v1 > v2) ? 1 : ((v1 < v2) ? -1 : 0);
    }

    /** Define a common way to handle multiple comparisons. If we select
     * on something such as major version number and the major versions differ,
     * we return the discriminator without caring about anything else.
     * If all comparisons are equal, then we can tell the lists are equal
     * @param v1 discriminator #1
     * @param v2 discriminator #2
     * @return the non-zero discriminator, or zero
     */
    protected static int cmpLink (int v1, int v2)
    {
        // For example, cmpLink(0, -1) gives -1, and cmpLink(1, -1) gives 1.
        return v1 != 0 ? v1 : v2;
    }

    /** Format an integer value.  If the number is shorter than minSize
     * digits, pad it with leading zeros.
     * @param n: number to convert to a string
     * @param minSize: minimum string length the value should have
     * @return the String
     */
    protected static String fmtInt (int n, int minSize)
    {
        // Pads but never truncates, e.g. fmtInt(7, 2) gives "07" and fmtInt(123, 2) gives "123".
        StringBuffer b = new StringBuffer ();
        String v = "" + n;
        int len = v.length ();
        while (len < minSize)
        {
            b.append ('0');
            len ++;
        }
        b.append (v);
        return b.toString ();
    }

    public boolean isNull ()
    {
        // True only when all three numbers are zero, as for unparseable text.
        return majorVersion == 0 && minorVersion == 0 && infantVersion == 0;
    }

    public static void main (String[] args)
    {
        Version v1 = new Version ("1.2");
        Version v2 = new Version ("1.2.3");
        Version v3 = new Version ("2");

        // "1.2" sorts below "1.2.3" because a missing infant counts as 0.
        assert (v1.compareTo (v2) < 0);
        assert (v2.compareTo (v3) < 0);
        assert (v3.compareTo (v1) > 0);

        assert (v2.equals (new Version (1, 2, 3)));
    }
}
