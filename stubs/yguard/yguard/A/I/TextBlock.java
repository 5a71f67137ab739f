/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the text of a node or edge label, measured and drawn with java.awt (stand-in internal).
 */
package yguard.A.I;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Label text: plain text whose lines are separated by '\n', or a small HTML text
 * ("&lt;html&gt;...&lt;/html&gt;") whose lines are separated by &lt;br&gt; and whose &lt;b&gt; runs
 * are drawn bold. Other tags are dropped. Alignment 0 centres the lines, 1 aligns them left,
 * 2 right.
 */
public class TextBlock
{
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private String text = "";
    private int fontSize = 12;
    private Insets insets = new Insets(0, 0, 0, 0);
    private byte alignment = 0;

    /** Lines, each a list of runs; a run is {String text, Boolean bold}. */
    private List lines = new ArrayList();

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        this.lines = parse(this.text);
    }

    public String getText()
    {
        return text;
    }

    public void setFontSize(int size)
    {
        this.fontSize = size;
    }

    public void setInsets(Insets insets)
    {
        this.insets = insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone();
    }

    public void setAlignment(byte alignment)
    {
        this.alignment = alignment;
    }

    /** Takes over another label's text and settings. */
    protected void copyFrom(TextBlock other)
    {
        this.fontSize = other.fontSize;
        this.insets = (Insets) other.insets.clone();
        this.alignment = other.alignment;
        setText(other.text);
    }

    public boolean isEmpty()
    {
        return lines.isEmpty();
    }

    private Font font(boolean bold)
    {
        return new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, fontSize);
    }

    private double lineHeight()
    {
        LineMetrics lm = font(false).getLineMetrics("Xg", FRC);
        return Math.ceil(lm.getAscent() + lm.getDescent() + lm.getLeading());
    }

    private double lineWidth(List runs)
    {
        double w = 0;
        for (int i = 0; i < runs.size(); i++) {
            Object[] run = (Object[]) runs.get(i);
            Rectangle2D r = font(((Boolean) run[1]).booleanValue())
                .getStringBounds((String) run[0], FRC);
            w += r.getWidth();
        }
        return Math.ceil(w);
    }

    /**
     * Size of the text including the insets; 0 x 0 for an empty text.
     */
    public Dimension2D size()
    {
        final double[] wh = new double[2];
        if (!lines.isEmpty()) {
            for (int i = 0; i < lines.size(); i++) {
                wh[0] = Math.max(wh[0], lineWidth((List) lines.get(i)));
            }
            wh[0] += insets.left + insets.right;
            wh[1] = lines.size() * lineHeight() + insets.top + insets.bottom;
        }
        return new Dimension2D() {
            public double getWidth() { return wh[0]; }
            public double getHeight() { return wh[1]; }
            public void setSize(double w, double h) { wh[0] = w; wh[1] = h; }
        };
    }

    /**
     * Draws the text into the box of size() whose top left corner is (x, y), in the graphics'
     * current colour.
     */
    public void paint(Graphics2D g, double x, double y)
    {
        if (lines.isEmpty()) {
            return;
        }
        Dimension2D box = size();
        double inner = box.getWidth() - insets.left - insets.right;
        double lh = lineHeight();
        LineMetrics lm = font(false).getLineMetrics("Xg", FRC);
        double baseline = y + insets.top + lm.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            List runs = (List) lines.get(i);
            double w = lineWidth(runs);
            double lx = x + insets.left;
            if (alignment == 0) {
                lx += (inner - w) / 2;
            } else if (alignment == 2) {
                lx += inner - w;
            }
            for (int j = 0; j < runs.size(); j++) {
                Object[] run = (Object[]) runs.get(j);
                Font f = font(((Boolean) run[1]).booleanValue());
                g.setFont(f);
                g.drawString((String) run[0], (float) lx, (float) baseline);
                lx += f.getStringBounds((String) run[0], FRC).getWidth();
            }
            baseline += lh;
        }
    }

    private static List parse(String text)
    {
        List result = new ArrayList();
        String t = text.trim();
        if (!t.regionMatches(true, 0, "<html>", 0, 6)) {
            String[] parts = text.split("\n", -1);
            for (int i = 0; i < parts.length; i++) {
                List runs = new ArrayList();
                runs.add(new Object[] { parts[i], Boolean.FALSE });
                result.add(runs);
            }
            return text.length() == 0 ? new ArrayList() : result;
        }
        List runs = new ArrayList();
        boolean bold = false;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < t.length()) {
            char c = t.charAt(i);
            if (c == '<') {
                int end = t.indexOf('>', i);
                if (end < 0) {
                    end = t.length() - 1;
                }
                String tag = t.substring(i + 1, end).trim().toLowerCase();
                if (sb.length() > 0) {
                    runs.add(new Object[] { decode(sb.toString()), Boolean.valueOf(bold) });
                    sb.setLength(0);
                }
                if (tag.equals("b")) {
                    bold = true;
                } else if (tag.equals("/b")) {
                    bold = false;
                } else if (tag.startsWith("br")) {
                    result.add(runs);
                    runs = new ArrayList();
                }
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        if (sb.length() > 0) {
            runs.add(new Object[] { decode(sb.toString()), Boolean.valueOf(bold) });
        }
        result.add(runs);
        return result;
    }

    private static String decode(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ")
            .replace("&quot;", "\"").replace("&amp;", "&");
    }
}
