/*
 * Runs one sprint race. The constructor places the Hero using the screen size, resets
 * GameUtil.distance and scrollOffset, and builds the backdrop, a LightSignal, a HighscoreBanner
 * and the track sprites. Input moves the runner in two steps: onPress grades the time between
 * presses into a jump power tier on the player, and onRelease, once the player is jumping, pushes
 * player.x and GameUtil.scrollOffset forward together by a random step. adjustHeight starts a jump
 * with energy values picked from player.alpha. paint draws track markers relative to scrollOffset,
 * and dispose saves race data and drops references.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RunnerScene {
    public Backdrop background;
    public Hero player;
    public int lane;
    public int lastLane = -1;
    public double[] laneOffsets = {0.0d, 0.0d, 0.0d};
    public int[] laneHits = {0, 0, 0};
    public LightSignal map;
    public int maxDistance;
    /**
     * baseX is half of this plus 30, which is 2030 for the default 4000.
     */
    double scrollLimit = 4000.0d;
    double playerX;
    private double playerY;
    double baseX;
    long lastTime;
    long pressTime;
    long releaseTime;
    long elapsedTime;
    boolean changed;
    /**
     * Is 0 until the first onPress or onRelease arms timing, after which it is 1.
     */
    int state;
    double[] checkpoints;
    /**
     * Upper bounds on now - lastTime in onPress, in the same units as the now argument; each bound
     * selects the same index in jumpPowers or boostPowers.
     */
    private int[] jumpTimes = {4, 6, 8, 11};
    public boolean running;
    public Image[] sprites;
    /**
     * Power per tier when not boosted; shorter gaps give larger values.
     */
    private double[] jumpPowers = {1.375d, 1.2d, 0.75d, 0.45d};
    public double speed;
    public int score;
    public Image boostIcon;
    public Image pauseIcon;
    public Image clockIcon;
    public Image focusIcon;
    public boolean started;
    public int groundY;
    public int startY;
    public boolean paused;
    public boolean boosted;
    public long bonus;
    public HighscoreBanner panel;
    /**
     * The same four tiers as jumpPowers, each one higher; onPress uses them once useBoost has set
     * boosted.
     */
    private double[] boostPowers = {1.55d, 1.3d, 0.925d, 0.55d};

    public RunnerScene() {
        this.lane = 3;
        // The player starts a third of the way across the screen, minus 20 pixels; on a 240-wide
        // screen that is 60.
        this.playerX = (double) ((Core.Game.screenWidth / 3) - 20);
        // This works out to screenHeight - 20, so a 320-high screen gives a y of 300.
        this.playerY = (double) ((Core.Game.screenHeight - 35) + 15);
        this.baseX = this.scrollLimit * 0.5d + 30.0d;
        // With baseX at 2030, the first checkpoint is 30. The rest step back from baseX: 1980,
        // 1930 and so on in steps of 50 down to 1530, then 1030 and 530.
        this.checkpoints = new double[]{this.baseX - this.scrollLimit * 0.5d, this.baseX - 50.0d, this.baseX - 100.0d, this.baseX - 150.0d, this.baseX - 200.0d, this.baseX - 250.0d, this.baseX - 300.0d, this.baseX - 350.0d, this.baseX - 400.0d, this.baseX - 450.0d, this.baseX - 500.0d, this.baseX - 1000.0d, this.baseX - 1500.0d};
        // Resets the shared GameUtil scroll values so that paint and onRelease start from the
        // course origin.
        GameUtil.distance = 0.0d;
        GameUtil.scrollOffset = 0.0d;
        this.running = false;
        this.lane = 3;
        this.lastLane = -1;
        this.maxDistance = 800;
        this.started = false;
        this.paused = false;
        this.boosted = false;
        this.bonus = 0;
        this.background = new Backdrop();
        // Platform 46 uses reinitBuffer and every other platform uses initBuffer; in both cases
        // the backdrop buffer is 48 pixels shorter than the screen.
        if (Core.Game.platform == 46) {
            this.background.reinitBuffer(Core.Game.screenHeight - 48);
        } else {
            this.background.initBuffer(Core.Game.screenHeight - 48);
        }
        this.player = new Hero(GameUtil.selectedIndex, this.playerX, this.playerY);
        this.player.setPosition(this.playerX, this.playerY);
        this.player.setBounds(20, 20);
        this.map = new LightSignal();
        this.map.loadImages();
        this.panel = new HighscoreBanner();
        this.panel.buildPanel(100, 60);
        this.state = 0;
        loadImages();
    }

    /**
     * Loading stops at the first failure and the exception is dropped, which leaves that image and
     * every image after it null. paint reads sprites[3], [4] and [6].
     */
    private void loadImages() {
        try {
            this.sprites = new Image[7];
            this.sprites[0] = Image.createImage("/map_chay/bis_line.png");
            this.sprites[1] = Image.createImage("/map_chay/bottom_grass.png");
            this.sprites[2] = Image.createImage("/map_chay/top_grass.png");
            this.sprites[3] = Image.createImage("/map_chay/cat_center.png");
            this.sprites[4] = Image.createImage("/map_chay/cat_top_bottom.png");
            this.sprites[5] = Image.createImage("/map_chay/vach_dam_nhay.png");
            this.sprites[6] = Image.createImage("/map_chay/bang_so.png");
            this.boostIcon = Image.createImage("/doping/doping_item.png");
            this.pauseIcon = Image.createImage("/bt_pause.png");
            this.focusIcon = Image.createImage("/nhanvat/focus_nv.png");
            this.clockIcon = Image.createImage("/clock.png");
        } catch (Exception unused) {
        }
    }

    /**
     * Only the first call sets groundY to half the screen width and startY to -50; later calls do
     * nothing.
     */
    public final void startRun() {
        if (!this.started) {
            this.started = true;
            this.groundY = Core.Game.screenWidth / 2;
            this.startY = -50;
        }
    }

    /**
     * Spends one credit per call while any remain; with no credits, nothing changes. Each
     * successful call adds 100 to bonus and leaves boosted set, so onPress then reads boostPowers.
     */
    public final void useBoost() {
        if (GameUtil.getCredits() > 0) {
            GameUtil.setCredits(GameUtil.getCredits() - 1);
            this.boosted = true;
            this.bonus += 100;
        }
    }

    /**
     * Every marker is drawn at x = baseX + playerX + i * 50 - scrollOffset, so markers slide left
     * as scrollOffset grows. Example: with baseX 2030, playerX 60 and scrollOffset 0, board 11
     * sits at 2640.
     */
    public final void paint(Graphics graphics) {
        // The end piece is drawn at the i = 11 position (11 * 50 = 550), top-left anchored, 33
        // pixels above the bottom of the screen.
        graphics.drawImage(this.sprites[4], (int) (this.baseX + this.playerX + 550.0d - GameUtil.scrollOffset), Core.Game.screenHeight - 33, 20);
        for (int i = 0; i < 22; i++) {
            // Centre pieces fill positions 12 to 19, between the two end pieces.
            if (i >= 12 && i < 20) {
                graphics.drawImage(this.sprites[3], (int) (this.baseX + this.playerX + (i * 100 * 0.5d) - GameUtil.scrollOffset), Core.Game.screenHeight - 33, 20);
            }
            if (i >= 11 && i <= 20) {
                // Boards 11 to 20 are anchored at their bottom centre (33), 35 pixels above the
                // screen bottom.
                graphics.drawImage(this.sprites[6], (int) (this.baseX + this.playerX + (i * 100 * 0.5d) - GameUtil.scrollOffset), Core.Game.screenHeight - 35, 33);
                // The board's index i is printed 12 pixels above the board's bottom edge.
                GameUtil.drawTextWithColor(graphics, new StringBuffer().append("").append(i).toString(), (int) (this.baseX + this.playerX + (i * 100 * 0.5d) - GameUtil.scrollOffset), Core.Game.screenHeight - 47, 2, 255);
            }
            if (i == 20) {
                // Transform 2 mirrors the end piece so it closes the far side at position 20.
                graphics.drawRegion(this.sprites[4], 0, 0, this.sprites[4].getWidth(), this.sprites[4].getHeight(), 2, (int) (this.baseX + this.playerX + (i * 100 * 0.5d) - GameUtil.scrollOffset), Core.Game.screenHeight - 33, 20);
            }
        }
    }

    /**
     * The first press while state is 0 only arms timing. After that, now - lastTime picks a power
     * tier: below 4, 6, 8 or 11 selects index 0 to 3 of jumpPowers, or of boostPowers when
     * boosted; 11 or more zeroes lift and heightOffset. Example: a gap of 5 gives 1.2, or 1.3 when
     * boosted.
     */
    public final void onPress(long now) {
        // Does nothing unless the race is running and the player has not finished; a state other
        // than 0 or 1 returns before lastTime is touched.
        if (this.running && !this.player.finished) {
            if (this.state == 0) {
                this.state = 1;
            } else if (this.state == 1) {
                long gap = now - this.lastTime;
                double[] powers = this.boosted ? this.boostPowers : this.jumpPowers;
                if (gap < this.jumpTimes[0]) {
                    // Within a tier, a lower heightOffset is raised to the tier power, with scaleX
                    // taken from the matching thresholds entry. An equal heightOffset is refreshed
                    // only when colorIndex is 0, and a higher one zeroes scaleY and drops
                    // heightOffset to the tier power.
                    if (this.player.heightOffset < powers[0]) {
                        this.player.scaleY = powers[0];
                        this.player.heightOffset = powers[0];
                        this.player.scaleX = this.player.thresholds[0];
                    } else if (this.player.heightOffset == powers[0]) {
                        if (this.player.colorIndex == 0) {
                            this.player.scaleY = powers[0];
                            this.player.heightOffset = this.player.scaleY;
                            this.player.scaleX = this.player.thresholds[0];
                        }
                    } else {
                        this.player.scaleY = 0.0d;
                        this.player.heightOffset = powers[0];
                    }
                } else if (gap < this.jumpTimes[1]) {
                    if (this.player.heightOffset < powers[1]) {
                        this.player.scaleY = powers[1];
                        this.player.heightOffset = powers[1];
                        this.player.scaleX = this.player.thresholds[1];
                    } else if (this.player.heightOffset == powers[1]) {
                        if (this.player.colorIndex == 0) {
                            this.player.scaleY = powers[1];
                            this.player.heightOffset = this.player.scaleY;
                            this.player.scaleX = this.player.thresholds[1];
                        }
                    } else {
                        // In this tier and the next two, dropping from a higher offset also sets
                        // colorIndex to 3, which the first tier does not do.
                        this.player.scaleY = 0.0d;
                        this.player.heightOffset = powers[1];
                        this.player.colorIndex = 3;
                    }
                } else if (gap < this.jumpTimes[2]) {
                    if (this.player.heightOffset < powers[2]) {
                        this.player.scaleY = powers[2];
                        this.player.heightOffset = powers[2];
                        this.player.scaleX = this.player.thresholds[2];
                    } else if (this.player.heightOffset == powers[2]) {
                        if (this.player.colorIndex == 0) {
                            this.player.scaleY = powers[2];
                            this.player.heightOffset = this.player.scaleY;
                            this.player.scaleX = this.player.thresholds[2];
                        }
                    } else {
                        this.player.scaleY = 0.0d;
                        this.player.heightOffset = powers[2];
                        this.player.colorIndex = 3;
                    }
                } else if (gap < this.jumpTimes[3]) {
                    if (this.player.heightOffset < powers[3]) {
                        this.player.scaleY = powers[3];
                        this.player.heightOffset = powers[3];
                        this.player.scaleX = this.player.thresholds[3];
                    } else if (this.player.heightOffset == powers[3]) {
                        if (this.player.colorIndex == 0) {
                            this.player.scaleY = powers[3];
                            this.player.heightOffset = this.player.scaleY;
                            this.player.scaleX = this.player.thresholds[3];
                        }
                    } else {
                        this.player.scaleY = 0.0d;
                        this.player.heightOffset = powers[3];
                        this.player.colorIndex = 3;
                    }
                } else {
                    this.player.scaleY = 0.0d;
                    this.player.heightOffset = 0.0d;
                    // A gap of 11 or more also sets colorIndex to 3.
                    this.player.colorIndex = 3;
                }
            } else {
                return;
            }
            // onRelease also writes lastTime, so the next gap counts from whichever of the two ran
            // last.
            this.lastTime = now;
        }
    }

    public final void onRelease(long now) {
        // Acts only while the player is jumping and not finished; unlike onPress, it does not
        // check running.
        if (!this.player.finished && this.player.jumping) {
            if (this.state == 0) {
                this.state = 1;
                this.lastTime = now;
            } else if (this.state == 1) {
                // In both player.level branches, the step comes from randomIntInRange(15, 23) when
                // boosted and from (13, 19) otherwise.
                int step = this.player.level <= 0 ? this.boosted ? GameUtil.randomIntInRange(15, 23) : GameUtil.randomIntInRange(13, 19) : this.boosted ? GameUtil.randomIntInRange(15, 23) : GameUtil.randomIntInRange(13, 19);
                // Half the step moves both the player and scrollOffset, so paint's markers shift
                // left by exactly as much as the player advances; a step of 16 moves each by 8.
                this.player.x += step * 0.5d;
                GameUtil.scrollOffset += step * 0.5d;
                this.player.setPosition(this.player.x, this.player.y);
                this.changed = true;
                this.lastTime = now;
            }
        }
    }

    /**
     * Bands on player.alpha for adjustHeight, as upper/lower pairs: [75, 30], [29.975, 25],
     * [24.975, 20], [19.975, 15].
     */
    private double[] gapThresholds = {75.0d, 30.0d, 29.975d, 25.0d, 24.975d, 20.0d, 19.975d, 15.0d};

    /**
     * Works only while running, not finished, not already jumping and with scrollOffset at most
     * baseX; every call that gets through starts a jump. Example: alpha 27 falls in the second
     * band and sets energyLeft to 60, 30, 30. Alpha above 75, below 15, or between bands, such as
     * 29.99, reaches the last branch and gets 30, 15, 15.
     */
    public final void adjustHeight() {
        if (this.running && !this.player.finished && !this.player.jumping) {
            if (GameUtil.scrollOffset <= this.baseX) {
                if (this.player.alpha <= this.gapThresholds[0] && this.player.alpha >= this.gapThresholds[1]) {
                    this.player.startJump();
                    this.player.energyLeft[0] = 70;
                    this.player.energyLeft[1] = 35;
                    this.player.energyLeft[2] = 35;
                } else {
                    if (this.player.alpha <= this.gapThresholds[2] && this.player.alpha >= this.gapThresholds[3]) {
                        this.player.startJump();
                        this.player.energyLeft[0] = 60;
                        this.player.energyLeft[1] = 30;
                        this.player.energyLeft[2] = 30;
                    } else {
                        if (this.player.alpha <= this.gapThresholds[4] && this.player.alpha >= this.gapThresholds[5]) {
                            this.player.startJump();
                            this.player.energyLeft[0] = 50;
                            this.player.energyLeft[1] = 25;
                            this.player.energyLeft[2] = 25;
                        } else {
                            if (this.player.alpha <= this.gapThresholds[6] && this.player.alpha >= this.gapThresholds[7]) {
                                this.player.startJump();
                                this.player.energyLeft[0] = 40;
                                this.player.energyLeft[1] = 20;
                                this.player.energyLeft[2] = 20;
                            } else {
                                this.player.startJump();
                                this.player.energyLeft[0] = 30;
                                this.player.energyLeft[1] = 15;
                                this.player.energyLeft[2] = 15;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it needs no scene instance; it switches to screen 7 and changes no field of this
     * class, including paused.
     */
    public static void pauseGame() {
        Core.Game.screenManager.setScreen((short) 7, true);
    }

    public final void dispose() {
        // Race data is saved before any reference is dropped. After this, map and player are null,
        // so no other method of the scene may run.
        RaceScreen.saveRaceData();
        this.map.releaseImages();
        this.map = null;
        this.sprites = null;
        this.pauseIcon = null;
        this.boostIcon = null;
        this.background = null;
        this.panel = null;
        this.focusIcon = null;
        this.player.release();
        this.player = null;
    }
}
