package Core;

import javax.microedition.lcdui.Graphics;

/**
 * Base class of the screens; the manager (Game) calls the hooks, which all do nothing here.
 */
public class Screen {
    /** The id the screen was opened with. */
    public short screenId;
    /** The screen kept under this one (the game under the pause menu). */
    public Screen returnScreen;
    public int x, y, width = Game.screenWidth, height = Game.screenHeight;

    /** Loads on each fresh entry. */
    public void reset() {
    }

    /** Once per frame. */
    public void tick() {
    }

    public void paint(Graphics g) {
    }

    /** On leaving, unless the screen is kept. */
    public void releaseResources() {
    }

    public void onKeyAction(int key) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    /** A tap inside SoftKeys area {@code area}. */
    public void onCommand(int area, int x, int y) {
    }

    /** Sets the SoftKeys areas, on every activation. */
    public void layoutSoftKeys() {
    }

    public void switchScreen(short id) {
        Game.screenManager.setScreen(id, false);
    }
}
