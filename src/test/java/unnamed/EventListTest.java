/*
 * Drives the event list (screen 3) and the name-entry screen (11) with Driver key presses, taps
 * and loop steps, and checks which screen, score or message each input leads to. Every helper
 * starts a new game, but GameUtil and GameplayScreen.serverUrl are static and carry over between
 * tests. That is why each test seeds the statics it relies on, and why the tests that blank
 * serverUrl put the old value back before they finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Driver;
import Core.Game;

public class EventListTest {

    /**
     * Scores and sequence are set after startAt(2) and before switching to screen 3, so the new
     * list screen is built from them. The ten steps let it settle before its fields are read. A
     * score of -1 marks an unplayed event.
     */
    private static HighScoreScreen eventList(int[] scores) {
        Driver.startAt(2);
        GameUtil.scores = scores;
        GameUtil.sequence = 1;
        Driver.game.setScreen((short) 3, false);
        Driver.step(10);
        return (HighScoreScreen) Driver.current();
    }

    @Test
    public void okOnAnUnplayedRowStartsThatEvent() {
        eventList(new int[]{500, -1, -1, -1, -1, -1, -1});
        // Two presses move the cursor from row 0 to row 2, which is unplayed, so FIRE starts that
        // event: screen 5 with sceneId 2, and its score goes from -1 to 0.
        Driver.key(Driver.DOWN);
        Driver.key(Driver.DOWN);
        Driver.key(Driver.FIRE);
        assertEquals(5, Driver.screenId());
        assertEquals(2, GameUtil.sceneId);
        assertTrue(GameController.currentScreen instanceof OptionsScreen);
        assertEquals(0, GameUtil.scores[2]);
    }

    @Test
    public void playedRowOffersAPaidReplayThatFailsHere() throws Exception {
        HighScoreScreen list = eventList(new int[]{-1, 800, -1, -1, -1, -1, -1});
        Driver.tap(100, 30 + 15 + 30); // row 1: the first tap moves the cursor, the second picks it
        Driver.tap(100, 30 + 15 + 30);
        assertTrue(list.confirmOpen);
        // The right soft key accepts the paid replay. The list stays on screen 3 and shows a
        // message instead, and after 30 steps the prompt has closed.
        Driver.key(Driver.RIGHT_SOFT);
        assertTrue(Peek.await(list, "messageShown", Boolean.TRUE));
        assertEquals(3, Driver.screenId());
        Driver.step(30);
        assertFalse(list.confirmOpen);
        // The cursor is still on row 1, so FIRE opens the prompt again for the cancel that
        // follows.
        Driver.key(Driver.FIRE);
        Driver.key(Driver.LEFT_SOFT); // cancel closes the prompt, a second back leaves
        assertFalse(list.confirmOpen);
        // The bottom-left tap leaves the list for the main menu (2).
        Driver.tap(10, Game.screenHeight - 10);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void saveIconOpensNameEntryWithTheTotalOfPlayedEvents() {
        // The bottom-right tap opens name entry (11). Its target is 500 + 0 + 1200 = 1700, which
        // leaves out the -1 rows.
        eventList(new int[]{500, -1, 0, 1200, -1, -1, -1});
        Driver.tap(Game.screenWidth - 10, Game.screenHeight - 10);
        assertEquals(11, Driver.screenId());
        assertEquals(1700, Peek.field(Driver.current(), "target"));
    }

    private static GameplayScreen nameEntry(int total) {
        Driver.startAt(11);
        GameplayScreen screen = (GameplayScreen) Driver.current();
        screen.setScore(1, total);
        return screen;
    }

    @Test
    public void nameEntrySendsTheScoreThenReturnsToTheMenu() throws Exception {
        GameplayScreen screen = nameEntry(900);
        // With every entry at -1, a failed send can be seen because the first entry stays -1.
        GameUtil.highScores = new int[]{-1, -1, -1, -1, -1};
        Driver.step(5);
        assertEquals(900, Peek.field(screen, "displayedScore"));
        for (char c : "  An 25 ".toCharArray()) { // digits are typed while the field has the focus
            Driver.key(c);
        }
        // The field ends up as "An 25", so the leading and trailing spaces typed in are dropped.
        Driver.key(Driver.FIRE);
        assertEquals("An 25", ((Core.TextField) Peek.field(screen, "nameField")).getText());
        // The send reaches phase 2 with emptyNameText as its message and records no high score.
        // About 50 steps later the screen returns to the menu by itself.
        assertTrue(Peek.await(screen, "phase", 2));
        assertEquals(screen.emptyNameText, Peek.field(screen, "message"));
        assertEquals(-1, GameUtil.highScores[0]);
        Driver.step(51);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void nameEntryRules() {
        GameplayScreen screen = nameEntry(900);
        // A name made only of a space is replaced by "Unknown" on submit.
        Driver.key(' ');
        screen.submitName();
        assertEquals("Unknown", ((Core.TextField) Peek.field(screen, "nameField")).getText());

        nameEntry(900);
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(2, Driver.screenId());

        screen = nameEntry(900);
        String code = GameplayScreen.serverUrl;
        // Even with an empty serverUrl, FIRE ends with the emptyNameText message.
        GameplayScreen.serverUrl = "";
        Driver.key(Driver.FIRE);
        assertEquals(screen.emptyNameText, Peek.field(screen, "message"));
        GameplayScreen.serverUrl = code;

        // With a total of 0, FIRE leaves phase at 0. Left alone for 101 steps, the screen still
        // goes back to the menu.
        screen = nameEntry(0);
        GameplayScreen.serverUrl = "";
        Driver.key(Driver.FIRE); // nothing to send: no message either
        assertEquals(0, Peek.field(screen, "phase"));
        GameplayScreen.serverUrl = code;
        Driver.step(101);
        assertEquals(2, Driver.screenId());
    }
}
