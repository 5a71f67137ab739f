/*
 * Converts between numbers in a base unit and text in whichever registered unit suits them, for
 * display, editing and parsing. Subclasses register ScaleUnit objects through addScaleUnit in
 * their constructor. formatImpl asks getUnitFor to scan those units from the last added back to
 * the first, and the first one that keeps enough precision formats the value with its singular or
 * plural suffix. parseImpl reads a space-separated run of numbers with optional unit words,
 * converts each to base units through the matching unit and sums them. Every unit shares the outer
 * scale's locale and collator.
 */
package com.hp.sgmgr.utils.scale;

import java.text.Collator;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

abstract public class Scale {
    /**
     * RoundMode describes how numbers with dot should be rounded.
     */
    static public class RoundMode {
        /**
         * numbers should not be rounded
         */
        static public final RoundMode NONE = new RoundMode();
        /**
         * numbers should be rounded down: floor(x). 
         */
        static public final RoundMode FLOOR = new RoundMode();
        /**
         * numbers should be rounded up: ceil(x).
         */
        static public final RoundMode CEIL = new RoundMode();
        /**
         * numbers should be rounded normal: round(x). 
         */
        static public final RoundMode ROUND = new RoundMode();
    }

    // STATIC STUFF

    static private final FieldPosition FIELD_POSITION = new FieldPosition(0);
    
    // DATA

    private List units;
    /**
     * Shared by every ScaleUnit's postfixMatches, so unit words are compared the same way across
     * all units.
     */
    private Collator collator;
    /**
     * Also used by each ScaleUnit's own NumberFormat and by parseImpl's parser, so output and
     * input use the same decimal and grouping symbols.
     */
    private Locale locale;

    // CONSTRUCT

    protected Scale(Locale locale) {
        this.locale = locale;
        collator = Collator.getInstance(locale);
        // Primary strength compares base letters only, so for example 'MIN' and 'min' count as
        // equal.
        collator.setStrength(Collator.PRIMARY);
        units = new ArrayList();
    }

    // BUSINESS

    /**
     * Returns unit which fits number best
     */
    private ScaleUnit getUnitFor(Number number, boolean isEditMode, ScaleUnit default_, RoundMode roundMode) {
        // Edit mode and zero always use the caller's unit, so an edited value keeps the unit the
        // field expects and zero is not shown in whichever unit the scan reaches first.
        assert default_ != null;
        if (!isEditMode) {
            if (isZero(number)) {
                return default_;
            } else {
                ScaleUnit unit = null;

                // Scans from the last added unit back to the first and stops at the first that
                // fits; if none fits, the loop ends on the first added unit, which is then
                // returned.
                for (int i = units.size() - 1; i >= 0; i--) {
                    unit = (ScaleUnit) units.get(i);
                    if (unit.fitsPrecision(number, roundMode, default_)) {
                        break;
                    }
                }
                return unit;
            }
        }
        return default_;
    }
    
    private boolean isZero(Number number) {
        // Whole-number types compare as long and all others as double, so 0.0 and -0.0 both count
        // as zero.
        if (isInteger(number)) {
            return number.longValue() == 0;
        } else {
            return number.doubleValue() == 0.0;
        }
    }

    /**
     * Converts number to string using the best fitting unit
     * @param roundMode flag that number should be rounded
     * @param number - number without measurement unit
     * @param isEditMode if number should be formatted for editing
     * @return formatted string
     */
    protected String formatImpl(Number number, boolean isEditMode, ScaleUnit default_, RoundMode roundMode) {
        // The chosen unit both converts and prints the value, applying the same multiplier that
        // fitsPrecision tested.
        return getUnitFor(number, isEditMode, default_, roundMode).format(number, isEditMode, roundMode);
    }

