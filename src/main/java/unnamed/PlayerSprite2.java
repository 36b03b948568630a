/*
 * Drives one lifter in a step-counting contest: advanceCooldown adds steps, update decays idle
 * steps and runs timers, and finishStep checks the count against the current level's threshold to
 * raise the level or fail. state 0 is active, 1 is a brief failure that drops back to level 1, 2
 * is a looping animation once level 6 is reached, and 3 is a fixed final frame set by celebrate.
 * The barbell rises with offsetY, which bounces when level 6 starts, and getScore combines level
 * and timing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerSprite2 {
    private GameStateScreen game;
    public int spriteSetIndex;
    public int slot;
    public long timing;
    private int posX;
    private int posY;
    public int level;
    public int stepCount;
    private long lastTick;
    private long tickCount;
    private Image[] idleFrames;
    private Image[] bobFrames;
    private Image[] cycleFrames;
    private Image finalFrame;
    private Image currentFrame;
    public int state;
    private int cooldown;
    private int stateTimer;
    private int loopTimer;
    private int loopIndex;
    private int flashTimer;
    private int pauseTimer;
    private AnimatedIcon animator;
    private Image shadow;
    private Image barbellImage;
    private int offsetY;
    private int[] levelOffsets;
    private boolean falling;
    private int velocity;
    private int bounceCount;
    private int idleVariant;
    public boolean soundEnabled;
    private int effectTimer;
    private static Image[] effectFrames;

    public PlayerSprite2(GameStateScreen game) {
        this.game = game;
    }

    public final void init(int x, int y, int spriteSet, AnimatedIcon icon, int shadowIndex) {
        // effectFrames is shared by all instances and is filled from GameUtil on the first init.
        if (effectFrames == null) {
            effectFrames = GameUtil.dopingIcons;
        }
        this.spriteSetIndex = spriteSet;
        // The sheet holds 6 level frames, 2 fail frames, 2 loop frames and the final frame, in that order.
        Image[] frames = this.game.raceScreen.animalImages[spriteSet];
        int frameIndex = 0;
        this.idleFrames = new Image[6];

        for (int i = 0; i < this.idleFrames.length; i++) {
            this.idleFrames[i] = frames[frameIndex++];
        }

        this.bobFrames = new Image[2];

        for (int i = 0; i < this.bobFrames.length; i++) {
            this.bobFrames[i] = frames[frameIndex++];
        }

        this.cycleFrames = new Image[2];

        for (int i = 0; i < this.cycleFrames.length; i++) {
            this.cycleFrames[i] = frames[frameIndex++];
        }

        this.finalFrame = frames[frameIndex];
        this.barbellImage = this.game.raceScreen.barbellImage;
        this.shadow = this.game.raceScreen.fenceImages[shadowIndex];
        // spriteSet must be 0 to 4 so that levelOffsets is set before setLevel indexes it; sets 1
        // and 2 share the same offsets.
        if (spriteSet == 0) {
            this.levelOffsets = new int[]{6, 21, 30, 26, 33, 40};
        } else if (spriteSet == 1) {
            this.levelOffsets = new int[]{11, 15, 23, 28, 29, 41};
        } else if (spriteSet == 2) {
            this.levelOffsets = new int[]{11, 15, 23, 28, 29, 41};
        } else if (spriteSet == 3) {
            this.levelOffsets = new int[]{12, 25, 39, 29, 37, 43};
        } else if (spriteSet == 4) {
            this.levelOffsets = new int[]{5, 23, 28, 27, 30, 39};
        }

        this.falling = false;
        this.posX = x;
        this.posY = y;
        this.animator = icon;
        this.stepCount = 0;
        this.tickCount = 0L;
        this.setLevel(1);
        this.state = 0;
        this.flashTimer = 0;
        this.pauseTimer = 0;
        icon.setFrame(0);
        this.timing = 0L;
        // idleVariant is 0 or 2; a value of 2 makes paint mirror the loop frame in state 2.
        this.idleVariant = GameUtil.rng.nextInt(2) == 0 ? 0 : 2;
        this.effectTimer = 0;
    }

    public void update() {
        if (this.tickCount < Long.MAX_VALUE-5) {
            ++this.tickCount;
        }

        // Each queued pause tick adds one step, so the bonus steps from advanceCooldown arrive one
        // per update.
        if (this.pauseTimer > 0) {
            --this.pauseTimer;
            this.advanceStep();
        }

        if (this.state == 0) {
            if (this.stepCount > 0) {
                // After more than 24 ticks without a step, the count shrinks by a quarter each
                // tick (20, 15, 12, 9, 7, 6, 5, 4, 3); at 3 or fewer the integer quarter is 0, so
                // the count stops there.
                if (this.tickCount - this.lastTick > 24L) {
                    int decay = this.stepCount / 4;
                    this.stepCount -= decay;
                }
            } else if (this.cooldown > 0) {
                --this.cooldown;
            } else if (this.level > 1) {
                this.fail();
            }
        } else if (this.state == 1) {
            ++this.stateTimer;
            // The failure pose lasts 9 ticks before the sprite returns to level 1.
            if (this.stateTimer > 8) {
                this.stateTimer = 0;
                this.state = 0;
                this.setLevel(1);
            }
        } else if (this.state == 2 && ++this.loopTimer > 10) {
            // The loop frame changes every 11 ticks; loopIndex starts at -1 so the first change
            // shows frame 0, and each wrap rerolls the mirroring.
            this.loopTimer = 0;
            ++this.loopIndex;
            if (this.loopIndex >= this.cycleFrames.length) {
                this.loopIndex = 0;
                this.idleVariant = GameUtil.rng.nextInt(2) == 0 ? 0 : 2;
            }

            this.currentFrame = this.cycleFrames[this.loopIndex];
        }

        if (this.flashTimer > 0) {
            --this.flashTimer;
        }

        if (this.falling) {
            // Velocity drops by 1 per tick, and each landing at 0 relaunches the barbell with 6,
            // then 3, then stops it after the third landing.
            this.offsetY += this.velocity;
            --this.velocity;
            if (this.offsetY < 0) {
                this.offsetY = 0;
                if (--this.bounceCount > 0) {
                    if (this.bounceCount == 2) {
                        this.velocity = 6;
                        return;
                    }

                    if (this.bounceCount == 1) {
                        this.velocity = 3;
                        return;
                    }
                } else {
                    this.falling = false;
                }
            }
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(this.shadow, this.posX, this.posY, 17);
        // Transform 2 is Sprite.TRANS_MIRROR; frames are bottom-centered 12 pixels below posY,
        // over a top-centered shadow.
        if (this.state == 2 && this.idleVariant == 2) {
            g.drawRegion(this.currentFrame, 0, 0, this.currentFrame.getWidth(), this.currentFrame.getHeight(), 2, this.posX, this.posY + 12, 33);
        } else {
            g.drawImage(this.currentFrame, this.posX, this.posY + 12, 33);
        }

        if (this.state == 0) {
            this.animator.paint(g);
            // effectTimer counts down once per paint call, cycling through effectFrames as it
            // goes.
            if (this.soundEnabled && this.effectTimer > 0) {
                g.drawImage(effectFrames[this.effectTimer % effectFrames.length], this.posX, this.posY - 90, 33);
                --this.effectTimer;
            }
        }

        if (this.flashTimer > 0) {
            GameUtil.drawAnimatedIcon(g, this.posX, this.posY - 55, false);
        }

        g.drawImage(this.barbellImage, this.posX, this.posY + 12 - this.offsetY, 3);
    }

    public final void reset() {
        this.falling = false;
        this.stepCount = 0;
        this.tickCount = 0L;
        this.setLevel(1);
        this.state = 0;
        this.flashTimer = 0;
        this.pauseTimer = 0;
        this.animator.setFrame(0);
        this.timing = 0L;
        this.effectTimer = 0;
    }

    /**
     * While the flash timer runs, each call queues 3 extra steps for update to apply.
     */
    public final void advanceCooldown() {
        this.advanceStep();
        if (this.flashTimer > 0) {
            this.pauseTimer += 3;
        }

    }

    /**
     * Each multiple of 9 from 18 to 54 selects animator frames 1 to 5, and at levels 1 to 5 the
     * effect starts once the count reaches the current level's threshold. For example, level 2
     * with 30 steps shows frame 2 and the effect, while level 3 with 30 steps shows frame 2
     * without it.
     */
    private void advanceStep() {
        this.lastTick = this.tickCount;
        ++this.stepCount;
        this.animator.advance();
        if (this.stepCount >= 54) {
            this.animator.setFrame(5);
            if (this.level <= 5) {
                this.effectTimer = 6;
            }
        } else if (this.stepCount >= 45) {
            this.animator.setFrame(4);
            if (this.level <= 4) {
                this.effectTimer = 6;
            }
        } else if (this.stepCount >= 36) {
            this.animator.setFrame(3);
            if (this.level <= 3) {
                this.effectTimer = 6;
            }
        } else if (this.stepCount >= 27) {
            this.animator.setFrame(2);
            if (this.level <= 2) {
                this.effectTimer = 6;
            }
        } else if (this.stepCount >= 18) {
            this.animator.setFrame(1);
            if (this.level <= 1) {
                this.effectTimer = 6;
            }
        } else {
            this.animator.setFrame(0);
            this.effectTimer = 0;
        }
    }

    public final void finishStep() {
        // Level n needs 9 × (n + 1) steps to advance, from 18 at level 1 up to 54 at level 5;
        // level 6 only resets the count. Every call ends with a 12-tick cooldown.
        if (this.level == 1) {
            if (this.stepCount >= 18) {
                this.setLevel(2);
            } else {
                this.fail();
            }
        } else if (this.level == 2) {
            if (this.stepCount >= 27) {
                this.setLevel(3);
            } else {
                this.fail();
            }
        } else if (this.level == 3) {
            if (this.stepCount >= 36) {
                this.setLevel(4);
            } else {
                this.fail();
            }
        } else if (this.level == 4) {
            if (this.stepCount >= 45) {
                this.setLevel(5);
            } else {
                this.fail();
            }
        } else if (this.level == 5) {
            if (this.stepCount >= 54) {
                this.setLevel(6);
            } else {
                this.fail();
            }
        }

        this.stepCount = 0;
        this.cooldown = 12;
    }

    private void setLevel(int newLevel) {
        this.level = newLevel;
        // offsetY is left alone mid-bounce, so a level change does not cut the fall short.
        if (!this.falling) {
            this.offsetY = this.levelOffsets[newLevel - 1];
        }

        this.currentFrame = this.idleFrames[newLevel - 1];
        // Level 6 launches the barbell from its level-6 offset with velocity 15 and three
        // landings, and starts the loop animation.
        if (newLevel == 6) {
            this.state = 2;
            this.loopTimer = 0;
            this.loopIndex = -1;
            this.falling = true;
            this.velocity = 15;
            this.bounceCount = 3;
        }

    }

    private void fail() {
        this.state = 1;
        this.stepCount = 0;
        this.stateTimer = 0;
        // Failure shows one of the two fail frames at random and restarts the miss sound only when
        // sound and music are both on.
        this.currentFrame = this.bobFrames[GameUtil.rng.nextInt(this.bobFrames.length)];
        this.animator.setFrame(0);
        if (!this.falling) {
            this.offsetY = 0;
        }

        if (this.soundEnabled && GameUtil.musicOn) {
            GameUtil.missSound.stop();
            GameUtil.missSound.play();
        }

    }

    public final void celebrate() {
        // update has no branch for state 3, so this frame stays, though a bounce already running
        // continues.
        this.state = 3;
        this.currentFrame = this.finalFrame;
        if (!this.falling) {
            this.offsetY = 0;
        }

    }

    public final void flash(int amount) {
        // Each call adds 150 ticks, so repeated flashes stack.
        this.flashTimer += 150;
    }

    public final int getScore() {
        // target is 20 seconds in frames; the bonus moves 50 per second away from 1000, is floored
        // at 0, and a timing of 0 gives none. For example, at fps 30 a timing of 540 gives 1000 +
        // 60 × 50/30 = 1100, so level 6 scores 500 + 1100 = 1600.
        double target = 20.0 * GameUtil.fps;
        double bonus = 0.0;
        if (this.timing > 0L) {
            if (this.timing < target) {
                bonus = 1000.0 + (target - this.timing) * (50.0 / GameUtil.fps);
            } else {
                bonus = 1000.0 - (this.timing - target) * (50.0 / GameUtil.fps);
            }

            if (bonus < 0.0) {
                bonus = 0.0;
            }
        }

        int levelIndex = this.level - 1;
        return levelIndex * 100 + (int)bonus;
    }
}
