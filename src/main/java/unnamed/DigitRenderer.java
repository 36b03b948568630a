/*
 * Draws whole and decimal numbers from one strip image of ten equal-width digit glyphs followed by
 * a narrow glyph that stands in for any non-digit. Both draw methods turn the number into its
 * decimal text and copy one region of the strip per character.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws numeric strings using digit image glyphs.
 */
public final class DigitRenderer {
    private Image image;
    /**
     * Fixed at 7: digit d is read from x = d * 7 in the strip, so the narrow glyph begins at 70.
     */
    private byte digitWidth;
    private byte digitHeight;
    private byte spacing;

    public DigitRenderer(Image image) {
        this.image = null;
        this.digitHeight = 0;
        this.digitWidth = 7;
        this.spacing = 4;
        this.image = image;
        this.digitHeight = (byte) image.getHeight();
    }

    public final void drawInt(Graphics g, int value, int x, int y, int anchor) {
        char[] chars = String.valueOf(value).toCharArray();
        int count = chars.length;
        for (int i = 0; i < count; i++) {
            // Subtracting 48 maps '0'..'9' to 0..9; anchor 20 is TOP | LEFT, so each glyph's
            // top-left corner lands on the computed point.
            g.drawRegion(this.image, (chars[i] - 48) * this.digitWidth, 0,
                    this.digitWidth, this.digitHeight, Sprite.TRANS_NONE,
                    x + (this.digitWidth * i), y, 20);
        }
    }

    public final void drawDouble(Graphics g, double value, int x, int y, int anchor) {
        char[] chars = String.valueOf(value).toCharArray();
        int count = chars.length;
        int offset = 0;
        for (int i = 0; i < count; i++) {
            char ch = chars[i];
            if ('0' <= ch && ch <= '9') {
                g.drawRegion(this.image, (chars[i] - 48) * this.digitWidth, 0,
                        this.digitWidth, this.digitHeight, Sprite.TRANS_NONE,
                        x + offset, y, 20);
                // The pen advances by each glyph's own width, so for 1.5 the '1' sits at x, the
                // point at x + 7 (8 pixels lower) and the '5' at x + 11.
                offset += this.digitWidth;
            } else {
                // Any non-digit is drawn with the narrow glyph after the ten digits
                g.drawRegion(this.image, 10 * this.digitWidth, 0,
                        this.spacing, this.digitHeight, Sprite.TRANS_NONE,
                        x + offset, y + 8, 20);
                offset += this.spacing;
            }
        }
    }
}
