/*
 * Runs a game as four screens in turn: a shop screen, a two-hint tutorial, a run-and-jump track
 * played over several attempts, and a scoreboard. The int field state picks which screen gets each
 * frame update, each input event and each paint. pause() is the per-frame update. When the active
 * screen reports that it is done, pause() calls setState to build the next screen and then drops
 * the old one, giving the order 1, 0, 2, 3. The update and paint code for the track share the
 * camera offsets GameUtil.scrollOffset and GameUtil.distance. Every dispatch method catches
 * Exception, so a failure inside one screen skips the rest of that call rather than ending the
 * loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds at most one live object per screen. Each field is filled lazily by setState and cleared by
 * pause() once its screen hands over, so a null field means that screen is not running.
 */
public final class SceneManager extends GameEntity {
    /**
     * 0 is the tutorial hints, 1 the shop screen, 2 the track and 3 the scoreboard. Any other
     * value makes every dispatch method do nothing.
     */
    public int state;
    /**
     * Set only between setState(2) and the moment trackDone is seen. setState(3) reads its segment
     * arrays, so it must still be set when state 3 starts.
     */
    private RunTrack level;
    /**
     * Built once in setState(3) from the finished track's results and never cleared by pause().
     */
    private ScoreBoard resultScreen;
    /**
     * Wraps the tutorial panel. Its dirty flag is what pause() checks to leave state 0.
     */
    private ScreenState helpScreen;
    /**
     * Created and entered in setState(1), ticked by pause(), and released once it reports
     * finished.
     */
    private DopingShop introScreen;

    /**
     * Always restarts at the shop screen. If introScreen is still set, setState reuses it without
     * calling enter again.
     */
    public final void reset() {
        this.setState(1);
    }


    /**
     * Records the new state and builds that screen only if its field is null, so calling this
     * twice for the same state never builds a second object. Cases other than 0 to 3 just store
     * the number.
     */
    private void setState(int newState) {
        this.state = newState;
        switch (newState) {
            case 1:      //STATE_INTRO
                // enter() runs only on a freshly built shop screen, not on one that is reused.
                if (this.introScreen == null) {
                    this.introScreen = new DopingShop();
                    this.introScreen.enter();
                    break;
                } break;
            case 2:      //STATE_LEVEL
                // The background music is stopped when the track starts, and only if music is
                // switched on.
                if (GameUtil.musicOn) {
                    GameUtil.bgMusic.stop();
                }
                if (this.level == null) {
                    this.level = new RunTrack();
                    break;
                } break;
            case 3:      //STATE_RESULT
                // Fills the board before building its renderer: the player's best attempt goes in
                // slot 0, random rivals fill the other slots, then everything is sorted.
                if (this.resultScreen == null) {
                    this.resultScreen = new ScoreBoard();
                    final ScoreBoard board = this.resultScreen;
                    // These are the level's own arrays, assigned by reference, which is why this
                    // must run before pause() disposes the level.
                    final double[] scores = this.level.segmentTimes;
                    final int[] results = this.level.segmentScores;
                    // The runner's frameCount is used as the player's id on the board and as the
                    // value passed to the rival draw.
                    final int playerId = this.level.runner.frameCount;
                    board.weights = scores;
                    board.ids = results;
                    board.size = 0;
                    // Finds the largest attempt value. The test is strict, so on a tie the earlier
                    // index wins. For weights {1.9, 2.4, 2.4} size ends at 1.
                    double max = board.weights[0];
                    for (int i = 0; i < board.weights.length; ++i) {
                        if (max < board.weights[i]) {
                            max = board.weights[i];
                            board.size = i;
                        }
                    }
                    // Slot 0 takes the player's id, the score of the best attempt and that
                    // attempt's value.
                    board.topIndex = 0;
                    board.playerIds[0] = playerId;
                    board.scores[0] = board.ids[board.size];
                    board.ratios[0] = board.weights[board.size];
                    // These are the rival ids to draw from. Each pick is removed below, so no id
                    // is drawn twice.
                    final Vector elements = new Vector();
                    elements.addElement("0");
                    elements.addElement("1");
                    elements.addElement("2");
                    elements.addElement("3");
                    elements.addElement("4");
                    // For each remaining slot, one rival id is drawn, given a random score between
                    // 2280 and 2820, and given a ratio equal to that score times 3 divided by the
                    // board's timeLimit.
                    for (int j = 1; j < board.scores.length; ++j) {
                        // Returns an index into elements, not an id. The id comes from parsing the
                        // string at that index, and the entry is then removed.
                        final int k = GameUtil.pickRandomDifferent(elements, playerId);
                        final int l = Integer.parseInt((String)elements.elementAt(k));
                        board.scores[j] = GameUtil.randomIntInRange(2280, 2820);
                        board.ratios[j] = board.scores[j] * 3 / board.timeLimit;
                        board.playerIds[j] = l;
                        elements.removeElementAt(k);
                    }
                    // The board is sorted after every slot is filled, so the player's row can end
                    // up anywhere.
                    board.sortByScore();
                    final ScoreBoard resultScreen = this.resultScreen;
                    (resultScreen.renderer = new ResultScreen()).setup(3, resultScreen.playerIds, resultScreen.ratios, resultScreen.scores, 2);
                    break;
                } break;
            case 0:      //STATE_MENU
                // The tutorial panel holds two messages whose screen regions match the touch zones
                // in handleTouch.
                if (this.helpScreen == null) {
                    (this.helpScreen = new ScreenState()).screen = new TutorialPanel();
                    this.helpScreen.screen.setCapacity(2);
                    // The run hint covers the lower two thirds: it starts at y = height/3 and is
                    // 2*height/3 tall. The high-jump hint below covers the top third.
                    helpScreen.screen.addMessage(HintText.runHints[0], 0, Core.Game.screenHeight / 3, Core.Game.screenWidth, 2 * Core.Game.screenHeight / 3);
                    helpScreen.screen.addMessage(HintText.highJumpHints[0], 0, 0, Core.Game.screenWidth, Core.Game.screenHeight / 3);
                    helpScreen.screen.currentIndex = 0;
                    break;
                }
                break;

        }
    }


