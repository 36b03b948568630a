/*
 * Plays the triple jump, event 6, on GameScreen2, whose private level field is the RunnerScene.
 * enter opens screen 5 with character 1, no credits and a score of 0, then presses through the
 * shop, three help pages and the ready page; attempt plays one jump from countdown to landing.
 * Each test then reads the results or the scene's fields.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Driver;

public class TripleJumpTest {
    private GameScreen2 gs;
    private RunnerScene run;

    /** Screen 5 with event 6: leaves the shop and the three help pages plus the ready page with the right soft key. */
    private void enter() throws Exception {
        Driver.startAt(2);
        GameUtil.selectedIndex = 1;
        GameUtil.scores[6] = 0;
        GameUtil.setCredits(0);
        GameUtil.sceneId = 6;
        Driver.game.setScreen((short) 5, false);
        gs = (GameScreen2) GameController.currentScreen;
        for (int i = 0; i < 5; i++) {
            Driver.key(Driver.RIGHT_SOFT);
            Driver.step(1);
        }
        assertEquals(2, gs.state);
        run = (RunnerScene) Peek.field(gs, "level");
    }

    /** Waits out the countdown, runs (OK every 3 ticks) until scrollOffset reaches takeOff, jumps, and stretches with right. */
    private void attempt(double takeOff, boolean stretch) {
        // Waits until a new attempt is live: running, and the player no longer finished from the
        // previous one.
        for (int i = 0; i < 400 && (!run.running || run.player.finished); i++) Driver.step(1);
        // The 500 and 300 tick bounds end a stuck attempt's loop instead of hanging the test.
        for (int i = 0; i < 500 && !run.player.finished && GameUtil.scrollOffset < takeOff; i++) {
            if (i % 3 == 0) Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        Driver.key(Driver.UP);
        for (int i = 0; i < 300 && !run.player.finished; i++) {
            if (stretch) Driver.key(Driver.RIGHT);
            Driver.step(1);
        }
        Driver.step(1);
    }

    @Test
    public void tripleJumpPlaysFromShopToResults() throws Exception {
        enter();
        attempt(1985, false);
        attempt(1985, true);
        attempt(1985, false);
        Driver.step(130);
        assertEquals(3, gs.state);
        HighScoreTable t = (HighScoreTable) Peek.field(gs, "resultScreen");
        assertTrue(t.distances[0] >= 11 && t.distances[1] > t.distances[0]); // right stretches the jump
        double best = Math.max(t.distances[0], Math.max(t.distances[1], t.distances[2]));
        // Score is the best distance times 200, capped at 4000: 15 m gives 15 * 4000 / 20 = 3000.
        assertEquals(Math.min(4000, (int) (best * 4000 / 20)), GameUtil.scores[6]);
        // Character 1, picked in enter, must head the table.
        assertEquals(1, t.playerIds[t.topIndex]);
        assertEquals(GameUtil.scores[6], t.scores[t.topIndex]);
        boolean[] seen = new boolean[5];
        for (int i = 0; i < 5; i++) {
            assertFalse(seen[t.playerIds[i]]);
            seen[t.playerIds[i]] = true;
            assertTrue(i == 0 || t.scores[i] <= t.scores[i - 1]);
            if (i != t.topIndex) {
                // The other racers score 2650 to 3000, i.e. 13.25 to 15 m at 200 points per metre.
                assertTrue(t.scores[i] >= 2650 && t.scores[i] <= 3000);
                assertEquals(t.scores[i] / 200.0, t.ratios[i], 0.006); // shown rounded to 0.01 m
            }
        }
        Driver.key(Driver.LEFT_SOFT); // skips the count-up
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(3, Driver.screenId());
    }

    /** Overrunning the board, landing before the sand and the clock running out each score 0; the best is kept. */
    @Test
    public void foulsAndShortJumpsScoreZero() throws Exception {
        enter();
        GameUtil.scores[6] = 1234;
        // takeOff 5000 is never reached, so the player runs past the board without jumping and
        // stops short of 2080.
        attempt(5000, false);
        assertTrue(run.player.finished && !run.player.jumping && GameUtil.scrollOffset < 2080);
        attempt(1530, false);
        assertTrue(run.player.finished && run.player.alpha > 41 && run.player.alpha < 51);
        for (int i = 0; i < 400 && (!run.running || run.player.finished); i++) Driver.step(1);
        // Idling 801 ticks lets the third attempt's clock run out; all laneHits zero means the
        // stored 1234 stays best.
        Driver.step(801);
        assertArrayEquals(new int[] {0, 0, 0}, run.laneHits);
        Driver.step(130);
        assertEquals(3, gs.state);
        assertEquals(1234, GameUtil.scores[6]);
    }

    @Test
    public void dopingStacksCreditsAndSpeedsTheFlight() throws Exception {
        enter();
        GameUtil.setCredits(2);
        // The presses spend both credits and raise bonus to 200; the third finds no credit.
        for (int i = 0; i < 3; i++) Driver.key(Driver.LEFT_SOFT);
        assertEquals(0, GameUtil.getCredits());
        assertEquals(200, run.bonus);
        for (int i = 0; i < 400 && !run.running; i++) Driver.step(1);
        for (int i = 0; i < 30; i++) {
            if (i % 3 == 0) Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        Driver.key(Driver.UP);
        Driver.step(1);
        // x is measured over one tick of flight after the jump starts.
        double x = run.player.x;
        Driver.step(1);
        assertEquals(6.0, run.player.x - x, 1e-9); // 5.5 unboosted
    }
}
