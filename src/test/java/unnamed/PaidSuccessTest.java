package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Driver;

/**
 * The success callbacks of the score message and the paid replay (the doping pack's is in
 * LongJumpTest). Core.Network.send never succeeds on this machine, so the tests run them directly.
 */
public class PaidSuccessTest {

    @Test
    public void sentScoreEntersTheTableInOrderAndSaves() {
        Driver.startAt(11);
        GameplayScreen screen = (GameplayScreen) Driver.current();
        GameUtil.highScores = new int[]{900, 500, 500, -1, -1};
        GameUtil.highScoreNames = new String[]{"a", "b", "c", "", ""};
        new SaveAction(screen, "An", 500).execute();
        new SaveAction(screen, "Bo", 100).execute();
        assertArrayEquals(new int[]{900, 500, 500, 500, 100}, GameUtil.highScores);
        assertArrayEquals(new String[]{"a", "An", "b", "c", "Bo"}, GameUtil.highScoreNames);
        assertEquals("a,An,b,c,Bo", Peek.saved()[4]);
        assertEquals(screen.titleText, Peek.field(screen, "message"));
        new SaveAction(screen, "Cy", 50).execute(); // below every entry: replaces the last one
        assertEquals("Cy", GameUtil.highScoreNames[4]);
    }

    @Test
    public void paidReplayStartsTheRowsEvent() {
        Driver.startAt(3);
        HighScoreScreen list = (HighScoreScreen) Driver.current();
        GameUtil.selectedIndex = 0;
        new ActionTask(list, 4).execute();
        assertEquals(5, Driver.screenId());
        assertEquals(4, GameUtil.sceneId);
        assertTrue(GameController.currentScreen instanceof HurdleGameController);
    }
}
