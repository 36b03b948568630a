/*
 * Plays the long jump (event 3), which RunningTest.open and toPlay enter. One test is a full
 * three-attempt game played by a bot. Another sets runner fields directly to reach the foul branch
 * and each score branch. The third follows a doping shop purchase that stays unpaid until the
 * success callback runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import Core.Driver;
import Core.Game;

public class LongJumpTest {
    @Test
    public void longJumpFromShopThroughThreeAttemptsToResultsAndNameEntry() throws Exception {
        GameStateScreen2 s = (GameStateScreen2) RunningTest.open(3, 0);
        RunningTest.toPlay(3);
        double best = 0;
        // Each tick the bot does one of four things. It records the jump (alpha) once an attempt
        // has finished, or presses RIGHT every other tick while in the air. Within 30 of the
        // baseline it takes off with UP, and otherwise it runs with FIRE every other tick.
        for (int i = 0; i < 3000 && s.state == 2; i++) {
            RunScreen p = (RunScreen) Peek.field(s, "runnerScene");
            JumpingCharacter j = p.runnerSprite;
            if (j.finished) {
                best = Math.max(best, j.alpha);
            } else if (j.jumping) {
                if (i % 2 == 0) {
                    Driver.key(Driver.RIGHT); // jump further
                }
            } else if (GameUtil.scrollOffset > p.baseline - 30) {
                Driver.key(Driver.UP);
            } else if (i % 2 == 0) {
                Driver.key(Driver.FIRE);
            }
            Driver.step(1);
        }
        // Below 42 a jump can score 0, for example 41.9 in the branch test, so the formula below
        // holds only above it.
        assertTrue(best > 42);
        // Example: 45 gives (45 - 40) * 4000 / 20 = 1000. The result is capped at 4000.
        int expected = Math.min(4000, (int) ((best - 40) * 4000 / 20));
        assertEquals(expected, GameUtil.scores[3]);
        ScoreTable t = (ScoreTable) Peek.field(s, "routeScene");
        boolean[] seen = new boolean[5];
        // Rows are sorted by score from highest down. The player's row holds id 0 with a rate of
        // best - 40, and an opponent scoring 2000 shows a rate of 10.
        for (int i = 0; i < 5; i++) {
            assertTrue(i == 0 || t.scores[i] <= t.scores[i - 1]);
            if (i == t.topIndex) {
                assertEquals(0, t.playerIds[i]);
                assertEquals(expected, t.scores[i]);
                assertEquals(best - 40, t.rates[i], 0.01);
            } else { // opponents: 1800..2500 points, 20 m per 4000
                assertTrue(t.scores[i] >= 1800 && t.scores[i] <= 2500);
                assertEquals(t.scores[i] * 20 / 4000.0, t.rates[i], 0.01);
            }
            seen[t.playerIds[i]] = true;
        }
        // Each of the five ids must appear somewhere in the table.
        assertTrue(seen[0] && seen[1] && seen[2] && seen[3] && seen[4]);
        Driver.step(5);
        Driver.key(Driver.RIGHT_SOFT); // the first press skips the count-up
        assertEquals(5, Driver.screenId());
        Driver.key(Driver.RIGHT_SOFT);
        // The second press goes on to name entry (11), whose target is the score, and the saved
        // record holds the same score.
        assertEquals(11, Driver.screenId());
        assertEquals(new Integer(expected), Peek.field(Driver.current(), "target"));
        assertEquals(expected, RunningTest.saved(3));
    }

    @Test
    public void longJumpBoostFoulAndScoreBranches() throws Exception {
        GameStateScreen2 s = (GameStateScreen2) RunningTest.open(3, 1);
        RunningTest.toPlay(3);
        // The three-lamp countdown takes 61 steps, after which the runner is running.
        Driver.step(61); // three-lamp countdown
        RunScreen p = (RunScreen) Peek.field(s, "runnerScene");
        JumpingCharacter j = p.runnerSprite;
        assertTrue(p.running);
        Driver.key(Driver.LEFT_SOFT);
        Driver.key(Driver.LEFT_SOFT); // no credit left: no second boost
        assertEquals(0, GameUtil.getCredits());
        assertEquals(100, p.boostTime);
        Driver.key(Driver.FIRE);
        Driver.key(Driver.FIRE);
        // After two runs under the boost, the test expects scaleY at 1.5 and scaleX at 25.
        assertEquals(1.5, j.scaleY, 0);
        assertEquals(25, j.scaleX, 0);
        // Going past the baseline by 11 without a jump ends the attempt as a foul, recorded with
        // laneIndex 120 and 0 points.
        GameUtil.scrollOffset = p.baseline + 11; // ran past the line without jumping
        Driver.step(1);
        assertTrue(j.finished);
        assertEquals(120, p.laneIndex); // recorded: 0 points
        assertEquals(0, p.score);
        double[][] jumps = {{41.9, 0}, {50, 2000}, {65, 4000}};
        for (int i = 0; i < jumps.length; i++) {
            // Setting laneIndex back to -1 lets the next step score the forced alpha: 41.9 scores
            // 0, 50 scores 2000 and 65 reaches the 4000 cap.
            p.laneIndex = -1;
            j.alpha = jumps[i][0];
            Driver.step(1);
            assertEquals((int) jumps[i][1], p.score);
        }
    }

    @Test
    public void shopPurchaseEndsUnpaidAndOnlyTheSuccessCallbackAddsCredits() throws Exception {
        // The game starts with 2 credits. DOWN picks the four-pack offer, and the two FIRE presses
        // confirm it and send the SMS.
        GameEntity e = RunningTest.open(3, 2);
        DopingShop shop = (DopingShop) Peek.field(e, "menuScene");
        Driver.key(Driver.DOWN);
        Driver.key(Driver.FIRE); // "buy 4 packs?"
        Driver.key(Driver.FIRE); // SMS to 9004
        assertTrue(Peek.await(shop, "buyStatus", new Integer(3)));
        // buyStatus 3 leaves the credits unchanged, and 26 steps later it is back to 0.
        assertEquals(2, GameUtil.getCredits());
        Driver.step(26);
        assertEquals(0, shop.buyStatus);
        // Only the success callback adds the 4 packs: 2 + 4 = 6, saved as field 2.
        new AddPointsAction(shop, 4).execute();
        assertEquals(6, GameUtil.getCredits());
        assertEquals("6", Peek.saved()[2]);
        Image frame = Image.createImage(Game.screenWidth, Game.screenHeight);
        shop.paint(frame.getGraphics());
        int[] pixel = new int[1]; // inside the panel frame's right edge, which meets its right corners
        // The pixel 10 from the right at mid-height must be white.
        frame.getRGB(pixel, 0, 1, Game.screenWidth - 10, Game.screenHeight / 2, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }
}
