/*
 * Plays the sprint, event 2, through OptionsScreen, which holds a play scene and a rank scene.
 * open sets the shared GameUtil state and opens screen 5 as the event list would, and toPlay
 * presses past the shop, the help and the ready page. points repeats the score rule so results can
 * be checked against times.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Driver;

public class RunningTest {
    /** Opens event n as the event list does (screen 5), with character 0 and the given credits. */
    static GameEntity open(int n, int credits) {
        Driver.startAt(3);
        GameUtil.sceneId = n;
        GameUtil.selectedIndex = 0;
        GameUtil.scores = new int[] {-1, -1, -1, -1, -1, -1, -1};
        GameUtil.setCredits(credits);
        Driver.game.setScreen((short) 5, false);
        return GameController.currentScreen;
    }

    /** Right soft key: leaves the shop, then pages through the help and its ready page. */
    static void toPlay(int pages) {
        // pages + 2 presses: one for the shop, one per help page, one for the ready page.
        for (int i = 0; i < pages + 2; i++) {
            Driver.key(Driver.RIGHT_SOFT);
            Driver.step(1);
        }
    }

    static int saved(int event) {
        String[] fields = Peek.saved();
        // Field 3 of the saved record holds the seven event scores, comma-separated, indexed by
        // event.
        return Integer.parseInt(NumberRenderer.split(fields[3], ",")[event]);
    }

    static int points(double seconds) {
        // Time runs in ticks of 1/20 s: 8.5 s is 170 ticks and scores 4000; 10 s is 200 ticks,
        // 4000 - 30 * 20 = 3400; negatives clamp to 0, with no upper cap.
        return Math.max(0, 4000 - ((int) Math.round(seconds * 20) - 170) * 20);
    }

    @Test
    public void sprintFromShopThroughThreeTurnsToResultsAndBackToEventList() throws Exception {
        OptionsScreen s = (OptionsScreen) open(2, 0);
        toPlay(1);
        assertEquals(2, s.state);
        Driver.key(Driver.RIGHT_SOFT); // pause menu over the race, then "continue"
        assertEquals(7, Driver.screenId());
        Driver.key(Driver.FIRE);
        assertEquals(5, Driver.screenId());
        // FIRE on every second tick runs the player until the event leaves state 2, the play
        // state, with a 3000-tick cap.
        for (int i = 0; i < 3000 && s.state == 2; i++) {
            if (i % 2 == 0) {
                Driver.key(Driver.FIRE);
            }
            Driver.step(1);
        }
        NearestSampleRecorder r = (NearestSampleRecorder) Peek.field(s, "rankScene");
        boolean[] seen = new boolean[5];
        for (int i = 0; i < 5; i++) { // each racer's best turn, highest points first
            assertEquals(points(r.times[i]), r.points[i]);
            assertTrue(i == 0 || r.points[i] <= r.points[i - 1]);
            seen[r.racerIds[i]] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2] && seen[3] && seen[4]);
        // playerPlace indexes the row of racer 0, the player.
        assertEquals(0, r.racerIds[r.playerPlace]);
        assertTrue(r.points[r.playerPlace] > 3000);
        assertEquals(r.points[r.playerPlace], GameUtil.scores[2]);
        Driver.step(5);
        Driver.key(Driver.LEFT_SOFT); // the first press skips the count-up
        assertEquals(5, Driver.screenId());
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(3, Driver.screenId());
        assertEquals(GameUtil.scores[2], saved(2));
    }

    @Test
    public void sprintBoostScoreBranchesTimeOutAndBestOnlyRaised() throws Exception {
        OptionsScreen s = (OptionsScreen) open(2, 1);
        toPlay(1);
        Driver.step(61); // three-lamp countdown
        GameScreen3 p = (GameScreen3) Peek.field(s, "playScene");
        assertTrue(p.running);
        for (int i = 0; i < 4; i++) { // two runners behind, two ahead: third place
            p.opponents[i].x = p.player.x + (i < 2 ? -300 : 300);
        }
        Driver.step(1);
        assertEquals(3, p.player.frameHeight);
        // Each left soft press asks for a boost costing a credit; with 1 credit only the first is
        // taken.
        Driver.key(Driver.LEFT_SOFT);
        Driver.key(Driver.LEFT_SOFT); // no credit left: no second boost
        assertEquals(0, GameUtil.getCredits());
        assertTrue(p.boosted);
        assertEquals(100, p.boostTime);
        Driver.key(Driver.FIRE);
        Driver.key(Driver.FIRE);
        assertEquals(0.55, p.player.scaleY, 0);
        assertEquals(31.25, p.player.scaleX, 0);
        p.maxDistance = 1; // 40 s limit: the player is stopped with 0 points
        // state and counter hold elapsed time as state * 20 + counter ticks: 39 * 20 + 19 = 799,
        // so the next step reaches the 40 s limit.
        p.state = 39;
        p.counter = 19;
        Driver.step(1);
        assertTrue(p.player.finished);
        assertEquals(799, p.speed, 0);
        assertEquals(0, p.score);
        int[][] finishes = {{13, 10, 2000}, {7, 10, 4400}, {20, 10, 0}}; // ticks 270, 150, 410
        for (int i = 0; i < finishes.length; i++) {
            // Through points(), the forced ticks 270, 150 and 410 give 2000, 4400 and 0 after
            // clamping.
            p.lastIndex = -1;
            p.state = finishes[i][0];
            p.counter = finishes[i][1];
            Driver.step(1);
            assertEquals(finishes[i][2], p.score);
        }
        // The stored 9000 beats this run, so reaching the results, state 3, leaves it untouched.
        GameUtil.scores[2] = 9000;
        p.lives = 1;
        p.gameOver = true;
        p.lastIndex = 0;
        Driver.step(1);
        assertEquals(3, s.state);
        assertEquals(9000, GameUtil.scores[2]);
    }
}
