/*
 * Plays swimming, weightlifting and hurdles through Driver inputs, each with a scripted player.
 * The scores are checked against formulas the test works out again from the sprites' timing
 * fields. play() enters an event from the event list and returns the event's GameEntity for the
 * test to inspect, and leave() goes back to the list and checks that the saved record matches the
 * score in memory. The remaining tests cover doping, pause, fouls and the weightlifting clock, and
 * one calls the score methods directly without a scene.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import Core.Driver;

/** Swimming (event 0), weightlifting (1) and hurdles (4), played as the event list starts them. */
public class EventsATest {
    /**
     * Runner distances of the ten hurdles, as the tests compare them with PlayerSprite.distance.
     */
    private static final int[] HURDLES = {750, 1100, 1550, 2100, 2500, 2950, 3400, 3850, 4300, 4750};

    /** Event list row n, character 1, credits as given: the shop is left, then the help (right soft key twice). */
    private static GameEntity play(int event, int credits) {
        // Credits are set after the new game starts, so the value given is the one the event sees.
        Driver.startAt(3);
        GameUtil.selectedIndex = 1;
        GameUtil.setCredits(credits);
        // Marking the row unplayed makes FIRE start the event rather than open the paid replay
        // prompt that a played row gets.
        GameUtil.scores[event] = -1;
        for (int i = 0; i < event; i++) {
            Driver.key(Driver.DOWN);
        }
        Driver.key(Driver.FIRE);
        assertEquals(5, Driver.screenId());
        GameEntity screen = GameController.currentScreen;
        Driver.key(Driver.RIGHT_SOFT);
        Driver.step(1);
        Driver.key(Driver.RIGHT_SOFT);
        Driver.step(1);
        return screen;
    }

    /** Left soft key skips the counting chart, then goes back to the event list, which saves the best score. */
    private static void leave(int event) {
        Driver.key(Driver.LEFT_SOFT);
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(3, Driver.screenId());
        // Field 3 of the saved record is a comma list with one score per event. The entry for this
        // event must equal the score kept in GameUtil.
        String[] fields = Peek.saved();
        assertEquals("" + GameUtil.scores[event], NumberRenderer.split(fields[3], ",")[event]);
    }