    /**
     * Converts string of numbers with optional unit postfixes to a number in base units
     * @param default_ - unit used for numbers without postfix
     */
    protected Number parseImpl(String str, ScaleUnit default_) throws ParseException {
        assert str != null;
        NumberFormat fmt = NumberFormat.getInstance(locale);
        fmt.setMaximumIntegerDigits(18);
        ParsePosition pp = new ParsePosition(0);
        boolean dotFound = false;
        long longSum = 0;
        double doubleSum = 0;

        // Checked before the loop because an empty string would skip the loop entirely and come
        // back as Long 0.
        if (str.length() == 0) {
            throw new ParseException("Empty", 0);
        }
        
        // Each pass reads one number and the word after it. Example: '1.5 U', where U matches a
        // unit with multiplier 60,000,000, parses to Double 1.5, becomes Double 90,000,000.0 in
        // base units and sets dotFound; the sum is then returned as Long 90000000 because it is
        // whole.
        while (pp.getIndex() < str.length()) {
            skipSpaces(str, pp);
            Number number = fmt.parse(str, pp);
            if (number == null) {
                throw new ParseException("Number expected", pp.getIndex());
            }

            // The word runs to the next space, so a number directly after a unit word, as in
            // 'min5', is read as part of the word. An empty word means the number had no suffix
            // and falls back to default_.
            ScaleUnit unit = findUnitByPostfix(nextWord(str, pp), default_);

            // Also reached for two numbers with nothing between them, as in '5 6', because '6' is
            // then looked up as a unit word.
            if (unit == null) {
                throw new ParseException("Incorrect unit", pp.getIndex());
            }

            Number size = unit.applyReverseMultiplier(number);

            // Both sums are kept: the long sum is exact for whole values, and the double sum
            // carries fractional parts.
            if (!isInteger(size)) {
                dotFound = true;
            }
            longSum += size.longValue();
            doubleSum += size.doubleValue();
            skipSpaces(str, pp);
        }

        // A fraction anywhere forces the double sum, which is still narrowed to Long when the
        // parts add up to a whole number, for example 0.5 plus 0.5 gives Long 1.
        if (dotFound) {
            double floored = Math.floor(doubleSum);
            if (floored == doubleSum) {
                return new Long((long) floored);
            } else {
                return new Double(doubleSum);
            }
        } else {
            return new Long(longSum);
        }
    }

