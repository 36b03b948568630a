package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import Core.Game;
import Core.GMain;

public class StartTest {

    /** The MIDlet opens its canvas and, as its loop ticks, goes loader -> sound prompt -> main menu. */
    @Test
    public void midletStartsToTheMainMenu() throws Exception {
        MicroEmuTestSupport.init();
        System.setProperty("serverHost", "127.0.0.1:1");
        GMain midlet = new GMain();
        MIDletBridge.setCurrentMIDlet(midlet);
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.startApp();
        DisplayAccess display = access.getDisplayAccess();
        Game game = Game.screenManager;
        assertEquals(0, game.currentScreen.screenId);
        // 240 is the width set by --resizableDevice in MicroEmuTestSupport.
        assertEquals(240, Game.screenWidth);
        waitFor(game, 1);
        // FIRE goes through the display as the device key code the game maps to Canvas.FIRE.
        display.keyPressed(game.getKeyCode(Canvas.FIRE));
        waitFor(game, 2);
        assertTrue(game.currentScreen instanceof MainMenu);
        synchronized (game) {
            access.destroyApp(true); // once the menu has loaded
        }
        System.clearProperty("serverHost");
    }

    private static void waitFor(Game game, int id) throws InterruptedException {
        // Polls every 20 ms for up to 10 s; on timeout the assert reports the screen reached.
        long end = System.currentTimeMillis() + 10000;
        while (game.currentScreen.screenId != id && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(id, game.currentScreen.screenId);
    }
}
