/*
 * Plays the high jump (event 5 on screen 5) with a scripted runner and keeps the scene and its
 * track in fields. That way attempt() can read the runner state every tick. enter() seeds the
 * event and leaves the pages before play, and attempt() runs until a chosen scroll offset and then
 * jumps. The tests check the result board, the attempts that score 0 and the doping boost.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Driver;

public class HighJumpTest {
    private SceneManager sm;
    private RunTrack run;

    /** Screen 5 with event 5: leaves the shop and the two help pages plus the ready page with the right soft key. */
    private void enter() throws Exception {
        Driver.startAt(2);
        GameUtil.selectedIndex = 2;
        // The score, credits and sceneId are set before the switch to screen 5, so the scene
        // starts as event 5 with no doping credit.
        GameUtil.scores[5] = 0;
        GameUtil.setCredits(0);
        GameUtil.sceneId = 5;
        Driver.game.setScreen((short) 5, false);
        sm = (SceneManager) GameController.currentScreen;
        for (int i = 0; i < 4; i++) {
            Driver.key(Driver.RIGHT_SOFT);
            Driver.step(1);
        }
        // State 2 is the play state reached after the four pages, and the track is read from the
        // scene's level field.
        assertEquals(2, sm.state);
        run = (RunTrack) Peek.field(sm, "level");
    }

    /** Waits out the countdown, runs (OK every 3 ticks) until scrollOffset reaches takeOff, then jumps pressing up. */
    private void attempt(double takeOff) {
        // The first loop waits for a new attempt to begin, the second taps FIRE every third tick
        // until takeOff, and the third holds UP until the attempt ends. Every loop has a cap so a
        // stalled scene fails rather than hangs.
        for (int i = 0; i < 400 && (!run.active || run.runner.finished); i++) Driver.step(1);
        for (int i = 0; i < 500 && !run.runner.finished && GameUtil.scrollOffset < takeOff; i++) {
            if (i % 3 == 0) Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        for (int i = 0; i < 300 && !run.runner.finished; i++) {
            Driver.key(Driver.UP);
            Driver.step(1);
        }
        Driver.step(1);
    }

    @Test
    public void highJumpPlaysFromShopToResults() throws Exception {
        enter();
        for (int k = 0; k < 3; k++) attempt(990);
        Driver.step(130);
        assertEquals(3, sm.state);
        ScoreBoard b = (ScoreBoard) Peek.field(sm, "resultScreen");
        double best = Math.max(b.weights[0], Math.max(b.weights[1], b.weights[2]));
        assertTrue(best > 1.8 && best < 2.9);
        // The score is the best height times 1200, for example 2.0 gives 2400. The top row holds
        // the player's id 2, which comes from selectedIndex.
        assertEquals((int) (best * 3600 / 3), GameUtil.scores[5]);
        assertEquals(2, b.playerIds[b.topIndex]);
        assertEquals(GameUtil.scores[5], b.scores[b.topIndex]);
        boolean[] seen = new boolean[5];
        // Rows are sorted by score from highest down and each of the five ids appears once.
        // Opponents score 2280 to 2820, with a ratio of score / 1200.
        for (int i = 0; i < 5; i++) {
            assertFalse(seen[b.playerIds[i]]);
            seen[b.playerIds[i]] = true;
            assertTrue(i == 0 || b.scores[i] <= b.scores[i - 1]);
            if (i != b.topIndex) {
                assertTrue(b.scores[i] >= 2280 && b.scores[i] <= 2820);
                assertEquals(b.scores[i] / 1200.0, b.ratios[i], 0.006); // shown rounded to 0.01 m
            }
        }
        Driver.key(Driver.LEFT_SOFT); // skips the count-up
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(3, Driver.screenId());
    }

    /** Running past the take-off line, taking off too early and the clock running out each score 0; the best is kept. */
    @Test
    public void failedAttemptsScoreZero() throws Exception {
        enter();
        GameUtil.scores[5] = 1234;
        attempt(2000);
        // A take-off point of 2000 is never reached, so the runner ends the attempt without
        // jumping and short of 1050.
        assertTrue(run.runner.finished && !run.runner.jumping && GameUtil.scrollOffset < 1050);
        attempt(300);
        // Taking off at 300 is too early and the runner falls.
        assertTrue(run.runner.fallen);
        for (int i = 0; i < 400 && (!run.active || run.runner.finished); i++) Driver.step(1);
        // The third attempt gets no input, and 801 steps let its clock run out.
        Driver.step(801);
        assertArrayEquals(new int[] {0, 0, 0}, run.segmentScores);
        Driver.step(130);
        assertEquals(3, sm.state);
        // All three attempts score 0, so the earlier best of 1234 is kept.
        assertEquals(1234, GameUtil.scores[5]);
    }

    @Test
    public void dopingSpendsOneCreditAndRaisesTheSpeedCap() throws Exception {
        enter();
        GameUtil.setCredits(1);
        Driver.key(Driver.LEFT_SOFT);
        Driver.key(Driver.LEFT_SOFT);
        // The second left soft press finds no credit, so only one is spent.
        assertEquals(0, GameUtil.getCredits());
        assertEquals(100, run.boostTime);
        for (int i = 0; i < 400 && !run.active; i++) Driver.step(1);
        for (int i = 0; i < 60; i++) {
            if (i % 3 == 0) Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        assertTrue(run.runner.rotation > 16); // the unboosted cap is 15
        // 60 + 40 steps cover the 100 ticks of boostTime, after which the boost is off.
        Driver.step(40);
        assertFalse(run.boosted);
    }
}
