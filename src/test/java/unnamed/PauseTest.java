/*
 * Checks the pause menu, screen 7, over a swimming event. swimming starts event 0 on screen 5 with
 * character 1, leaves the shop and the help page with the right soft key, waits out the countdown
 * and strokes six times, so the swimmer has covered distance before each test pauses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Driver;
import Core.Screen;

public class PauseTest {

    /** Swimming, past the shop, the help page and the countdown, a few strokes in. */
    private static GameScreen swimming() {
        Driver.startAt(2);
        GameUtil.scores = new int[]{0, -1, -1, -1, -1, -1, -1};
        GameUtil.sceneId = 0;
        GameUtil.selectedIndex = 1;
        Driver.game.setScreen((short) 5, false);
        Driver.key(Driver.RIGHT_SOFT); // leaves the shop
        Driver.step(2);
        Driver.key(Driver.RIGHT_SOFT); // closes the help page
        Driver.step(80);
        for (int i = 0; i < 6; i++) {
            Driver.key(Driver.FIRE);
            Driver.step(3);
        }
        return (GameScreen) GameController.currentScreen;
    }

    @Test
    public void resumeKeepsTheEventWhereItStood() {
        GameScreen swim = swimming();
        Screen controller = Driver.current();
        double distance = swim.worldScene.mainSwimmer.elapsed;
        assertTrue(distance > 0);
        // The right soft key during play opens the pause menu, which keeps the running controller
        // as its returnScreen.
        Driver.key(Driver.RIGHT_SOFT);
        assertEquals(7, Driver.screenId());
        assertSame(controller, Driver.current().returnScreen);
        long ticks = GameController.getTicks();
        // Twenty ticks while paused must move neither the swimmer nor the controller's tick count.
        Driver.step(20);
        Driver.key(Driver.CLEAR);
        assertSame(controller, Driver.current());
        assertSame(swim, GameController.currentScreen);
        assertEquals(0, swim.state);
        assertEquals(distance, swim.worldScene.mainSwimmer.elapsed, 0.0);
        assertEquals(ticks, GameController.getTicks());
    }

    @Test
    public void soundRowFlipsTheSetting() {
        swimming();
        GameUtil.musicOn = false;
        Driver.key(Driver.RIGHT_SOFT);
        // The second row is sound: FIRE flips musicOn and the menu stays open.
        Driver.key(Driver.DOWN);
        Driver.key(Driver.FIRE);
        assertTrue(GameUtil.musicOn);
        assertEquals(7, Driver.screenId());
    }

    @Test
    public void quitReleasesTheEventAndSaves() {
        swimming();
        GameUtil.setCredits(3);
        Driver.key(Driver.RIGHT_SOFT);
        // The third row quits, returning to the main menu with no event held and the credits saved
        // as field 2 of the record.
        Driver.key(Driver.DOWN);
        Driver.key(Driver.DOWN);
        Driver.key(Driver.FIRE);
        assertEquals(2, Driver.screenId());
        assertNull(GameController.currentScreen);
        assertEquals("3", Peek.saved()[2]);
    }
}
