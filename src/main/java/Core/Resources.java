/*
 * Holds two shared system fonts, small and medium. Each is wrapped in a Text that either draws a
 * string in its own font and colour with one of three alignments, or splits a string into lines no
 * wider than a given width.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's two text fonts.
 */
public final class Resources {
    public final Text small_text = new Text(Font.SIZE_SMALL);
    public final Text large_text = new Text(Font.SIZE_MEDIUM);

    public static final class Text {
        private final Font font;

        Text(int size) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
        }

        /** align: 0 left, 1 right, 2 centred on x; y is the top of the text. */
        public void draw(Graphics g, String s, int x, int y, int align, int color) {
            g.setFont(font);
            g.setColor(color);
            // Sets font and colour on g before drawing, so later drawing on g keeps them.
            g.drawString(s, x, y, Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
        }

        /** Greedy word wrap to maxWidth; '\n' always breaks the line. */
        public String[] wrap(String s, int maxWidth) {
            Vector lines = new Vector();
            int start = 0;
            // Each pass takes one '\n'-separated paragraph and the loop ends by break after the
            // last one, so an empty string yields one empty line and a trailing '\n' adds an empty
            // line.
            while (start <= s.length()) {
                int end = s.indexOf('\n', start);
                String paragraph = s.substring(start, end < 0 ? s.length() : end);
                String line = "";
                int from = 0;
                while (from < paragraph.length()) {
                    int space = paragraph.indexOf(' ', from);
                    String word = paragraph.substring(from, space < 0 ? paragraph.length() : space);
                    String joined = line.length() == 0 ? word : line + " " + word;
                    // A word starts a new line only when the current line already has text, so a
                    // word wider than maxWidth stays whole on its own line. Example: for "aa bb
                    // cc" where only "aa bb" fits, the result is "aa bb", "cc".
                    if (line.length() > 0 && font.stringWidth(joined) > maxWidth) {
                        lines.addElement(line);
                        line = word;
                    } else {
                        line = joined;
                    }
                    from = space < 0 ? paragraph.length() : space + 1;
                }
                lines.addElement(line);
                if (end < 0) {
                    break;
                }
                start = end + 1;
            }
            String[] result = new String[lines.size()];
            lines.copyInto(result);
            return result;
        }
    }
}
