package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

/** Represents an HP version, including prefix if any.
 */
public class HPVersion extends Version
{
    private String prefix;

    /** Create from text.
     */
    public HPVersion (String str)
    {
        // Start from an all-zero version with an empty prefix, so null, "unknown" or unparseable
        // text leaves the numbers at zero.
        init ("", 0, 0, 0);
        // Set before parsing, because parseComponent checks this text for "Linux". The raw text is
        // kept even if parsing fails.
        this.str = str;

        if (str == null  ||  str.equals (NULL_VERSION))
        {
            return;
        }

        try
        {
            StringTokenizer tok = new StringTokenizer (str, ".");
            String s = tok.nextToken ();

            // Check for a prefix
            if (Character.isLetter (s.charAt (0)))
            {
                // A leading letter marks a prefix, e.g. "B" in "B.01.01.03"; the number follows in
                // the next token.
                prefix = s;
                s = tok.nextToken ();
            }

            majorVersion = Integer.parseInt (s);
            // Minor and infant are scaled by parseComponent, so "1.1" gives minor 10. Major is not
            // scaled. A missing minor throws, which is swallowed, leaving major set and minor 0.
            minorVersion = parseComponent (tok.nextToken ());
            infantVersion = tok.hasMoreTokens () ? parseComponent (tok.nextToken ()) : 0;

        } catch (Exception ex) {} // pass
    }

    /** Create from primitive
     */
    public HPVersion (String prefix, int major, int minor)
    {
        this.str = init (prefix, major, minor, 0);
    }

    /** Create from primitive
     */
    public HPVersion (String prefix, int major, int minor, int infant)
    {
        this.str = init (prefix, major, minor, infant);
    }

    /** Create a "null" version
     */
    public HPVersion ()
    {
        this.str = init ("", 0, 0, 0);
    }

    /** Parse a component of the version.
     * Components are treated as two digits, so "1.1" means "1.10".
     */
    private int parseComponent (String s)
    {
        // Non-Linux versions must have one or two digits
        if (str.indexOf ("Linux") < 0)
        {
            // Checked only when assertions are enabled. Text containing "Linux" may have longer
            // components.
            assert (s.length () < 3  &&  s.length () > 0);
        }

        // If it is a single digit add a zero after it
        if (s.length () == 1)
        {
            // A single digit counts as tens: "1" becomes 10, so 1.1 equals 1.10 and sorts above
            // 1.09.
            s = s + "0";
        }

        // Convert back to int
        return Integer.parseInt (s);
    }

    /** Compute the string representation.
     * @return the String form of this version
     */
    private String init (String prefix, int major, int minor, int infant)
    {
        // The prefix must not be null: the formatting below and compareTo call methods on it.
        this.prefix = prefix;
        init (major, minor, infant);
        if (isNull ())
        {
            // All-zero numbers print as LOC_UNKNOWN, whatever the prefix.
            return LOC_UNKNOWN;
        }

        // Numbers are padded to two digits, e.g. ("A", 1, 0, 0) gives "A.01.00". The infant part
        // appears only when above 0, e.g. "B.01.01.03".
        return ((prefix.length () > 0) ? (prefix + ".") : "")
                   + fmtInt (majorVersion, 2) + "." + fmtInt (minorVersion, 2)
                   + ((infantVersion > 0) ?  ("." + fmtInt (infantVersion, 2)) : "")
                 ;
    }

    /** Comparison for HP versions - compare the prefix first,
     * then the numbers if the prefixes are the same
     */
    public int compareTo (Object obj)
    {
        if (obj instanceof HPVersion)
        {
            HPVersion ver = (HPVersion)obj;

            // The prefix decides first, so "A.09.00" sorts below "B.01.00"; the numbers are
            // compared only when the prefixes match.
            return cmpLink (prefix.compareTo (ver.prefix), super.compareTo (obj));
        }
        // Other Version types are compared on their numbers only.
        return super.compareTo (obj);
    }

    /****************************************************************************/
    public static void main (String[] args)
    {
        HPVersion ver;

        verify ("A.01.00", new HPVersion ("A", 1, 0));

        ver = new HPVersion ("1.1");
        assert (ver.equals (new HPVersion ("", 1, 10)));

        ver = new HPVersion ("B.01.01.03");
        assert (ver.equals (new HPVersion ("B", 1, 1, 3)));
        assert (ver.toString ().equals ("B.01.01.03"));
    }

    /**
     * Checks both the parsed value and that the text round-trips exactly through toString.
     */
    private static HPVersion verify (String str, HPVersion hpver)
    {
        HPVersion ver = new HPVersion (str);
        assert (ver.equals (hpver));
        assert (ver.toString ().equals (str));
        return ver;
    }
}
