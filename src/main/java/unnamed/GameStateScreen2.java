/*
 * Drives one game mode as a four-state machine: a shop screen, a tutorial hint panel, a timed run
 * split into recorded attempts, and a results table. reset enters the shop. pause acts as the
 * per-tick update and is the only place that moves from shop to hints to run to results, each time
 * calling switchState before releasing and nulling the old scene. switchState builds each scene
 * only when its field is null, so a scene is rebuilt only after it has been dropped. The other
 * public methods route a key, touch or paint call to the scene of the current state and do nothing
 * when that scene is absent, while the run's physics, scoring and drawing are done here directly
 * on RunScreen and JumpingCharacter fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameStateScreen2 extends GameEntity
{
    // 0 = tutorial hints, 1 = doping shop, 2 = running, 3 = results
    public int state;
    /**
     * Holds the hint panel in its target; it is built on entering state 0 and dropped once
     * selected is set.
     */
    private OptionHolder setupScene;
    /**
     * Created on entering state 1, then released and nulled by pause once it reports finished.
     */
    private DopingShop menuScene;
    /**
     * The live run; switchState(3) reads its sprite, distances and points, so it must still be set
     * when state 3 is entered.
     */
    private RunScreen runnerScene;
    /**
     * Result data built once on entering state 3; its resultScreen receives all input and painting
     * in that state.
     */
    private ScoreTable routeScene;

    /**
     * Enters the shop state; an existing menuScene is reused as it is, without another enter call.
     */
    public final void reset()
    {
        switchState(1);
    }

    /**
     * Sets state first, then builds the scene for it only if its field is null, so re-entering a
     * state rebuilds the scene only after pause has nulled the field.
     */
    private void switchState(int newState)
    {
        state = newState;
        switch(state)
        {
        default:
            break;

        case 1:
            if(menuScene == null)
            {
                menuScene = new DopingShop();
                menuScene.enter();
                return;
            }
            break;

        case 0:
            if(setupScene == null)
            {
                setupScene = new OptionHolder();
                OptionHolder optionholder = setupScene;
                optionholder.target = new TutorialPanel();
                optionholder.target.setCapacity(3);
                // The three message rectangles line up with the touch zones handleTouch uses
                // during the run: the left two thirds of the lower area, the full-width top third,
                // and the right third of the lower area.
                optionholder.target.addMessage(HintText.startHintsB[0], 0, Core.Game.screenHeight / 3, (Core.Game.screenWidth << 1) / 3, (Core.Game.screenHeight << 1) / 3);
                optionholder.target.addMessage(HintText.jumpHints[0], 0, 0, Core.Game.screenWidth, Core.Game.screenHeight / 3);
                optionholder.target.addMessage(HintText.farJumpHints[0], (Core.Game.screenWidth << 1) / 3, Core.Game.screenHeight / 3, Core.Game.screenWidth / 3, (Core.Game.screenHeight << 1) / 3);
                // Starts the panel on the first of the three messages.
                optionholder.target.currentIndex = 0;
                return;
            }
            break;

        case 2:
            // Music starts on every entry to state 2, even when an existing runnerScene is reused.
            if(GameUtil.musicOn)
            {
                GameUtil.bgMusic.play();
            }
            if(runnerScene == null)
            {
                runnerScene = new RunScreen();
                return;
            }
            break;

        case 3:
            if(routeScene == null)
            {
                routeScene = new ScoreTable();
                ScoreTable table = routeScene;
                // Reads the finished run before pause releases and nulls runnerScene, which is why
                // pause calls switchState(3) first.
                int player = runnerScene.runnerSprite.frameCount;
                double velocities[] = runnerScene.velocities;
                int laneHits[] = runnerScene.laneHits;
                // values holds each attempt's distance and ranks its points, with the same index
                // for the same attempt.
                table.values = velocities;
                table.ranks = laneHits;
                table.count = 0;
                // find the index of the best value
                double best = table.values[0];
                for(int index = 0; index < table.values.length; index++)
                {
                    // Strict comparison keeps the earliest attempt on ties: for distances {5.2,
                    // 7.1, 7.1} count ends at 1, and if every attempt is 0 it stays 0.
                    if(best < table.values[index])
                    {
                        best = table.values[index];
                        table.count = index;
                    }
                }

                table.topIndex = 0;
                // Slot 0 is the player: their id, the points of the best-distance attempt, and
                // that distance.
                table.playerIds[0] = player;
                table.scores[0] = table.ranks[table.count];
                table.rates[0] = table.values[table.count];
                // Candidate opponent ids as strings; each chosen entry is removed after use, so no
                // id repeats among the opponent slots.
                Vector vector = new Vector();
                vector.addElement("0");
                vector.addElement("1");
                vector.addElement("2");
                vector.addElement("3");
                vector.addElement("4");
                // fill the other slots with random opponents
                for(int slot = 1; slot < table.scores.length; slot++)
                {
                    int pick = GameUtil.pickRandomDifferent(vector, player);
                    int pickedId = Integer.parseInt((String)vector.elementAt(pick));
                    // Opponents get random points and a rate derived from those points through
                    // threshold, while the player's rate is the measured distance.
                    table.scores[slot] = GameUtil.randomIntInRange(1800, 2500);
                    table.rates[slot] = (table.scores[slot] * 20) / table.threshold;
                    table.playerIds[slot] = pickedId;
                    vector.removeElementAt(pick);
                }

                // Sorting happens only after every slot is filled; the result screen is then set
                // up from the sorted arrays.
                table.sortAndRecord();
                table.resultScreen = new ResultScreen();
                table.resultScreen.setup(3, table.playerIds, table.rates, table.scores, 2);
            }
            break;
        }
    }

    /**
     * Per-tick update for the current state. Each transition calls switchState before the old
     * scene is released and its field nulled, then returns, so the new state's first update
     * happens on the next call.
     */
    public final void pause()
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.tick();
                    if(menuScene.finished)
                    {
                        switchState(0);
                        menuScene.release();
                        menuScene = null;
                        return;
                    }
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    OptionHolder optionholder = setupScene;
                    optionholder.target.update();
                    // A closed panel marks the holder selected; selected may also already be set,
                    // and either way the run begins.
                    if(optionholder.target.closed)
                    {
                        optionholder.selected = true;
                    }
                    if(setupScene.selected)
                    {
                        switchState(2);
                        setupScene.target = null;
                        setupScene = null;
                        return;
                    }
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    RunScreen runscreen = runnerScene;
                    // While running is false only the lead-in effects advance (branch at the end
                    // of this block); the physics below starts once they finish.
                    if(runscreen.running)
                    {
                        // trackLength is the time left in the attempt, one unit per tick; the HUD
                        // shows trackLength / 20, so 800 shows as 40.
                        if(!runscreen.runnerSprite.finished)
                        {
                            runscreen.trackLength--;
                            if(runscreen.trackLength <= 0)
                            {
                                runscreen.trackLength = 0;
                                // laneIndex -1 means the attempt is in progress and not yet
                                // recorded; recording sets it to 120, which then counts down as
                                // the pause before the next attempt.
                                if(runscreen.laneIndex == -1)
                                {
                                    runscreen.phase = 0;
                                    runscreen.runnerSprite.finished = true;
                                    runscreen.laneIndex = 120;
                                    if(runscreen.jumpsLeft > 0)
                                    {
                                        // A time-out records zero distance and zero points in slot
                                        // 3 - jumpsLeft, so jumpsLeft 3, 2, 1 fill slots 0, 1, 2.
                                        runscreen.velocities[3 - runscreen.jumpsLeft] = 0.0D;
                                        runscreen.scrollProgress = runscreen.velocities[3 - runscreen.jumpsLeft];
                                        runscreen.laneHits[3 - runscreen.jumpsLeft] = (int)((runscreen.scrollProgress * 4000D) / 10D);
                                        runscreen.score = runscreen.laneHits[3 - runscreen.jumpsLeft];
                                        runscreen.begin();
                                    }
                                }
                            }
                        }
                        // A boost lasts boostTime ticks and clears itself at zero.
                        if(runscreen.boosted)
                        {
                            runscreen.boostTime--;
                            if(runscreen.boostTime <= 0L)
                            {
                                runscreen.boostTime = 0L;
                                runscreen.boosted = false;
                            }
                        }
                        // Once started, the result panel slides down 10 px per tick and stops at
                        // mid-screen.
                        if(runscreen.started)
                        {
                            runscreen.playerY += 10;
                            if(runscreen.playerY >= Core.Game.screenHeight / 2)
                            {
                                runscreen.playerY = Core.Game.screenHeight / 2;
                            }
                        }
                        // Past 57 m the airTime counter is cleared; handleTouch uses the same 57 m
                        // limit to ignore taps.
                        if(runscreen.runnerSprite.alpha > 57D && runscreen.runnerSprite.airTime != 0)
                        {
                            runscreen.runnerSprite.airTime = 0;
                        }
                        if(runscreen.runnerSprite.finished)
                        {
                            if(runscreen.laneIndex == -1)
                            {
                                runscreen.laneIndex = 120;
                                if(runscreen.jumpsLeft > 0)
                                {
                                    // Recorded distance is alpha minus trackWidth / 100, and
                                    // anything under 2 counts as 0. Points are metres × 4000 / 20,
                                    // that is metres × 200, capped at 4000: 12.0 m gives 2400,
                                    // while 25 m would give 5000 and is cut to 4000.
                                    double metres = runscreen.runnerSprite.alpha - runscreen.trackWidth / 100D;
                                    if(metres < 2D)
                                    {
                                        metres = 0.0D;
                                    }
                                    runscreen.velocities[3 - runscreen.jumpsLeft] = metres;
                                    runscreen.scrollProgress = runscreen.velocities[3 - runscreen.jumpsLeft];
                                    runscreen.laneHits[3 - runscreen.jumpsLeft] = (int)((runscreen.scrollProgress * 4000D) / 20D);
                                    if(runscreen.laneHits[3 - runscreen.jumpsLeft] > 4000)
                                    {
                                        runscreen.laneHits[3 - runscreen.jumpsLeft] = 4000;
                                    }
                                    runscreen.score = runscreen.laneHits[3 - runscreen.jumpsLeft];
                                    runscreen.begin();
                                }
                            }
                            // After recording, laneIndex counts 120 ticks down; at 0 either the
                            // next attempt is set up or, on the last attempt, the run is marked
                            // finished.
                            if(runscreen.laneIndex > 0)
                            {
                                runscreen.laneIndex--;
                            } else
                            if(runscreen.jumpsLeft > 1)
                            {
                                // Next attempt: clears the world scroll, restores the timer to
                                // 800, turns running off so the lead-in effects replay after
                                // effects.reset, and puts the sprite back at its anchor ax, ay
                                // with jump powers 10 and 22.
                                runscreen.jumpsLeft--;
                                GameUtil.distance = 0.0D;
                                GameUtil.scrollOffset = 0.0D;
                                runscreen.laneIndex = -1;
                                runscreen.trackLength = 800;
                                runscreen.running = false;
                                runscreen.started = false;
                                runscreen.boosted = false;
                                runscreen.boostTime = 0L;
                                runscreen.effects.reset();
                                JumpingCharacter jumpingcharacter = runscreen.runnerSprite;
                                jumpingcharacter.imageCount = 0;
                                jumpingcharacter.frameWidth = 0;
                                jumpingcharacter.alpha = 0.0D;
                                jumpingcharacter.rotation = 0.0D;
                                jumpingcharacter.scaleX = 0.0D;
                                jumpingcharacter.scaleY = 0.0D;
                                jumpingcharacter.verticalSpeed = 0.0D;
                                jumpingcharacter.minJumpPower = 10;
                                jumpingcharacter.jumpPower = 22;
                                jumpingcharacter.frameHeight = 1;
                                jumpingcharacter.jumpCount = 0;
                                jumpingcharacter.setPosition(jumpingcharacter.ax, jumpingcharacter.ay);
                                jumpingcharacter.setVelocity(jumpingcharacter.ax, jumpingcharacter.ay);
                                jumpingcharacter.visible = true;
                                jumpingcharacter.finished = false;
                                jumpingcharacter.reset();
                                jumpingcharacter.setRunning();
                                jumpingcharacter.splashEffect.visible = false;
                                runscreen.phase = 0;
                            } else
                            {
                                // Last attempt: jumpsLeft drops to 0 and finished makes the check
                                // at the end of case 2 switch to results.
                                runscreen.jumpsLeft--;
                                runscreen.finished = true;
                            }
                            // While time remains, the finished sprite keeps animating.
                            if(runscreen.trackLength > 0)
                            {
                                runscreen.runnerSprite.update();
                            }
                        } else
                        {
                            if(runscreen.runnerSprite.jumping)
                            {
                                // In the air the runner moves at a fixed rate, 4.5 per tick when
                                // boosted or 3.5 otherwise; when hasBoosted is set, this tick does
                                // not move and only clears the flag.
                                if(runscreen.hasBoosted)
                                {
                                    runscreen.hasBoosted = false;
                                } else
                                if(runscreen.boosted)
                                {
                                    runscreen.runnerSprite.x += 4.5D;
                                    GameUtil.scrollOffset += 4.5D;
                                } else
                                {
                                    runscreen.runnerSprite.x += 3.5D;
                                    GameUtil.scrollOffset += 3.5D;
                                }
                            } else
                            {
                                // On the ground, rotation holds the speed added to x and
                                // scrollOffset each tick.
                                if(runscreen.runnerSprite.jumpCount > 0)
                                {
                                    runscreen.runnerSprite.jumpCount--;
                                }
                                // With no scaleY input the speed decays by half of a positive
                                // verticalSpeed, or by 1 otherwise. scaleY then adds half of
                                // itself, and above scaleX it takes back 3/8 of scaleY, so the net
                                // gain there is scaleY / 8. The speed never stays below 0.
                                if(runscreen.runnerSprite.scaleY == 0.0D)
                                {
                                    if(runscreen.runnerSprite.verticalSpeed > 0.0D)
                                    {
                                        runscreen.runnerSprite.rotation -= runscreen.runnerSprite.verticalSpeed / 2D;
                                    } else
                                    {
                                        runscreen.runnerSprite.rotation -= 1.0D;
                                    }
                                }
                                runscreen.runnerSprite.rotation += runscreen.runnerSprite.scaleY / 2D;
                                if(runscreen.runnerSprite.rotation < 0.0D)
                                {
                                    runscreen.runnerSprite.rotation = 0.0D;
                                } else
                                if(runscreen.runnerSprite.rotation > runscreen.runnerSprite.scaleX)
                                {
                                    runscreen.runnerSprite.rotation -= (runscreen.runnerSprite.scaleY * 3D) / 8D;
                                }
                                // Positive speed switches once to the sprint animation at image 2;
                                // zero speed returns to the running animation.
                                if(runscreen.runnerSprite.rotation > 0.0D)
                                {
                                    JumpingCharacter sprinter = runscreen.runnerSprite;
                                    if(!sprinter.sprinting)
                                    {
                                        sprinter.reset();
                                        sprinter.sprinting = true;
                                        sprinter.imageCount = 2;
                                        sprinter.frameWidth = 0;
                                    }
                                } else
                                {
                                    runscreen.runnerSprite.setRunning();
                                }
                                runscreen.runnerSprite.x += runscreen.runnerSprite.rotation;
                                GameUtil.scrollOffset += runscreen.runnerSprite.rotation;
                                // No tap for more than 14 ticks drops scaleY and verticalSpeed to
                                // 0, so the speed starts to decay on the next tick.
                                if(GameController.getTicks() - runscreen.lastTapTime > 14L)
                                {
                                    runscreen.phase = 0;
                                    runscreen.runnerSprite.scaleY = 0.0D;
                                    runscreen.runnerSprite.verticalSpeed = 0.0D;
                                    runscreen.runnerSprite.jumpCount = 3;
                                }
                                // ran past the line: the attempt is void
                                if(GameUtil.scrollOffset > runscreen.baseline + 10D)
                                {
                                    // Crossing baseline + 10 fouls the attempt: the sprite shows
                                    // its sad pose and, as with a time-out, zero is recorded.
                                    runscreen.phase = 0;
                                    runscreen.runnerSprite.finished = true;
                                    runscreen.runnerSprite.setSad();
                                    if(runscreen.laneIndex == -1)
                                    {
                                        runscreen.laneIndex = 120;
                                        if(runscreen.jumpsLeft > 0)
                                        {
                                            runscreen.velocities[3 - runscreen.jumpsLeft] = 0.0D;
                                            runscreen.scrollProgress = runscreen.velocities[3 - runscreen.jumpsLeft];
                                            runscreen.laneHits[3 - runscreen.jumpsLeft] = (int)((runscreen.scrollProgress * 4000D) / 10D);
                                            runscreen.score = runscreen.laneHits[3 - runscreen.jumpsLeft];
                                            runscreen.begin();
                                        }
                                    }
                                }
                            }
                            // alpha is the distance past the start mark in metres at 50 units
                            // each: 500 units past checkpoints[0] + leftMargin gives 500 / 0.5 /
                            // 100 = 10. Behind the mark it is held at 0.
                            runscreen.runnerSprite.alpha = ((runscreen.runnerSprite.x - (runscreen.checkpoints[0] + (double)runscreen.leftMargin)) / 0.5D) / 100D;
                            if(runscreen.runnerSprite.alpha < 0.0D)
                            {
                                runscreen.runnerSprite.alpha = 0.0D;
                            }
                            runscreen.runnerSprite.update();
                        }
                    } else
                    {
                        // Lead-in effects advance until done; only then does running become true
                        // and the physics above start.
                        runscreen.effects.advance();
                        if(runscreen.effects.isFinished())
                        {
                            runscreen.running = true;
                        }
                    }
                    // Checked on every tick, including while the lead-in plays.
                    if(runnerScene.finished)
                    {
                        switchState(3);
                        runnerScene.release();
                        runnerScene = null;
                        return;
                    }
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.update();
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            // An exception abandons the rest of this tick and is printed; state keeps its current
            // value.
            exception.printStackTrace();
        }
    }

    /**
     * Routes one input to the current scene: activate in the shop, onTapDown with the given time
     * during the run, toggleRunning on the results; the hint state takes nothing here.
     */
    public final void setTimeStep(long time)
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.activate();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    runnerScene.onTapDown(time);
                    return;
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.toggleRunning();
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes selectUp in the shop and scoreJump during the run; other states ignore it.
     */
    public final void updateTime(long time)
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.selectUp();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    runnerScene.scoreJump();
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes selectDown in the shop only; exceptions here are dropped without printing.
     */
    public final void updateLate(long time)
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.selectDown();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    return;
                }
                break;
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Routes selectLeft in the shop only.
     */
    public final void stop()
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.selectLeft();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes selectRight in the shop and onTapRelease with the given time during the run.
     */
    public final void updateFrame(long time)
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.selectRight();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    runnerScene.onTapRelease(time);
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes a touch to the scene of the current state; during the run the screen is split into
     * zones that are checked in a fixed order.
     */
    public final void handleTouch(int x, int y, long time)
    {
        try
        {
            switch(state)
            {
            default:
                break;

            case 0:
                if(setupScene != null)
                {
                    setupScene.target.onTouch(x, y);
                    return;
                }
                break;

            case 1:
                if(menuScene != null)
                {
                    menuScene.pointerPressed(x, y);
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    RunScreen runscreen = runnerScene;
                    // The top-right 40x40 corner opens the pause menu. It is checked before the 57 m and
                    // finished test, so it works for the whole run.
                    if(x >= Core.Game.screenWidth - 40 && y <= 40)
                    {
                        RunScreen.pauseGame();
                        return;
                    }
                    // Past 57 m or after the attempt ends, every touch except pause is ignored.
                    if(runscreen.runnerSprite.alpha > 57D || runscreen.runnerSprite.finished)
                    {
                        break;
                    }
                    // The top-left 30x30 square spends a credit; it is checked before the
                    // top-third zone that contains it.
                    if(x >= 0 && x <= 30 && y >= 0 && y <= 30)
                    {
                        runscreen.spendCredit();
                        return;
                    }
                    // Top third: scoreJump runs at once and elapsedTime is stamped; in every zone
                    // the time argument is replaced by the current tick count.
                    if(x >= 0 && x <= Core.Game.screenWidth && y >= 0 && y <= Core.Game.screenHeight / 3)
                    {
                        time = GameController.getTicks();
                        runscreen.scoreJump();
                        runscreen.elapsedTime = time;
                        return;
                    }
                    // Left two thirds of the lower area: onTapDown receives the tick stored by the
                    // previous tap in this zone, unless that tick is less than 1 after
                    // lastTapTime, in which case it only becomes lastTapTime. The current tick is
                    // then stored for the next tap.
                    if(x >= 0 && x <= (Core.Game.screenWidth << 1) / 3 && y >= Core.Game.screenHeight / 3 && y <= Core.Game.screenHeight)
                    {
                        time = GameController.getTicks();
                        if(runscreen.lastJumpTime - runscreen.lastTapTime >= 1L)
                        {
                            runscreen.onTapDown(runscreen.lastJumpTime);
                        } else
                        {
                            runscreen.lastTapTime = runscreen.lastJumpTime;
                        }
                        runscreen.lastJumpTime = time;
                        return;
                    }
                    // The right third of the lower area works the same way, using lastUpdateTime
                    // and onTapRelease.
                    time = GameController.getTicks();
                    if(runscreen.lastUpdateTime - runscreen.lastTapTime >= 1L)
                    {
                        runscreen.onTapRelease(runscreen.lastUpdateTime);
                    } else
                    {
                        runscreen.lastTapTime = runscreen.lastUpdateTime;
                    }
                    runscreen.lastUpdateTime = time;
                    return;
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.handlePointer(x, y);
                    return;
                }
                break;
            }
            // Reached after an ignored touch or when the current state has no scene.
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes to cancel in the shop, rewind of the hint panel, spendCredit during the run, and
     * goBack on the results.
     */
    public final void dispose()
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.cancel();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    setupScene.target.rewind();
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    runnerScene.spendCredit();
                    return;
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.goBack();
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Confirm action for each state. During the run it opens the pause menu.
     */
    public final void start()
    {
        try
        {
            // The shop buys, the hint panel confirms and the results submit the score.
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.buy();
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    setupScene.target.confirm();
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    RunScreen.pauseGame();
                    return;
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.submitScore();
                    return;
                }
                break;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the current state's scene; the run is drawn here in layers: background, ground strips,
     * marks, sprite, HUD, progress bar, result panel, then lead-in effects.
     */
    public final void paint(Graphics g)
    {
        try
        {
            switch(state)
            {
            default:
                return;

            case 1:
                if(menuScene != null)
                {
                    menuScene.paint(g);
                    return;
                }
                break;

            case 0:
                if(setupScene != null)
                {
                    setupScene.target.render(g);
                    return;
                }
                break;

            case 2:
                if(runnerScene != null)
                {
                    RunScreen runscreen = runnerScene;
                    // Platform 46 gets only paintSky; the others scroll the scene with
                    // scrollOffset.
                    if(Core.Game.platform == 46)
                    {
                        runscreen.background.paintSky(g);
                    } else
                    {
                        runscreen.background.paintScene(g, (int)GameUtil.scrollOffset);
                    }
                    // The tile count is screenWidth / tileWidth + 1, so a partial tile covers the
                    // right edge: a width of 240 with 50-px tiles draws 5 tiles over 250 px.
                    // Anchor 36 is BOTTOM|LEFT and anchor 20 is TOP|LEFT.
                    for(int i = 0; i < Core.Game.screenWidth / runscreen.trackImages[1].getWidth() + 1; i++)
                    {
                        g.drawImage(runscreen.trackImages[1], i * runscreen.trackImages[1].getWidth(), Core.Game.screenHeight, 36);
                        g.drawImage(runscreen.trackImages[2], i * runscreen.trackImages[2].getWidth(), Core.Game.screenHeight - 48, 20);
                    }
                    for(int i = 0; i < Core.Game.screenWidth / runscreen.trackImages[0].getWidth() + 1; i++)
                    {
                        g.drawImage(runscreen.trackImages[0], i * runscreen.trackImages[0].getWidth(), Core.Game.screenHeight - 35, 20);
                    }

                    // Marks sit at checkpoint + leftMargin - scrollOffset on screen; mark 0 uses
                    // the same image as the baseline, and the rest are 2-px white ticks.
                    for(int i = 0; i < runscreen.checkpoints.length; i++)
                    {
                        if(i > 0)
                        {
                            g.setColor(0xffffff);
                            g.fillRect((int)(((runscreen.checkpoints[i] + (double)runscreen.leftMargin) - GameUtil.scrollOffset) - 1.0D), Core.Game.screenHeight - 35 + 3, 2, 16);
                            // distance labels on the last three marks
                            if(i >= runscreen.checkpoints.length - 3)
                            {
                                // The label is the gap to the baseline at 50 units per metre,
                                // matching alpha: a mark 500 units before the baseline reads 10m.
                                String s = (new StringBuffer()).append("").append((int)((runscreen.baseline - runscreen.checkpoints[i]) / 50D)).append("m").toString();
                                GameUtil.drawTextWithColor(g, s, (int)(runscreen.checkpoints[i] + (double)runscreen.leftMargin - GameUtil.scrollOffset), (Core.Game.screenHeight - 35) - 12, 2, 255);
                            }
                        } else
                        {
                            g.drawImage(runscreen.trackImages[5], (int)((runscreen.checkpoints[i] + (double)runscreen.leftMargin) - GameUtil.scrollOffset), (Core.Game.screenHeight - 35) + 11, 3);
                        }
                    }

                    // Anchor 3 is HCENTER|VCENTER, which centres the image on the line.
                    g.drawImage(runscreen.trackImages[5], (int)((runscreen.baseline + (double)runscreen.leftMargin) - GameUtil.scrollOffset), (Core.Game.screenHeight - 35) + 11, 3);
                    runscreen.drawTrack(g);
                    JumpingCharacter jumpingcharacter = runscreen.runnerSprite;
                    if(jumpingcharacter.visible)
                    {
                        jumpingcharacter.splashEffect.draw(g);
                        // The frame is drawn only when its index is within loadIndex and the
                        // image exists. Anchor 33 is HCENTER|BOTTOM, so posY is the sprite's feet.
                        if(jumpingcharacter.images != null && jumpingcharacter.imageCount < jumpingcharacter.loadIndex && jumpingcharacter.images[jumpingcharacter.imageCount] != null)
                        {
                            g.drawImage(jumpingcharacter.images[jumpingcharacter.imageCount], (int)(jumpingcharacter.x - GameUtil.scrollOffset), (int)(jumpingcharacter.y - GameUtil.distance), 33);
                        }
                    }
                    if(runscreen.boosted)
                    {
                        // The boost icon sits 16 px above the top of the current frame, using that
                        // frame's height.
                        GameUtil.drawAnimatedIcon(g, (int)((runscreen.runnerSprite.x + 5D) - GameUtil.scrollOffset), (int)(((runscreen.runnerSprite.y - (double)runscreen.runnerSprite.images[runscreen.runnerSprite.imageCount].getHeight()) - 16D) - GameUtil.distance), true);
                    }
                    // Attempts left, drawn at the bottom right after a fixed label.
                    GameUtil.drawTextWithColor(g, (new StringBuffer()).append("L\u01B0\u1EE3t: ").append(runscreen.jumpsLeft).toString(), Core.Game.screenWidth - 5, Core.Game.screenHeight - 20, 1, 255);
                    // When NumberRenderer.score is positive, its icon and value take the top left
                    // and the timer moves from x 10 to 80.
                    if(NumberRenderer.score > 0)
                    {
                        g.drawImage(runscreen.dopingImage, 5, 5, 0);
                        NumberRenderer.drawNumber(g, NumberRenderer.score, 40, 14, 0, false);
                        g.drawImage(runscreen.clockImage, 80, 12, 20);
                        NumberRenderer.drawNumber(g, runscreen.trackLength / 20, 96, 14, 0, false);
                    } else
                    {
                        g.drawImage(runscreen.clockImage, 10, 12, 20);
                        NumberRenderer.drawNumber(g, runscreen.trackLength / 20, 26, 14, 0, false);
                    }
                    // Anchor 24 is TOP|RIGHT; the icon sits inside the top-right 40x40 area that
                    // pauses the game on touch.
                    g.drawImage(runscreen.pauseImage, Core.Game.screenWidth - 10, 10, 24);
                    // progress bar: line marker and runner position over 3000 units
                    g.setColor(0xff6600);
                    // The bar spans the middle half of the screen, from W/4 to 3W/4, and maps 3000
                    // world units onto it. With W = 240 the bar covers 60..180, and a baseline of
                    // 2400 puts the 4-px marker at 154..158.
                    g.fillRect(Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4, 55, Core.Game.screenWidth / 2, 4);
                    g.setColor(0x66ff);
                    g.fillRect((int)(((Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4) + (runscreen.baseline * (double)(Core.Game.screenWidth / 2)) / 3000D) - 2D), 47, 4, 20);
                    // focusImage follows scrollOffset on the same scale, anchored at its bottom
                    // centre.
                    g.drawImage(runscreen.focusImage, (int)((Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4) + (GameUtil.scrollOffset * Core.Game.screenWidth) / 2D / 3000D), 57, 33);
                    if(runscreen.started)
                    {
                        // The result box is 100x60, centred on playerX, playerY; the tiled fill is
                        // inset by 1 px on each side.
                        GameUtil.fillTiledImage(g, runscreen.playerX - 50 + 1, runscreen.playerY - 30 + 1, 98, 58);
                        if(runscreen.resultPanel != null)
                        {
                            runscreen.resultPanel.paint(g, runscreen.playerX - 50, runscreen.playerY - 30);
                        }
                        GameUtil.drawTextWithColor(g, (new StringBuffer()).append("").append(GameUtil.roundToHundredth(runscreen.scrollProgress, 2)).append("m").toString(), runscreen.playerX, runscreen.playerY - 15, 2, 255);
                        GameUtil.drawTextWithColor(g, (new StringBuffer()).append("").append(runscreen.score).append(" \u0111i\u1EC3m").toString(), runscreen.playerX, runscreen.playerY + 5, 2, 255);
                    }
                    // Lead-in effects draw on top, centred 200 px above the bottom edge.
                    if(!runscreen.effects.isFinished())
                    {
                        runscreen.effects.draw(g, Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
                    }
                    return;
                }
                break;

            case 3:
                if(routeScene != null && routeScene.resultScreen != null)
                {
                    routeScene.resultScreen.render(g);
                    return;
                }
                break;
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Releases the resources of every scene that exists; runnerScene and menuScene keep their
     * references, while the result screen and the hint panel's target are dropped.
     */
    public final void resume()
    {
        if(runnerScene != null)
        {
            runnerScene.release();
        }
        if(routeScene != null)
        {
            routeScene.resultScreen.releaseResources();
            routeScene.resultScreen = null;
        }
        if(setupScene != null)
        {
            setupScene.target = null;
        }
        if(menuScene != null)
        {
            menuScene.release();
        }
    }
}
