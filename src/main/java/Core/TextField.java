/*
 * A single-line text entry that keeps its own text, caret blink and active flag. The owning screen
 * forwards keys to keyPressed, calls update each frame and paints it. activate also makes it the
 * static focused field, which stops Game from mapping keypad digits.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text input: printable key codes append, 8 (backspace) and 17 (clear) delete.
 */
public final class TextField {
    /** The field last activated on the current screen: while there is one, digits are typed. */
    static TextField focused;
    public int x, y, width, height;
    public boolean changed;
    private String text;
    private final int maxLength;
    private int color;
    private boolean active;
    /**
     * Counts 0 to 9 through update; the caret shows while it is below 5, half of every ten frames,
     * and a key resets it so the caret shows at once.
     */
    private int blink;

    public TextField(String text, int maxLength, int mode) {
        this.text = text;
        this.maxLength = maxLength;
    }

    public void setBounds(int x, int y, int w, int h, int color) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.color = color;
    }

    public void activate() {
        active = true;
        focused = this;
    }

    public void keyPressed(int key) {
        if (key == 8 || key == 17) {
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else if (key >= 32 && text.length() < maxLength) {
            text += (char) key;
        }
        blink = 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void pointerPressed(int px, int py) {
        // A tap inside the bounds turns the caret on, a tap anywhere else turns it off; focused is
        // left as it is.
        active = px >= x && px < x + width && py >= y && py < y + height;
    }

    public void update() {
        blink = (blink + 1) % 10;
    }

    public void paint(Graphics g) {
        int textY = y + height / 2 - 7;
        Game.resources.large_text.draw(g, text, x + 10, textY, 0, color);
        if (active && blink < 5) {
            g.setColor(color);
            // Measured with g's current font, which draw has just set to large_text's font.
            int caretX = x + 10 + g.getFont().stringWidth(text);
            g.drawLine(caretX, textY, caretX, textY + 14);
        }
    }
}
