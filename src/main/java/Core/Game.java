/*
 * Owns the single canvas and the game thread. The constructor records the screen size and opens
 * the loader screen; run ticks and repaints the current screen once per frame; the input callbacks
 * forward keys and taps to it. Screens form a chain through returnScreen, so an overlay such as
 * the pause menu is painted over the screen it was opened from. Ticks, painting and input all hold
 * this object's lock, the same lock the SMS thread takes for its callbacks, so none of them run at
 * once.
 */
package Core;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AboutScreen;
import unnamed.GameController;
import unnamed.GameState2;
import unnamed.GameplayScreen;
import unnamed.HighScoreScreen;
import unnamed.HighScoreScreen2;
import unnamed.LoaderScreen;
import unnamed.MainMenu;
import unnamed.NumberRenderer;
import unnamed.PauseMenu;
import unnamed.SponsorScreen;

/**
 * The full-screen canvas: runs the game loop and manages the screens (one current screen, which
 * may keep the screen it was opened over).
 */
public final class Game extends Canvas implements Runnable {
    public static int screenWidth, screenHeight;
    public static boolean hasPointer;
    /** Device profile; 46 picks the low-end drawing paths. */
    public static int platform;
    public static String deviceName = System.getProperty("microedition.platform");
    public static Game screenManager;
    /** Raw key codes held down. */
    public static final Hashtable keyState = new Hashtable();
    public static final Resources resources = new Resources();
    public Screen currentScreen;

    /**
     * Size and screenManager are set before any screen is built, since Screen's field initialisers
     * read the size and screens reach the manager through the static field.
     */
    public Game() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        hasPointer = hasPointerEvents();
        screenManager = this;
        NumberRenderer.loadResources();
        setScreen((short) 0, false);
    }

    /** Opens a new screen by id, over the current one when keepCurrent is set. */
    public synchronized void setScreen(short id, boolean keepCurrent) {
        Screen next;
        switch (id) {
            case 0: next = new LoaderScreen(); break;
            case 1: next = new SponsorScreen(); break;
            case 2: next = new MainMenu(); break;
            case 3: next = new HighScoreScreen(); break;
            case 5: next = new GameController(0); break;
            case 7: next = new PauseMenu(); break;
            case 8: next = new HighScoreScreen2(); break;
            case 9: next = new GameState2(); break;
            case 10: next = new AboutScreen(); break;
            case 11: next = new GameplayScreen(); break;
            default: return;
        }
        next.screenId = id;
        navigate(next, keepCurrent);
        // reset runs only after navigate has made the screen current, so anything it starts that
        // looks up Game.screenManager.currentScreen finds this screen.
        next.reset();
    }

    /**
     * Makes next the current screen. Without keepCurrent the current screen, and the screens it
     * kept, are released up to next.
     */
    public synchronized void navigate(Screen next, boolean keepCurrent) {
        if (keepCurrent) {
            next.returnScreen = currentScreen;
        } else {
            // Releases the chain of kept screens but stops at next: going from the pause menu back
            // to the game it kept releases only the menu.
            for (Screen s = currentScreen; s != null && s != next; s = s.returnScreen) {
                s.releaseResources();
            }
        }
        // The new screen starts with no soft key areas and no focused field; its layoutSoftKeys
        // sets its own areas.
        SoftKeys.clear();
        TextField.focused = null;
        currentScreen = next;
        next.layoutSoftKeys();
    }

    public void run() {
        // The loop ends once another Game replaces screenManager, or when the thread is
        // interrupted.
        while (screenManager == this) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                currentScreen.tick();
            }
            repaint();
            serviceRepaints();
            try {
                // Sleeps out the rest of the frame, at least 1 ms: with tDelay 50, a 35 ms frame
                // sleeps 15 ms and a 60 ms frame sleeps 1 ms.
                Thread.sleep(Math.max(1, GMain.tDelay - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        // Only one kept screen is drawn beneath, with the current screen on top of it.
        if (currentScreen.returnScreen != null) {
            currentScreen.returnScreen.paint(g);
        }
        currentScreen.paint(g);
    }

    protected synchronized void keyPressed(int keyCode) {
        // keyState records the raw code, while the screen gets the mapped one.
        keyState.put(new Integer(keyCode), Boolean.TRUE);
        currentScreen.onKeyAction(map(keyCode));
    }

    protected synchronized void keyReleased(int keyCode) {
        keyState.remove(new Integer(keyCode));
    }

    protected synchronized void pointerPressed(int x, int y) {
        // Held in a local so that onPointerPressed reaches the same screen even if onCommand
        // switched screens; a tap in a soft key area gets both calls.
        Screen screen = currentScreen;
        int area = SoftKeys.hit(x, y);
        if (area >= 0) {
            screen.onCommand(area, x, y);
        }
        screen.onPointerPressed(x, y);
    }

    protected synchronized void pointerDragged(int x, int y) {
        currentScreen.onPointerDragged(x, y);
    }

    protected synchronized void pointerReleased(int x, int y) {
        currentScreen.onPointerReleased(x, y);
    }

    /**
     * The screens' key codes: 12 up, 13 down, 14 left, 15 right, 17 clear, 18 OK, 19 left soft,
     * 20 right soft (keypad 2, 8, 4, 6, 5 too, unless a text field has the focus); other codes pass
     * unchanged.
     */
    private int map(int keyCode) {
        switch (keyCode) {
            case -6: return 19;
            case -7: return 20;
            case -8: return 17;
        }
        // Other negative codes are device keys, mapped through their game action; one with no
        // matching action passes unchanged.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case UP: return 12;
                case DOWN: return 13;
                case LEFT: return 14;
                case RIGHT: return 15;
                case FIRE: return 18;
            }
        } else if (TextField.focused == null) {
            switch (keyCode) {
                case '2': return 12;
                case '8': return 13;
                case '4': return 14;
                case '6': return 15;
                case '5': return 18;
            }
        }
        return keyCode;
    }
}