    @Test
    public void swimmingStrokesToTheFinishAndScoresThePlayersTime() {
        GameScreen s = (GameScreen) play(0, 0);
        // The test strokes each tick until state leaves 0. The 3000-tick cap makes a stuck race
        // fail instead of hang.
        for (int t = 0; s.state == 0 && t < 3000; t++) {
            Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        assertEquals(1, s.state);
        long ticks = s.worldScene.mainSwimmer.timeOffset; // 20 a second: 4000 + (25 - seconds) * 160
        // Example: 400 ticks (20 s) gives 4000 + (500 - 400) * 160 / 20 = 4800. Below zero the
        // score is clamped to 0.
        assertEquals(Math.max(0, 4000 + (25 * 20 - ticks) * 160 / 20), GameUtil.scores[0]);
        leave(0);
    }

    @Test
    public void hurdlesJumpedOneByOneScoreThePlayersTime() {
        HurdleGameController h = (HurdleGameController) play(4, 0);
        Driver.step(60);
        PlayerSprite p = h.runScene.playerRunner;
        double last = 0;
        // next skips hurdles already passed. UP is pressed once the gap to the next hurdle is less
        // than five times the distance run in the last tick, which is about five ticks ahead.
        for (int t = 0, next = 0; h.state == 0 && t < 3000; t++) {
            while (next < 10 && p.distance > HURDLES[next]) {
                next++;
            }
            if (next < 10 && HURDLES[next] - p.distance < 5 * (p.distance - last)) {
                Driver.key(Driver.UP);
            }
            last = p.distance;
            Driver.step(1);
            assertFalse(p.isAttacking);
        }
        assertEquals(1, h.state);
        // Example: timing 300 gives 3500 + (340 - 300) * 500 / 20 = 4500, and timing 400 gives
        // 2000.
        assertEquals(Math.max(0, 3500 + (17 * 20 - p.timing) * 500 / 20), GameUtil.scores[4]);
        leave(4);
    }

    @Test
    public void weightliftingWinsFourRoundsAndScoresTheirSum() {
        GameStateScreen s = (GameStateScreen) play(1, 0);
        int[] place = {500, 1200, 2400, 3300};
        int expected = 0;
        for (int round = 0; round < 4; round++) {
            PlayerSprite2 p = s.raceScreen.playerRacer;
            for (int t = 0; s.state == 0 && t < 3000; t++) {
                // UP (the lift) is pressed only once the pump count reaches 9 * (level + 1), for
                // example 18 at level 1. Every other tick pumps with FIRE.
                Driver.key(p.stepCount >= 9 * (p.level + 1) ? Driver.UP : Driver.FIRE);
                Driver.step(1);
            }
            assertEquals(1, p.slot);
            // Each round adds 500, plus the time bonus 1000 + (400 - timing) * 2.5, plus the
            // round's place bonus for slot 1. Between rounds state is 4 and the right soft key
            // starts the next round; after the fourth round it is 1.
            expected += 500 + (int) (1000 + (400 - p.timing) * 2.5) + place[round];
            assertEquals(expected, GameUtil.scores[1]);
            assertEquals(round < 3 ? 4 : 1, s.state);
            if (round < 3) {
                Driver.key(Driver.RIGHT_SOFT);
            }
        }
        leave(1);
    }

    @Test
    public void scoreFormulasOfTheThreeEvents() {
        // Both sprites are built without a scene only to call their score methods.
        FrameAnimation swimmer = new FrameAnimation(null);
        PlayerSprite runner = new PlayerSprite(null);
        int[] swim = {4800, 3200, 0}, hurdles = {4500, 2000, 0};
        long[] ticks = {400, 600, 2000}, runTicks = {300, 400, 1000};
        for (int i = 0; i < 3; i++) {
            swimmer.timeOffset = ticks[i];
            assertEquals(swim[i], swimmer.computeTarget());
            runner.timing = runTicks[i];
            assertEquals(hurdles[i], runner.getTimingScore());
        }
        // weightlifting stage: (level - 1) * 100 + time bonus (finishers only) + place bonus of the round
        GameStateScreen g = new GameStateScreen();
        g.raceScreen = new RaceScreen();
        // phase picks the stage the calculator scores. It is set to 2 further down for calcStage2.
        g.raceScreen.phase = 1;
        TurnResolver r = new TurnResolver(g);
        ScoreCalculator winner = lifter(r, g, 6, 300, 1), late = lifter(r, g, 6, 500, 2), out = lifter(r, g, 3, 0, 5);
        // Level 6 gives (6 - 1) * 100 = 500, timing 300 gives 1250 and slot 1 gives 500. The late
        // lifter gets 750 for timing 500 and 400 for slot 2. The lifter out with level 3 gets only
        // 200.
        assertEquals(500 + 1250 + 500, winner.total);
        assertEquals(500 + 750 + 400, late.total);
        assertEquals(200, out.total);
        // a later stage counts only for lifters with a time in the stage before
        g.raceScreen.phase = 2;
        out.stats.timing = 300;
        out.stats.slot = 1;
        out.calcStage2();
        // The lifter out had no time in stage one, so its new timing and slot add nothing.
        assertEquals(200, out.total);
        winner.calcStage2();
        // Stage two adds to the 2250 of stage one: the place bonus 1200, the time bonus 1250 and
        // the level part 500.
        assertEquals(2250 + 1200 + (int) (1000 + 100 * 2.5) + 500, winner.total);
    }

    private static ScoreCalculator lifter(TurnResolver r, GameStateScreen g, int level, long timing, int slot) {
        PlayerSprite2 p = new PlayerSprite2(g);
        p.level = level;
        p.timing = timing;
        p.slot = slot;
        ScoreCalculator c = new ScoreCalculator(r, p);
        c.calcStage1();
        return c;
    }

    @Test
    public void leftSoftKeySpendsACreditOnDopingAndRightSoftKeyPauses() {
        GameScreen swim = (GameScreen) play(0, 1);
        Driver.step(60);
        // The left soft key spends the only credit on doping. The step of 20 in elapsed per stroke
        // is measured after three warm-up strokes.
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(0, GameUtil.getCredits());
        for (int i = 0; i < 3; i++) {
            Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        int before = swim.worldScene.mainSwimmer.elapsed;
        Driver.key(Driver.FIRE);
        Driver.step(1);
        assertEquals(20, swim.worldScene.mainSwimmer.elapsed - before);
        Driver.key(Driver.RIGHT_SOFT);
        // The right soft key pauses: screen 7.
        assertEquals(7, Driver.screenId());

        GameStateScreen lift = (GameStateScreen) play(1, 1);
        Driver.step(60);
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(0, GameUtil.getCredits());
        Driver.key(Driver.FIRE);
        Driver.step(4);
        // Under doping, one FIRE followed by 4 steps leaves the pump count at 4.
        assertEquals(4, lift.raceScreen.playerRacer.stepCount);
        Driver.key(Driver.RIGHT_SOFT);
        assertEquals(7, Driver.screenId());

        // hurdles: with doping the runner goes through a standing hurdle without tripping
        HurdleGameController h = (HurdleGameController) play(4, 1);
        Driver.step(60);
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(0, GameUtil.getCredits());
        PlayerSprite p = h.runScene.playerRunner;
        // With no UP pressed at all, the doped runner passes the first hurdle by 20 without
        // tripping.
        while (p.distance < HURDLES[0] + 20) {
            Driver.step(1);
            assertFalse(p.isAttacking);
        }
        Driver.key(Driver.RIGHT_SOFT);
        assertEquals(7, Driver.screenId());
    }

    @Test
    public void fouls() {
        // hurdles: a runner reaching a standing hurdle too low trips, stops 9 ticks, then restarts slowly
        HurdleGameController h = (HurdleGameController) play(4, 0);
        Driver.step(60);
        PlayerSprite p = h.runScene.playerRunner;
        // The runner never jumps, so it trips within 10 of the first hurdle. Its distance then
        // stays fixed for 9 ticks and grows by one acceleration on the tenth.
        while (!p.isAttacking && p.distance < HURDLES[1]) {
            Driver.step(1);
        }
        assertEquals(HURDLES[0], p.distance, 10);
        double at = p.distance;
        Driver.step(9);
        assertEquals(at, p.distance, 0);
        Driver.step(1);
        assertEquals(at + p.acceleration, p.distance, 1e-9);
        // weightlifting: a lift without enough pumps fails back to level 1
        GameStateScreen s = (GameStateScreen) play(1, 0);
        Driver.step(60);
        PlayerSprite2 lifter = s.raceScreen.playerRacer;
        // 18 pumps reach 9 * (1 + 1), so UP moves the lifter to level 2. A single pump is short of
        // 27, so the next UP fails with state 1, and 8 steps later the level is back to 1.
        for (int i = 0; i < 18; i++) {
            Driver.key(Driver.FIRE);
            Driver.step(1);
        }
        Driver.key(Driver.UP);
        Driver.step(1);
        assertEquals(2, lifter.level);
        Driver.key(Driver.FIRE);
        Driver.key(Driver.UP);
        Driver.step(1);
        assertEquals(1, lifter.state);
        Driver.step(8);
        assertEquals(1, lifter.level);
    }

    @Test
    public void clockRunningOutWithTwoLiftersUnfinishedEndsTheRound() {
        GameStateScreen s = (GameStateScreen) play(1, 0);
        Driver.step(60);
        ((PlayerSprite2) s.raceScreen.racers.elementAt(1)).state = 3; // an opponent that never finishes
        Driver.step(120 * 20 + 5);
        assertEquals(5, s.raceScreen.playerRacer.slot);
        assertEquals(1, s.state);
    }
}
