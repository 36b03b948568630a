package Core;

import javax.microedition.lcdui.Image;

import unnamed.LoaderScreen;
import unnamed.MicroEmuTestSupport;

/**
 * Test helper: builds the game canvas the way GMain does, without the loop thread, and drives it
 * with device key codes, taps and loop steps (tick, then paint, as the loop does).
 */
public final class Driver {
    /** MicroEmulator's key codes. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
    public static Game game;
    private static Image screen;

    private Driver() {
    }

    /** A new game at the loader screen (0); the game server is a closed port of this machine. */
    public static Game start() {
        MicroEmuTestSupport.init();
        if (GMain.gMidlet == null) {
            GMain.gMidlet = new GMain();
        }
        LoaderScreen.serverHost = "127.0.0.1:1";
        game = new Game();
        screen = Image.createImage(Game.screenWidth, Game.screenHeight);
        return game;
    }

    /** Starts a new game, steps it through the loader (at least a second) to the sound prompt (1). */
    public static Game toSoundPrompt() {
        start();
        long end = System.currentTimeMillis() + 5000;
        while (screenId() != 1 && System.currentTimeMillis() < end) {
            step(1);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return game;
    }

    /** Starts a new game and steps it to the screen with the given id, through the main menu. */
    public static Game startAt(int id) {
        toSoundPrompt();
        key(FIRE); // sound prompt: music off
        if (id != 2) {
            game.setScreen((short) id, false);
        }
        return game;
    }

    public static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            synchronized (game) {
                game.currentScreen.tick();
            }
            game.paint(screen.getGraphics());
        }
    }

    public static void key(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    public static void drag(int x, int y) {
        game.pointerDragged(x, y);
    }

    public static int screenId() {
        return game.currentScreen.screenId;
    }

    public static Screen current() {
        return game.currentScreen;
    }
}