    /**
     * @return null if not found
     */
    private ScaleUnit findUnitByPostfix(String postfix, ScaleUnit default_) {
        // nextWord returns an empty word at the end of input or when only spaces follow the
        // number.
        if (postfix.length() == 0) {
            return default_;
        }
        
        // The first unit in registration order whose in-strings match wins, so a word shared by
        // two units resolves to the earlier one.
        for (Iterator it = units.iterator(); it.hasNext();) {
            ScaleUnit unit = (ScaleUnit) it.next();
            if (unit.postfixMatches(postfix)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Leaves pp on the space that ends the word, or at the end of the string.
     */
    private String nextWord(String str, ParsePosition pp) {
        skipSpaces(str, pp);
        int idx = pp.getIndex();
        int p = str.indexOf(' ', idx);
        if (p < 0) {
            p = str.length();
        }
        String result = str.substring(idx, p);
        pp.setIndex(p);
        return result;
    }

    /**
     * Skips the ' ' character only; tabs and other whitespace stay in place and then fail to match
     * as a number or unit word.
     */
    private void skipSpaces(String str, ParsePosition pp) {
        int idx = pp.getIndex();
        for (; idx < str.length(); idx++) {
            if (str.charAt(idx) != ' ') {
                break;
            }
        }
        pp.setIndex(idx);
    }
    
    // HELPERS

    /**
     * Adds ScaleUnit to list of capable units.
     */
    protected void addScaleUnit(ScaleUnit scaleUnit) {
        // Registration order matters: getUnitFor scans this list backwards and findUnitByPostfix
        // scans it forwards.
        units.add(scaleUnit);
    }

    /**
     * Only Long, Integer and Short count as whole, so Byte, BigInteger and BigDecimal take the
     * floating-point paths of the methods that call this.
     */
    private static boolean isInteger(Number number) {
        return number instanceof Long ||
        number instanceof Integer ||
        number instanceof Short;
    }

    /**
     * @return null if not found
     */
    protected ScaleUnit getScaleUnit(Object id) {
        // Matches on equals against the id given at construction, such as a TimeDurationScale.Unit
        // constant.
        for (Iterator it = units.iterator(); it.hasNext();) {
            ScaleUnit unit = (ScaleUnit) it.next();
            if (unit.id.equals(id)) {
                return unit;
            }
        }
        return null;
    }

    // INNER CLASS

    protected class ScaleUnit {

        private Object id;
        /**
         * When positive, one unit equals this many base units; when negative, one base unit equals
         * -multiplier units. The constructor asserts it is not zero.
         */
        private long multiplier;
        private List inStrings;
        /**
         * First entry is the singular suffix, the second, if present, the plural.
         */
        private List outStrings;
        private NumberFormat fmt;
        private int maxIntegerDigits;
        /**
         * Most fraction digits a value may have in this unit before fitsPrecision rejects the
         * unit.
         */
        private int maxFractionDigits;

        public ScaleUnit(Object id, long multiplier, String inString, String outString, int maxFractionDigits) {
            assert multiplier != 0;
            this.id = id;
            this.multiplier = multiplier;
            // Both strings are comma-separated lists, so 'm,min' gives two entries;
            // StringTokenizer drops empty pieces.
            this.inStrings = decode(inString);
            this.outStrings = decode(outString);
            this.maxFractionDigits = maxFractionDigits;
            // Each unit owns its formatter, and fitsPrecision and format set its fraction digits
            // and grouping before every use rather than relying on what the other left behind.
            fmt = NumberFormat.getInstance(locale);
            maxIntegerDigits = calcMaxIntegerDigits(multiplier);
            fmt.setGroupingUsed(true);
        }

        private int calcMaxIntegerDigits(long multiplier) {
            int maxIntegerDigits;
            {
                maxIntegerDigits = 0;
                // Counts the decimal digits of eighteen nines divided by the multiplier:
                // multiplier 1 gives 18, 1000 gives 15, 60,000,000 gives 11. A negative multiplier
                // makes the quotient negative, so the loop never runs and the result is 0.
                long n = 999999999999999999L / multiplier;
                while (n > 0) {
                    n /= 10;
                    maxIntegerDigits++;
                }
            }
            return maxIntegerDigits;
        }

        private List decode(String str) {
            List result = new ArrayList();
            StringTokenizer st = new StringTokenizer(str, ",");
            while (st.hasMoreTokens()) {
                result.add(st.nextToken());
            }
            return result;
        }

        public boolean postfixMatches(String postfix) {
            Iterator it = inStrings.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (collator.equals(postfix, str)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @param srcNumber in original unit
         */
        public boolean fitsPrecision(Number srcNumber, RoundMode roundMode, ScaleUnit default_) {
            // Converts from base units into this unit before testing.
            Number number = applyMultiplier(srcNumber);

            // An exact whole result always fits.
            if (isInteger(number)) {
                return true;
            } else {
                if (roundMode != RoundMode.NONE) {
                    // When rounding is requested, a fraction is accepted if at least one whole
                    // unit is present or this is the caller's unit; a value below one unit in any
                    // other unit still goes through the digit check below.
                    if (number.longValue() > 0 || this == default_) {
                        return true;
                    }
                }
                // Fits only if cutting to maxFractionDigits loses nothing: 90,000,000 base units
                // in a unit with multiplier 60,000,000 is 1.5, which prints as '1.5' with up to
                // 100 digits but differently with 0 digits, so that unit is rejected.
                fmt.setMinimumFractionDigits(0);
                fmt.setMaximumFractionDigits(100);
                fmt.setGroupingUsed(true);
                String src = fmt.format(number);
                fmt.setMinimumFractionDigits(0);
                fmt.setMaximumFractionDigits(maxFractionDigits);
                String dst = fmt.format(number);
                return src.equals(dst);
            }
        }

        /**
         * @param srcNumber in original unit
         */
        public String format(Number srcNumber, boolean editable, RoundMode roundMode) {
            StringBuffer sb = new StringBuffer();
            // NUMBER
            fmt.setMinimumFractionDigits(0);
            // Up to 100 fraction digits and no grouping, so the text keeps the precision
            // fitsPrecision checked and holds no grouping separators.
            fmt.setMaximumFractionDigits(100);
            fmt.setGroupingUsed(false);
            Number number = applyMultiplier(srcNumber);

            // Rounding comes after conversion, so it works on whole units of this unit. A rounded
            // value is a Double, but with zero minimum fraction digits 2.0 prints as '2'.
            number = round(number, roundMode);

            fmt.format(number, sb, FIELD_POSITION);

            assert sb.length() > 0;
            
            // UNIT
            if (!editable && outStrings.size() > 0) {
                String out;
                char c = sb.charAt(sb.length() - 1);
                if (outStrings.size() > 1) {
                    // Uses the singular form when the text ends in a 1 not preceded by another 1:
                    // '1' and '21' take the first entry, while '11' and '5' take the second.
                    if (c == '1' && (sb.length() == 1 || sb.charAt(sb.length() - 2) != '1')) {
                        out = (String) outStrings.get(0);
                    } else {
                        out = (String) outStrings.get(1);
                    }
                } else {
                    out = (String) outStrings.get(0);
                }
                // A single space separates number and suffix, the same character nextWord splits
                // words on.
                sb.append(' ');
                sb.append(out);
            }

            return sb.toString();
        }

        /**
         * Base units to this unit: divides by a positive multiplier and multiplies by -multiplier
         * for a negative one. Whole input stays Long when the division is exact, so 120,000,000
         * with multiplier 60,000,000 gives Long 2; otherwise it becomes Double, and Float input
         * stays Float.
         */
        private Number applyMultiplier(Number number) {
            if (multiplier == 1) {
                return number;
            } else if (isInteger(number)) {
                if (multiplier > 0) {
                    if (number.longValue() % multiplier == 0) {
                        return new Long(number.longValue() / multiplier);
                    } else {
                        return new Double(number.doubleValue() / multiplier);
                    }
                } else {
                    return new Long(number.longValue() * (-multiplier));
                }
            } else if (number instanceof Float){
                if (multiplier > 0) {
                    return new Float(number.floatValue() / multiplier);
                } else {
                    return new Float(number.floatValue() * (-multiplier));
                }
            } else {
                if (multiplier > 0) {
                    return new Double(number.doubleValue() / multiplier);
                } else {
                    return new Double(number.doubleValue() * (-multiplier));
                }
            }
        }

        /**
         * Whole values pass through unchanged, and fractional ones are rounded in double
         * arithmetic and returned as Double. Math.round rounds halves upward, so 2.5 gives 3.0 and
         * -2.5 gives -2.0.
         */
        private Number round(Number number, RoundMode roundMode) {
            if (roundMode == RoundMode.NONE || isInteger(number)) {
                return number;
            } else {
                if (roundMode == RoundMode.FLOOR) {
                    return new Double(Math.floor(number.doubleValue()));
                } else if (roundMode == RoundMode.CEIL) {
                    return new Double(Math.ceil(number.doubleValue()));
                } else {
                    return new Double(Math.round(number.doubleValue()));
                }
            }
        }

        /**
         * @param number in original unit
         */
        public Number applyReverseMultiplier(Number number) {
            // Inverse of applyMultiplier, from this unit to base units: multiplies by a positive
            // multiplier and divides by -multiplier for a negative one, keeping Long only for
            // exact whole results; for example Long 3 with multiplier 1000 gives Long 3000.
            if (multiplier == 1) {
                return number;
            } else if (isInteger(number)) {
                if (multiplier < 0) {
                    if (number.longValue() % (-multiplier) == 0) {
                        return new Long(number.longValue() / (-multiplier));
                    } else {
                        return new Double(number.doubleValue() / (-multiplier));
                    }
                } else {
                    return new Long(number.longValue() * multiplier);
                }
            } else if (number instanceof Float) {
                if (multiplier < 0) {
                    return new Float(number.floatValue() / (-multiplier));
                } else {
                    return new Float(number.floatValue() * multiplier);
                }
            } else {
                if (multiplier < 0) {
                    return new Double(number.doubleValue() / (-multiplier));
                } else {
                    return new Double(number.doubleValue() * multiplier);
                }
            }
        }
    }
}
