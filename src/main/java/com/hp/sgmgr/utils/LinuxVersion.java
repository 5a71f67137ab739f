package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

/** This represents a Linux version name.
 * Besides the major, minor and infant version numbers it holds
 * a patch version and a postfix.  It also provides a "null" or default
 * version.
 */
public class LinuxVersion extends Version
{
    private String patchVersion;
    private String postfix;

    /** Create from text.
     */
    public LinuxVersion (String str)
    {
        // Patch and postfix start as "", so compareTo and formatting never see null, even when
        // parsing stops early.
        init (0, 0, 0, "", "");
        this.str = str;

        if (str == null  ||  str.equals (NULL_VERSION))
        {
            return;
        }

        try
        {
            // Separators come back as tokens, so the code can tell a "." after the minor number
            // from "-" or " ".
            StringTokenizer tok = new StringTokenizer (str, " .-", true);

            String s = tok.nextToken ();

            // Check for a prefix
            if (Character.isLetter (s.charAt (0)))
            {
                // The prefix is skipped and not kept, so it plays no part in equality or ordering.
                String prefix = s;
                tok.nextToken (); // separator
                s = tok.nextToken ();
            }

            majorVersion = Integer.parseInt (s);
            tok.nextToken (); // pass ".", " ", etc.
            minorVersion = Integer.parseInt(tok.nextToken ());

            if (!tok.hasMoreTokens())
                return;

            s = tok.nextToken ();
            // A "." means an infant number follows; any other separator leads straight to the
            // patch.
            if (s.equals ("."))
            {
                infantVersion = Integer.parseInt (tok.nextToken ());
                if (!tok.hasMoreTokens())
                    return;
                tok.nextToken();
            }

            // For example, "2.6.9-42.EL" gives infant 9, patch "42" and postfix "EL". "2.6-42"
            // gives patch "42" and infant 0.
            patchVersion = tok.nextToken ();

            if (!tok.hasMoreTokens())
                return;
            tok.nextToken ();
            // Any tokens after the postfix are ignored.
            postfix = tok.nextToken ();
        }
        catch (Exception ex) {} // pass
    }

    /** Simpler code.
     */
    public LinuxVersion (int major, int minor)
    {
        this.str = init (major, minor, 0, "", "");
    }

    /** Create from primitive
     */
    public LinuxVersion (int major, int minor, int infant, String patch, String postfix)
    {
        this.str = init (major, minor, infant, patch, postfix);
    }

    /** Create a "null" version
     */
    public LinuxVersion ()
    {
        this.str = init (0, 0, 0, "", "");
    }

    /** Compute the string representation.
     * @return the String form of this version
     */
    private String init (int major, int minor, int infant, String patch, String postfix)
    {
        // Patch and postfix must not be null: length() and compareTo are called on them.
        init (major, minor, infant);
        this.patchVersion = patch;
        this.postfix = postfix;

        if (isNull ())
        {
            return LOC_UNKNOWN;
        }

        // For example, (2, 6, 9, "42", "EL") gives "2.6.9-42-EL". Zero infant and empty parts are
        // left out.
        return majorVersion + "."
                   + minorVersion
                   + ((infantVersion == 0) ? "" : ("." + infantVersion))
                   + ((patchVersion.length () == 0) ? "" : ("-" + patchVersion))
                   + ((postfix.length () == 0) ? "" : ("-" + postfix))
                 ;
    }

    /** Our comparison "extends" Version by comparing the patch and postfix
     */
    public int compareTo (Object obj)
    {
        if (obj instanceof LinuxVersion)
        {
            LinuxVersion ver = (LinuxVersion)obj;

            // Check major, minor and infant versions first, then patch and postfix
            return cmpLink (super.compareTo (obj),
                    cmpLink (patchVersion.compareTo (ver.patchVersion),
                             postfix.compareTo (ver.postfix)));
        }
        // Other Version types are compared on their numbers only.
        return super.compareTo (obj);
    }
}
