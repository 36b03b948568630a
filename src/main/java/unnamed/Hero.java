/*
 * Runs one runner character's animation and jump motion using inherited Sprite fields. imageCount
 * is the image shown, frameWidth counts ticks between image changes, frameCount picks the
 * character's image folder, and rotation and alpha feed the run-speed and landing checks. Five
 * flags (idle, running, jumping, waiting, dead) choose the branch update runs. resetFlags clears
 * them all, and each start method then sets one. A jump chains through levels 2, 1 and 0, bouncing
 * at each landing; the final landing ends in waiting or dying depending on alpha.
 */
package unnamed;

public final class Hero extends Sprite {

    /**
     * Lower bounds of the rotation bands that choose the run frame delay. The first band also
     * takes values up to 50 above thresholds[0].
     */
    public double[] thresholds = {25.0, 22.5, 20.0, 17.5};
    private int runFrameDelay;
    private boolean idle;

    public int colorIndex;
    private boolean dead;
    private boolean waiting;
    public boolean running;
    public boolean jumping;
    public int minSpeed;
    public int jumpSpeed;
    public boolean finished;
    public int level;
    public SpriteImage dustEffect;
    /**
     * Per-level counters indexed by level (0 to 2). Each is decremented once per jumping tick
     * while positive. A value of 20 or more holds the hero at its height once the rise is spent.
     */
    public int[] energyLeft = {0, 0, 0};
    public double heightOffset;

