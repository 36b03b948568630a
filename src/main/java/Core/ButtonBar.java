/*
 * A touch keypad over the bottom `height` pixels of the screen: 38 keys (letters, digits, space,
 * backspace) in rows of eight, above a 40 px icon strip. pointerPressed turns a tap into either a
 * corner action or one key character passed to the current screen's onKeyAction. It also remembers
 * the key so paint can highlight it until clearPressed. paint and pointerPressed share the same
 * grid arithmetic, so changing KEYS, COLUMNS or ICON_ROW moves the drawing and the hit test
 * together.
 */
package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A touch keyboard along the bottom of the screen: a tapped key is sent to the current screen
 * as a key code (8 deletes), and the icons in its bottom corners run their actions.
 */
public final class ButtonBar {
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 \b";
    private static final int COLUMNS = 8;
    private static final int ICON_ROW = 40;
    private boolean shown;
    private int height;
    /**
     * Index into KEYS of the last tapped key, or -1 for none highlighted.
     */
    private int pressed = -1;
    private Image leftIcon;
    private Image rightIcon;
    private Callback leftAction;
    private Callback rightAction;

    public void init(int x, int y, boolean shown) {
        this.shown = shown;
    }

    public void setIcons(Image left, Image mid, Image right) {
        leftIcon = left;
        rightIcon = right;
    }

    public void setActions(Callback left, Callback right) {
        leftAction = left;
        rightAction = right;
    }

    public void setLayout(int x, int y, int width, int height, byte style) {
        this.height = height;
    }

    public boolean isShown() {
        return shown;
    }

    public int getHeight() {
        return height;
    }

    public void close() {
        shown = false;
    }

    public void clearPressed() {
        pressed = -1;
    }

    public void pointerPressed(int px, int py) {
        // The bar always sits against the screen's bottom edge, so its top follows from the height
        // alone; taps above it are ignored.
        int top = Game.screenHeight - height;
        if (py < top) {
            return;
        }
        // The icon strip is tested before the key grid: a tap in its left half runs leftAction, in
        // its right half rightAction.
        if (py >= Game.screenHeight - ICON_ROW) {
            Callback action = px < Game.screenWidth / 2 ? leftAction : rightAction;
            if (action != null) {
                action.execute();
            }
            return;
        }
        int rowHeight = (height - ICON_ROW) / rows();
        // Row from the offset below the top, column from the tap's share of the width. Example:
        // height 240 and width 240 give 40 px rows; a tap at x 100, 85 px below the top, is row 2,
        // column 800 / 240 = 3, key 19, 'T'.
        int key = (py - top) / rowHeight * COLUMNS + px * COLUMNS / Game.screenWidth;
        // The last row holds only six keys, so taps on its two rightmost cells give 38 or 39 and
        // do nothing.
        if (key < KEYS.length()) {
            pressed = key;
            Game.screenManager.currentScreen.onKeyAction(KEYS.charAt(key));
        }
    }

    public void paint(Graphics g) {
        if (!shown) {
            return;
        }
        int top = Game.screenHeight - height;
        int w = Game.screenWidth / COLUMNS;
        int h = (height - ICON_ROW) / rows();
        g.setColor(0x303030);
        g.fillRect(0, top, Game.screenWidth, height);
        for (int i = 0; i < KEYS.length(); i++) {
            int kx = i % COLUMNS * w;
            int ky = top + i / COLUMNS * h;
            g.setColor(i == pressed ? 0xffaa00 : 0x808080);
            g.drawRect(kx + 1, ky + 1, w - 3, h - 3);
            char c = KEYS.charAt(i);
            // Backspace is labelled "<-" and space "_", centred in the cell 4 px below its top.
            Game.resources.small_text.draw(g, c == '\b' ? "<-" : c == ' ' ? "_" : String.valueOf(c), kx + w / 2, ky + 4, 2, 0xffffff);
        }
        if (leftIcon != null) {
            g.drawImage(leftIcon, 10, Game.screenHeight - 10, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (rightIcon != null) {
            g.drawImage(rightIcon, Game.screenWidth - 10, Game.screenHeight - 10, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private static int rows() {
        // Rounds up: (38 + 7) / 8 = 5 rows.
        return (KEYS.length() + COLUMNS - 1) / COLUMNS;
    }
}