    /**
     * The per-frame update for the current screen. It also decides each hand-over: when a screen
     * finishes, setState builds the next one before the old field is cleared.
     */
    public final void pause() {
        try {
            switch (this.state) {
                case 0:      //STATE_MENU
                    if (this.helpScreen == null) {
                        return;
                    }

                    this.helpScreen.screen.update();
                    // Closing the panel marks the wrapper dirty. Either flag is enough to move on
                    // to the track.
                    if (this.helpScreen.screen.closed) {
                        this.helpScreen.dirty = true;
                    }
                    // setState(2) runs first and the wrapper is dropped afterwards, so the next
                    // frame finds state 2 with a level ready.
                    if (this.helpScreen.dirty) {
                        this.setState(2);   //STATE_LEVEL
                        this.helpScreen.screen = null;
                        this.helpScreen = null;
                        break;
                    }
                    break;

                case 1:      // STATE_INTRO
                    if (this.introScreen == null) {
                        return;
                    }

                    // The shop screen advances one step, then its finished flag is checked in the
                    // same frame.
                    this.introScreen.tick();
                    if (this.introScreen.finished) {
                        // The tutorial is entered before the shop screen is released and nulled.
                        this.setState(0);   //STATE_MENU
                        this.introScreen.release();
                        this.introScreen = null;
                        break;
                    }
                    break;

                case 2: //STATE_LEVEL
                    if (this.level == null) {
                        return;
                    }
                    // The track runs the race only while active. Before that, the else branch
                    // below plays the intro until it finishes.
                    final RunTrack run = this.level;
                    if (run.active) {
                        if (!run.runner.finished) {
                            // startX is the countdown for the attempt, one unit per frame. paint
                            // shows startX/20, so the 800 set for each new attempt reads 40.
                            --run.startX;
                            if (run.startX <= 0) {
                                run.startX = 0;
                                // Running out of time before any result has been recorded
                                // (delayFrames still -1) ends the attempt with a value of 0.
                                if (run.delayFrames == -1) {
                                    run.phase = 0;
                                    run.runner.finished = true;
                                    run.delayFrames = 120;
                                    if (run.segmentsLeft > 0) {
                                        // The slot is 3 - segmentsLeft. With segmentsLeft at 3 the
                                        // slot is 0, and with segmentsLeft at 1 it is 2.
                                        run.segmentTimes[3 - run.segmentsLeft] = 0.0;
                                        run.currentTime = run.segmentTimes[3 - run.segmentsLeft];
                                        // The score is the attempt value times 1200. A value of 0
                                        // gives 0, and 2.5 gives 3000.
                                        run.segmentScores[3 - run.segmentsLeft] = (int)(run.currentTime * 3600.0 / 3.0);
                                        run.displayScore = run.segmentScores[3 - run.segmentsLeft];
                                        run.startRun();
                                    }
                                }
                            }
                        }
                        // A boost lasts boostTime frames and ends on the frame the count reaches
                        // 0.
                        if (run.boosted) {
                            --run.boostTime;
                            if (run.boostTime <= 0L) {
                                run.boostTime = 0L;
                                run.boosted = false;
                            }
                        }
                        // The result popup slides down 10 px per frame and stops at mid-screen.
                        // With a height of 320 it stops at y = 160.
                        if (run.running) {
                            run.pointerY += 10;
                            if (run.pointerY >= Core.Game.screenHeight / 2) {
                                run.pointerY = Core.Game.screenHeight / 2;
                            }
                        }
                        // Once pace is above 2.8, any nonzero stunFrames is clamped to 1.
                        if (run.runner.pace > 2.8 && run.runner.stunFrames != 0) {
                            run.runner.stunFrames = 1;
                        }
                        // A finished attempt first records its result once, then waits out
                        // delayFrames, then starts the next attempt or marks the track done.
                        if (run.runner.finished) {
                            // A delayFrames value of -1 means nothing has been recorded yet.
                            // Setting it to 120 makes sure the result is written only once per
                            // attempt.
                            if (run.delayFrames == -1) {
                                run.delayFrames = 120;
                                if (run.segmentsLeft > 0) {
                                    double d;
                                    // Knocking the crossbar down scores 0. Otherwise the runner's
                                    // pace is used, clamped so it is never negative. For example,
                                    // a pace of 2.35 becomes 2820 points.
                                    if (run.runner.fallen) {
                                        d = 0.0;
                                    }
                                    else {
                                        d = run.runner.pace;
                                    }
                                    if (d < 0.0) {
                                        d = 0.0;
                                    }
                                    run.segmentTimes[3 - run.segmentsLeft] = d;
                                    run.currentTime = run.segmentTimes[3 - run.segmentsLeft];
                                    run.segmentScores[3 - run.segmentsLeft] = (int)(run.currentTime * 3600.0 / 3.0);
                                    run.displayScore = run.segmentScores[3 - run.segmentsLeft];
                                    run.startRun();
                                }
                            }
                            if (run.delayFrames > 0) {
                                --run.delayFrames;
                            }
                            else if (run.segmentsLeft > 1) {
                                // More attempts remain: every runner, timer and crossbar field is
                                // put back to its starting value for a fresh run-up.
                                --run.segmentsLeft;
                                // distance and scrollOffset are shared GameUtil state, so they
                                // must be zeroed before each attempt. The crossbar placement below
                                // depends on them.
                                GameUtil.distance = GameUtil.scrollOffset = 0.0;
                                // delayFrames goes back to -1 so the next finish records its own
                                // result, and active is set to false so the intro plays again.
                                run.delayFrames = -1;
                                run.startX = 800;
                                run.active = false;
                                run.running = false;
                                run.boosted = false;
                                run.boostTime = 0L;
                                run.intro.reset();
                                run.runner.imageCount = 0;
                                run.runner.frameWidth = 0;
                                run.runner.alpha = 0.0;
                                run.runner.rotation = 0.0;
                                run.runner.scaleX = 0.0;
                                run.runner.scaleY = 0.0;
                                run.runner.baseSpeed = 10.0;
                                run.runner.verticalVelocity = 10.0;
                                run.runner.pace = 0.0;
                                run.runner.frameHeight = 1;
                                run.runner.setPosition(run.runner.ax, run.runner.ay);
                                run.runner.setVelocity(run.runner.ax, run.runner.ay);
                                run.runner.visible = true;
                                run.runner.finished = false;
                                run.runner.fallen = false;
                                run.runner.resetFlags();
                                run.runner.startIdle();
                                // The crossbar is placed at its world position: finishX, and 90 px
                                // above the runner's baseline. The camera was just zeroed, so its
                                // screen position is the same as its world position.
                                run.crossbar.startX = RunTrack.finishX;
                                run.crossbar.startY = run.runnerY - 90.0;
                                run.crossbar.setPosition(run.crossbar.startX - GameUtil.scrollOffset, run.crossbar.startY - GameUtil.distance);
                                run.crossbar.setTarget(run.crossbar.x - 2.0, run.crossbar.y - 1.0);
                                run.phase = 0;
                            }
                            else {
                                // On the last attempt segmentsLeft drops to 0 and trackDone is
                                // set. The check after this block then switches to the scoreboard.
                                --run.segmentsLeft;
                                run.trackDone = true;
                            }
                            // The runner keeps animating only while the countdown has time left.
                            if (run.startX > 0) {
                                run.runner.animate();
                            }
                        }
                        else {
                            // A jumping runner moves in the air. A runner who is not jumping
                            // builds up speed on the ground in the branch below.
                            if (run.runner.jumping) {
                                // While stunFrames is above 0 the runner climbs: 0.75 px per frame
                                // when boosted, 0.5 otherwise. skipSlowdown cancels the climb for
                                // one frame only. The camera height follows only once the runner
                                // is above mid-screen.
                                if (run.runner.stunFrames > 0) {
                                    if (run.skipSlowdown) {
                                        run.skipSlowdown = false;
                                    }
                                    else if (run.boosted) {
                                        run.runner.y -= 0.75;
                                        if (run.runner.y < Core.Game.screenHeight / 2) {
                                            GameUtil.distance -= 0.75;
                                        }
                                    }
                                    else {
                                        run.runner.y -= 0.5;
                                        if (run.runner.y < Core.Game.screenHeight / 2) {
                                            GameUtil.distance -= 0.5;
                                        }
                                    }
                                    // Horizontal drift is 0.6 px per frame in both branches.
                                    // scrollOffset moves by the same amount so the runner stays in
                                    // the same place on screen.
                                    if (run.boosted) {
                                        run.runner.x += 0.6;
                                        GameUtil.scrollOffset += 0.6;
                                    }
                                    else {
                                        run.runner.x += 0.6;
                                        GameUtil.scrollOffset += 0.6;
                                    }
                                }
                                else {
                                    // Once stunFrames is used up the runner moves forward 2 px per
                                    // frame and stops climbing.
                                    run.runner.x += 2.0;
                                    GameUtil.scrollOffset += 2.0;
                                }
                            }
                            else {
                                // rotation is used as ground speed. It loses 1 per frame when no
                                // tap has set scaleY, and gains scaleY otherwise.
                                if (run.runner.scaleY == 0.0) {
                                    --run.runner.rotation;
                                }
                                run.runner.rotation += run.runner.scaleY;
                                if (run.runner.rotation < 0.0) {
                                    run.runner.rotation = 0.0;
                                }
                                else if (run.runner.rotation > run.runner.scaleX) {
                                    // Going over the cap scaleX subtracts scaleY + 0.5. For
                                    // example, with rotation 5, scaleY 1 and cap 5, the sum 6 goes
                                    // over the cap and becomes 4.5.
                                    run.runner.rotation -= run.runner.scaleY + 0.5;
                                }
                                // Any positive speed switches the runner to the running animation,
                                // but only on the first frame it is not already running. A speed
                                // of 0 goes back to idle.
                                if (run.runner.rotation > 0.0) {
                                    final RacerSprite runner = run.runner;
                                    if (!runner.running) {
                                        runner.resetFlags();
                                        runner.running = true;
                                        runner.imageCount = 2;
                                        runner.frameWidth = 0;
                                    }
                                }
                                else {
                                    run.runner.startIdle();
                                }
                                // Runner and camera move by the same speed, so the runner holds
                                // its place on screen while the track scrolls.
                                run.runner.x += run.runner.rotation;
                                GameUtil.scrollOffset += run.runner.rotation;
                                // If more than 14 ticks pass since the last recorded input, the
                                // taps' effect (scaleX and scaleY) is cleared, and speed then
                                // decays by 1 per frame.
                                if (GameController.getTicks() - run.lastTick > 14L) {
                                    run.phase = 0;
                                    run.runner.scaleY = 0.0;
                                    run.runner.scaleX = 0.0;
                                }
                                // Running past horizon without jumping ends the attempt with
                                // time 0 and plays the losing animation.
                                if (GameUtil.scrollOffset > run.horizon) {
                                    run.phase = 0;
                                    run.runner.finished = true;
                                    if (run.delayFrames == -1) {
                                        run.delayFrames = 120;
                                        if (run.segmentsLeft > 0) {
                                            run.segmentTimes[3 - run.segmentsLeft] = 0.0;
                                            run.currentTime = run.segmentTimes[3 - run.segmentsLeft];
                                            run.segmentScores[3 - run.segmentsLeft] = (int)(run.currentTime * 3600.0 / 3.0);
                                            run.displayScore = run.segmentScores[3 - run.segmentsLeft];
                                            run.startRun();
                                        }
                                    }
                                    // The losing animation starts on every frame spent past
                                    // horizon, and the result is still recorded only once.
                                    run.runner.startLosing();
                                }
                            }
                            // alpha is the distance run past the start marker divided by 50, the
                            // same 50 px per metre that paint uses. 100 px past the start gives
                            // 2.0. It is never below 0.
                            run.runner.alpha = (run.runner.x - (run.segmentPositions[0] + run.runnerX)) / 0.5 / 100.0;
                            if (run.runner.alpha < 0.0) {
                                run.runner.alpha = 0.0;
                            }
                            run.runner.animate();
                        }
                        // Hit test runs only while airborne with stunFrames used up, and only
                        // while the crossbar is not already falling. Runner coordinates are shifted
                        // by the scroll so both boxes are in screen space.
                        if (run.runner.jumping && run.runner.stunFrames <= 0 && !run.crossbar.paused
                                && GameUtil.collidesRect((int)(run.runner.vx - GameUtil.scrollOffset),
                                        (int)(run.runner.vy - run.runner.height / 2 - GameUtil.distance),
                                        run.runner.width, run.runner.height, (int)run.crossbar.targetX, (int)run.crossbar.targetY,
                                        run.crossbar.widthUnits, run.crossbar.heightUnits)) {
                            run.crossbar.paused = true;
                            run.runner.fallen = true;
                        }
                        // A struck crossbar drops 3 px down and 1 px right per frame until it reaches
                        // finishY, then it stops falling.
                        if (run.crossbar.paused) {
                            run.crossbar.startX += 1.0;
                            run.crossbar.startY += 3.0;
                            run.crossbar.setPosition(run.crossbar.startX - GameUtil.scrollOffset, run.crossbar.startY - GameUtil.distance);
                            run.crossbar.setTarget(run.crossbar.x - 2.0, run.crossbar.y - 1.0);
                            if (run.crossbar.y >= RunTrack.finishY - GameUtil.distance) {
                                run.crossbar.y = RunTrack.finishY - GameUtil.distance;
                                run.crossbar.paused = false;
                            }
                        }
                        // The crossbar is re-placed every frame from its world position minus the
                        // scroll, so it stays fixed on the track while the camera moves.
                        run.crossbar.setPosition(run.crossbar.startX - GameUtil.scrollOffset, run.crossbar.startY - GameUtil.distance);
                        run.crossbar.setTarget(run.crossbar.x - 2.0, run.crossbar.y - 1.0);
                        // The background's visible height shrinks or grows with the camera's
                        // vertical offset.
                        run.background.height = (int)(run.background.horizon - GameUtil.distance);
                    }
                    else {
                        // Before the race is active, only the intro animation advances. Time,
                        // speed and camera stay still until it reports finished.
                        run.intro.advance();
                        if (run.intro.isFinished()) {
                            run.active = true;
                        }
                    }
                    // setState(3) runs before dispose() and before the field is nulled, because
                    // building the scoreboard reads this level's arrays.
                    if (this.level.trackDone) {
                        this.setState(3);
                        this.level.dispose();
                        this.level = null;
                        break;
                    }
                    break;

                // The scoreboard only needs its renderer updated. There is no hand-over out of
                // state 3 here.
                case 3: //STATE_RESULT
                    if (this.resultScreen != null) {
                        final ScoreBoard resultScreen = this.resultScreen;
                        if (resultScreen.renderer != null) {
                            resultScreen.renderer.update();
                            break;
                        }
                        break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one input to the current screen: the shop screen's activate, or the track's tickRun
     * with the given tick, or the scoreboard renderer's toggleRunning.
     */
    public final void setTimeStep(final long tick) {
        try {
            switch (this.state) {
                case 0:      // STATE_MENU
                    if (this.helpScreen == null) {
                        return;
                    }
                    break;
                case 1:      // STATE_INTRO
                    if (this.introScreen == null) {
                        return;
                    }

                    // In state 0 nothing is forwarded. The null check only guards the return.
                    this.introScreen.activate();
                    break;
                case 2:      // STATE_LEVEL
                    if (this.level == null) {
                        return;
                    }

                    // tickRun receives the caller's tick directly, whereas a touch in the lower
                    // zone passes the previous tap time.
                    this.level.tickRun(tick);
                    break;
                case 3:      // STATE_RESULT
                    if (this.resultScreen == null) {
                        return;
                    }

                    final ScoreBoard resultScreen = this.resultScreen;
                    if (resultScreen.renderer != null) {
                        resultScreen.renderer.toggleRunning();
                        break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one input to the shop screen's selectUp or to the track's tickJump. States 0 and 3
     * ignore it.
     */
    public final void updateTime(final long tick) {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }
                    this.introScreen.selectUp();
                    break;
                case 2:
                    if (this.level != null) {
                        this.level.tickJump(tick);
                        break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the shop screen reacts, through selectDown. Exceptions here are caught without being
     * printed.
     */
    public final void updateLate(final long tick) {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }

                    this.introScreen.selectDown();
                    break;
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Only the shop screen reacts, through selectLeft. The state 0 branch does nothing beyond its
     * null check.
     */
    public final void stop() {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }

                    this.introScreen.selectLeft();
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the shop screen reacts, through selectRight.
     */
    public final void updateFrame(final long tick) {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }

                    this.introScreen.selectRight();
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes a touch to the current screen. On the track the screen is split into zones that are
     * tested in order, and the first match wins.
     */
    public final void handleTouch(final int x, final int y, final long tick) {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }

                    this.helpScreen.screen.onTouch(x, y);
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }

                    this.introScreen.pointerPressed(x, y);
                    break;
                case 2:
                    if (this.level == null) {
                        return;
                    }
                    final RunTrack run = this.level;
                    // The 40 px square in the top-right corner goes to the menu. It is tested
                    // first, so it works even after the attempt has finished.
                    if (x >= Core.Game.screenWidth - 40 && y <= 40) {
                        RunTrack.gotoMenu();
                        break;
                    }
                    // Once pace is above 2.8 or the attempt has finished, every other zone is
                    // ignored.
                    if (run.runner.pace > 2.8 || run.runner.finished) {
                        break;
                    }
                    // The 35 px square in the top-left corner uses a boost. It sits inside the
                    // jump zone, so it must be tested before it.
                    if (x >= 0 && x <= 35 && y >= 0 && y <= 35) {
                        run.useBoost();
                        break;
                    }
                    // upper third of the screen jumps, the rest of it runs
                    if (x >= 0 && x <= Core.Game.screenWidth && y >= 0 && y <= Core.Game.screenHeight / 3) {
                        // The top third of the screen jumps. A touch at exactly y = height/3 lands
                        // here rather than in the run zone, because this test comes first. For
                        // example, with a height of 320, y = 106 jumps.
                        final long ticks = GameController.getTicks();
                        if (run.runner.jumping) {
                            // In mid-air, a press at least 1 tick after lastTick triggers
                            // tickJump. Otherwise only lastTick moves.
                            if (run.pressStart - run.lastTick >= 1L) {
                                run.tickJump(run.pressStart);
                            }
                            else {
                                run.lastTick = run.pressStart;
                            }
                        }
                        else {
                            run.tickJump(run.pressStart);
                        }
                        // The current time is stored after tickJump has been given the previous
                        // press time, so each call sees the timestamp of the press before it.
                        run.pressStart = ticks;
                        break;
                    }
                    if (x >= 0 && x <= Core.Game.screenWidth && y >= Core.Game.screenHeight / 3 && y <= Core.Game.screenHeight) {
                        final long ticks2 = GameController.getTicks();
                        // tickRun is given the time of the previous tap before lastTapTime is
                        // replaced, so each call sees the gap between taps.
                        run.tickRun(run.lastTapTime);
                        run.lastTapTime = ticks2;
                        break;
                    }
                    break;
                case 3:
                    if (this.resultScreen == null) {
                        return;
                    }
                    final ScoreBoard resultScreen = this.resultScreen;
                    if (resultScreen.renderer != null) {
                        resultScreen.renderer.handlePointer(x, y);
                        break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a back-style action to the current screen: rewind the tutorial, cancel the shop
     * screen, use a boost on the track, or goBack on the scoreboard.
     */
    public final void dispose() {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    this.helpScreen.screen.rewind();
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }
                    this.introScreen.cancel();
                    break;
                case 2:
                    if (this.level == null) {
                        return;
                    }

                    // On the track this action uses a boost, the same as the top-left touch zone.
                    this.level.useBoost();
                    break;
                case 3: {
                    if (this.resultScreen == null) {
                        return;
                    }
                    final ScoreBoard resultScreen = this.resultScreen;
                    if (resultScreen.renderer != null) {
                        resultScreen.renderer.goBack();
                        break;
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a confirm-style action: confirm on the tutorial, buy on the shop screen, the menu on
     * the track, or submitScore on the scoreboard.
     */
    public final void start() {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }
                    this.helpScreen.screen.confirm();
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }
                    this.introScreen.buy();
                    break;
                case 2:
                    if (this.level == null) {
                        return;
                    }
                    RunTrack.gotoMenu();
                    break;
                case 3: {
                    if (this.resultScreen == null) {
                        return;
                    }
                    final ScoreBoard resultScreen = this.resultScreen;
                    if (resultScreen.renderer != null) {
                        resultScreen.renderer.submitScore();
                        break;
                    }
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the current screen. For the track it draws the scene back to front, then the HUD, then
     * the popup and the intro on top.
     */
    public final void paint(final Graphics g) {
        try {
            switch (this.state) {
                case 0:
                    if (this.helpScreen == null) {
                        return;
                    }

                    this.helpScreen.screen.render(g);
                    break;
                case 1:
                    if (this.introScreen == null) {
                        return;
                    }

                    this.introScreen.paint(g);
                    break;
                case 2:
                    if (this.level == null) {
                        return;
                    }
                    final RunTrack run = this.level;
                    // One platform value draws only the sky. Every other value draws the full
                    // scene scrolled by the camera's x offset.
                    if (Core.Game.platform == 46) {
                        run.background.paintSky(g);
                    }
                    else {
                        run.background.paintScene(g, (int)GameUtil.scrollOffset);
                    }
                    // Ground tiles are repeated width/tileWidth + 1 times so the partial tile at
                    // the right edge is covered. For example, a width of 240 with 64 px tiles
                    // needs 4 tiles. Each row is shifted by -distance so the ground drops as the
                    // camera climbs.
                    for (int i = 0; i < Core.Game.screenWidth / run.sprites[1].getWidth() + 1; ++i) {
                        g.drawImage(run.sprites[1], i * run.sprites[1].getWidth(), (int)(Core.Game.screenHeight - GameUtil.distance), 36);
                        g.drawImage(run.sprites[2], i * run.sprites[2].getWidth(), (int)(Core.Game.screenHeight - 48 - GameUtil.distance), 20);
                    }
                    for (int j = 0; j < Core.Game.screenWidth / run.sprites[0].getWidth() + 1; ++j) {
                        g.drawImage(run.sprites[0], j * run.sprites[0].getWidth(), (int)(Core.Game.screenHeight - 35 - GameUtil.distance), 20);
                    }
                    // Segment 0 draws the start marker. Later segments draw a post, and the last
                    // one is labelled with the metres left to horizon at 50 px per metre.
                    for (int seg = 0; seg < run.segmentPositions.length; ++seg) {
                        final int markerX = (int)(run.segmentPositions[seg] + run.runnerX - GameUtil.scrollOffset);
                        if (seg > 0) {
                            g.setColor(16777215);
                            g.drawImage(run.sprites[5], markerX, (int)(Core.Game.screenHeight - 35 + 11 - GameUtil.distance), 3);
                            if (seg >= run.segmentPositions.length - 1) {
                                GameUtil.drawTextWithColor(g, new StringBuffer().append("").append((int)((run.horizon - run.segmentPositions[seg]) / 50.0)).append("m").toString(), markerX, (int)(Core.Game.screenHeight - 47 - GameUtil.distance), 2, 255);
                            }
                        }
                        else {
                            g.drawImage(run.sprites[6], markerX, (int)(Core.Game.screenHeight - 35 + 11 - GameUtil.distance), 3);
                        }
                    }
                    // The goal marker is drawn at horizon with the same sprite as the start
                    // marker.
                    g.drawImage(run.sprites[6], (int)(run.horizon + run.runnerX - GameUtil.scrollOffset), (int)(Core.Game.screenHeight - 35 + 11 - GameUtil.distance), 3);
                    run.render(g);
                    // The remaining attempt count is drawn near the bottom-right corner.
                    GameUtil.drawTextWithColor(g, new StringBuffer().append("L\u01b0\u1ee3t: ").append(run.segmentsLeft).toString(), Core.Game.screenWidth - 5, Core.Game.screenHeight - 20, 1, 255);
                    // When there is a score to show, its icon takes the top-left corner and the
                    // clock moves right to x = 80. Otherwise the clock sits at x = 10.
                    if (NumberRenderer.score > 0) {
                        g.drawImage(run.dopingIcon, 5, 5, 0);
                        NumberRenderer.drawNumber(g, NumberRenderer.score, 40, 14, 0, false);
                        g.drawImage(run.clockIcon, 80, 12, 20);
                        NumberRenderer.drawNumber(g, run.startX / 20, 96, 14, 0, false);
                    }
                    else {
                        g.drawImage(run.clockIcon, 10, 12, 20);
                        NumberRenderer.drawNumber(g, run.startX / 20, 26, 14, 0, false);
                    }
                    g.drawImage(run.pauseIcon, Core.Game.screenWidth - 10, 10, 24);
                    g.setColor(16737792);
                    // The mini-map track bar starts at width/4 and is width/2 wide, 4 px tall at y
                    // = 55.
                    g.fillRect(Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4, 55, Core.Game.screenWidth / 2, 4);
                    g.setColor(26367);
                    // Mini-map bar runs from width/4 to 3*width/4 with 3000 px spanning it. For
                    // width 240 and horizon 1030, the goal tick sits at 60 + 41 - 2 = 99.
                    g.fillRect((int)(Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4 + run.horizon * (Core.Game.screenWidth / 2) / 3000.0 - 2.0), 47, 4, 20);
                    // The player marker uses the same 3000 px scale. For example, with a width of
                    // 240, a scrollOffset of 1500 puts it at 60 + 60 = 120, mid-bar.
                    g.drawImage(run.focusImage, (int)(Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4 + GameUtil.scrollOffset * Core.Game.screenWidth / 2.0 / 3000.0), 57, 33);
                    // The popup box is 98 by 58 at (pointerX - 50, pointerY - 30). The terrain
                    // image is drawn inside it only when present.
                    if (run.running) {
                        GameUtil.fillTiledImage(g, run.pointerX - 50 + 1, run.pointerY - 30 + 1, 98, 58);
                        if (run.terrain != null) {
                            run.terrain.paint(g, run.pointerX - 50, run.pointerY - 30);
                        }
                        // The attempt value is shown rounded to two places, with the score below
                        // it.
                        GameUtil.drawTextWithColor(g, new StringBuffer().append("").append(GameUtil.roundToHundredth(run.currentTime, 2)).append("m").toString(), run.pointerX, run.pointerY - 15, 2, 255);
                        GameUtil.drawTextWithColor(g, new StringBuffer().append("").append(run.displayScore).append(" \u0111i\u1ec3m").toString(), run.pointerX, run.pointerY + 5, 2, 255);
                    }
                    // The intro animation is drawn over the track until it finishes, matching the
                    // update that keeps the race inactive until then.
                    if (!run.intro.isFinished()) {
                        run.intro.draw(g, Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
                        break;
                    }
                    break;
                case 3:
                    if (this.resultScreen == null) {
                        return;
                    }

                    final ScoreBoard resultScreen = this.resultScreen;
                    if (resultScreen.renderer != null) {
                        resultScreen.renderer.render(g);
                        break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Releases the resources held by each screen that still exists, whatever the current state.
     */
    public final void resume() {
        if (this.level != null) {
            this.level.dispose();
        }
        if (this.resultScreen != null) {
            // The renderer is released and then dropped, while the board itself is kept.
            this.resultScreen.renderer.releaseResources();
            this.resultScreen.renderer = null;
        }
        if (this.helpScreen != null) {
            this.helpScreen.screen = null;
        }
        if (this.introScreen != null) {
            this.introScreen.release();
        }
    }
}