    /**
     * Loads ten images in a fixed order that update relies on: 0-1 from dung (idle and waiting),
     * 2-5 from chay (running), 6-8 from nhay (jumping) and 9 from buon (dead). The colorIndex
     * argument goes into frameCount and picks the folder; a value outside 0 to 4 leaves the folder
     * name empty. Load errors are printed, and the hero is still built.
     */
    public Hero(int colorIndex, double spawnX, double spawnY) {
        this.frameCount = colorIndex;
        this.imageCount = 0;
        this.loadIndex = 0;
        this.frameWidth = 0;
        this.alpha = 0.0;
        this.rotation = 0.0;
        this.scaleX = 0.0;
        this.scaleY = 0.0;
        this.heightOffset = 0.0;
        this.minSpeed = 10;
        this.jumpSpeed = 22;
        this.frameHeight = 1;
        this.colorIndex = 0;
        this.level = 2;
        this.setPosition(spawnX, spawnY);
        this.setAcceleration(spawnX, spawnY);
        this.visible = true;
        this.finished = false;
        resetFlags();
        startIdle();
        this.dustEffect = new SpriteImage(0.0, 0.0, 0, 0);
        this.dustEffect.visible = false;
        this.dustEffect.allocateFrames(2);
        this.dustEffect.loadFrame("/hieuung/catbay_0.png");
        this.dustEffect.loadFrame("/hieuung/catbay_1.png");
        String suffix = "";
        switch (frameCount) {
            case 0:
                suffix = "thoxanh";
                break;
            case 1:
                suffix = "vit";
                break;
            case 2:
                suffix = "cu";
                break;
            case 3:
                suffix = "cho";
                break;
            case 4:
                suffix = "thohong";
        }
        try {
            allocateImages(10);
            loadImage("/nhanvat/" + suffix + "/dung/0.png");
            loadImage("/nhanvat/" + suffix + "/dung/1.png");
            loadImage("/nhanvat/" + suffix + "/chay/0.png");
            loadImage("/nhanvat/" + suffix + "/chay/1.png");
            loadImage("/nhanvat/" + suffix + "/chay/2.png");
            loadImage("/nhanvat/" + suffix + "/chay/3.png");
            loadImage("/nhanvat/" + suffix + "/nhay/0.png");
            loadImage("/nhanvat/" + suffix + "/nhay/1.png");
            loadImage("/nhanvat/" + suffix + "/nhay/2.png");
            loadImage("/nhanvat/" + suffix + "/buon/0.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetFlags() {
        this.dead = false;
        this.waiting = false;
        this.jumping = false;
        this.idle = false;
        this.running = false;
    }

    public final void update() {
        if (!visible) return;
        int from = 0;
        int to = 0;
        int speed = 0;
        if (idle) {
            speed = 2;
            from = 0;
            to = 0;
            // Idle keeps image 0: the counter still rolls over every 3 ticks, but imageCount
            // returns to 0 whenever it passes 0.
            frameWidth++;
            if (frameWidth > speed) {
                frameWidth = 0;
                imageCount++;
                if (imageCount > 0) imageCount = 0;
            }
        } else if (running) {
            // Lower values give a longer delay between run frames
            if (rotation <= thresholds[0] + 50.0 && rotation > thresholds[1]) {
                runFrameDelay = 1;
            } else if (rotation <= thresholds[1] && rotation > thresholds[2]) {
                runFrameDelay = 2;
            } else if (rotation <= thresholds[2] && rotation > thresholds[3]) {
                runFrameDelay = 3;
            } else {
                runFrameDelay = 4;
            }
            // The frame changes after delay + 1 ticks. For example, rotation 21 falls in (20,
            // 22.5], giving delay 2, so images 2 to 5 cycle one step every 3 updates.
            speed = runFrameDelay;
            from = 2;
            to = 5;
            frameWidth++;
            if (frameWidth > speed) {
                frameWidth = 0;
                imageCount++;
                if (imageCount > to) {
                    imageCount = from;
                }
            }
        } else if (jumping) {
            from = 6;
            to = 8;
            speed = 2;
            // Energy drains once per tick for the current level, before the frame and height
            // checks read it.
            if (energyLeft[level] > 0) {
                energyLeft[level]--;
            }
            frameWidth++;
            if (frameWidth > speed) {
                frameWidth = 0;
                imageCount++;
                if (level == 0 && energyLeft[level] >= 10) {
                    imageCount = 6 + 1;
                }
                // While rising, the image is pinned to 7. Once the rise is spent, it steps to 8
                // and stays there through the fall.
                if (jumpSpeed > minSpeed) {
                    imageCount = 6 + 1;
                }
                if (imageCount > to)
                    imageCount = to;
            }
            // Each height step is jumpSpeed - minSpeed. Starting at 22 and 10, the hero rises 12,
            // 11, ..., 1 px (78 px over 12 ticks), falls by the same amounts and passes ay on the
            // 26th tick. With energy at 20 or more and the rise spent, neither y nor jumpSpeed
            // changes, so the hero hangs in place.
            if (jumpSpeed > minSpeed || energyLeft[level] >= 0 && energyLeft[level] < 20) {
                y -= jumpSpeed - minSpeed;
                jumpSpeed--;
            }
            // Landing clamps y to ay. At level 1 or 2 the jump restarts one level lower, so a jump
            // begun at level 2 bounces twice before the level 0 landing sets finished.
            if (y > ay) {
                y = ay;
                if (level > 0) {
                    level--;
                    minSpeed = 10;
                    jumpSpeed = 22;
                    imageCount = 6;
                } else {
                    finished = true;
                    // Below an alpha of 51 the final landing switches to dying; otherwise it
                    // switches to waiting. Because jumping is still set here, frameWidth becomes
                    // -10, so the waiting branch keeps the jump image for 10 ticks before image 0.
                    if (alpha < 51.0) {
                        startDying();
                    } else if (!waiting) {
                        if (!jumping) {
                            imageCount = 0;
                            frameWidth = 0;
                        } else {
                            frameWidth = -10;
                        }
                        resetFlags();
                        waiting = true;
                    }
                }
                // Dust appears only above alpha 51, at the landing point shifted by
                // GameUtil.scrollOffset and GameUtil.distance.
                if (alpha > 51.0) {
                    dustEffect.visible = true;
                    dustEffect.setPosition(x - GameUtil.scrollOffset, y - GameUtil.distance);
                }
            }
        } else if (waiting) {
            // A negative frameWidth is a countdown set when landing or dying mid-jump. The switch
            // to the new image happens when it reaches 0.
            if (frameWidth < 0) {
                frameWidth++;
                if (frameWidth == 0) {
                    imageCount = 0;
                }
            } else {
                from = 0;
                to = 1;
                speed = 10;
                frameWidth++;
                if (frameWidth > speed) {
                    frameWidth = 0;
                    imageCount++;
                    if (imageCount > to) {
                        imageCount = from;
                    }
                }
            }
        } else if (dead) {
            if (frameWidth < 0) {
                frameWidth++;
                if (frameWidth == 0) {
                    imageCount = 9;
                }
            } else {
                from = 9;
                to = 9;
                speed = 10;
                frameWidth++;
                if (frameWidth > speed) {
                    frameWidth = 0;
                    imageCount++;
                    if (imageCount > to) {
                        imageCount = to;
                    }
                }
            }
        }

        this.setVelocity(this.x, this.y);

        // Dust plays its two frames at one step per 3 updates and hides itself after the last one.
        if (dustEffect.visible) {
            dustEffect.state++;
            if (dustEffect.state > 2) {
                dustEffect.state = 0;
                dustEffect.frameIndex++;
                if (dustEffect.frameIndex >= dustEffect.loadedCount) {
                    dustEffect.frameIndex = 0;
                    dustEffect.visible = false;
                }
            }
        }
    }

    /**
     * Ignored if already dead. Mid-jump, the current image stays for 10 ticks before image 9;
     * otherwise image 9 shows at once.
     */
    public final void startDying() {
        if (!dead) {
            if (!jumping) {
                imageCount = 9;
                frameWidth = 0;
            } else {
                frameWidth = -10;
            }
            resetFlags();
            dead = true;
        }
    }

    /**
     * Ignored while a jump is running; otherwise the rise restarts at image 6 with speeds 22 and
     * 10. level is not reset here, so the number of bounces depends on the level left from before.
     */
    public final void startJump() {
        if (!jumping) {
            resetFlags();
            jumping = true;
            imageCount = 6;
            frameWidth = 0;
            minSpeed = 10;
            jumpSpeed = 22;
        }
    }

    /**
     * Ignored if already idle; otherwise shows image 0 with a fresh tick counter.
     */
    public final void startIdle() {
        if (!idle) {
            resetFlags();
            idle = true;
            imageCount = 0;
            frameWidth = 0;
        }
    }
}
