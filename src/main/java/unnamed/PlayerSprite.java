/*
 * Models one runner for one tick at a time. loadLevel fills the run, lift, idle and attack image
 * sets from game.runScene.animalImages[level] and leaves the sprite idle. reset starts it running.
 * update then applies, in priority order, the idle animation, the attack, the lift and the run.
 * startBrake and startAttack begin a lift or an attack by setting the flags and frame counters
 * that update reads. loadLevel has to run before the other methods, because they index the image
 * arrays it creates.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Player character: movement, lifting, attack and animation state
public class PlayerSprite {

    private HurdleGameController game;
    public int level;
    public double distance;
    private double speed;
    /**
     * acceleration is one twelfth of maxSpeed. Speed starts at acceleration and reaches maxSpeed
     * after 11 more ticks without a lift.
     */
    private double maxSpeed = GameUtil.scaleForFps(650);
    public double acceleration = maxSpeed / 12;
    /**
     * Each lift started while cooldown is 0 or less draws its per-tick speed loss from
     * GameUtil.randomDouble with these two bounds.
     */
    private double minBrake = GameUtil.scaleForFps(20);
    private double maxBrake = GameUtil.scaleForFps(30);
    private double brakeForce;
    public boolean isBraking;
    private boolean holdingBrake;
    /**
     * Height of the lift in pixels. It rises towards 55 and falls 13 per tick back to 0. The lift
     * frames change once it passes 27 and again at 55.
     */
    public int jumpOffset;
    public boolean isAttacking;

    // Animations
    private int frameIndex;
    private int frameTimer;
    public Image currentFrame;
    private Image[] runFrames; // animation "chạy"
    private Image[] brakeFrames; // animation "nâng tạ"
    private Image[] idleFrames; // animation "đứng thở"
    private Image[] attackFrames; // animation "tấn công"

    private boolean isIdle;
    /**
     * Decremented on every update that is not idle. While it is positive, startAttack does nothing
     * and startBrake sets a brake force of 0.
     */
    public int cooldown;

    // Variables
    public int stepCount;
    /**
     * Read by getTimingScore, which compares it with 17 * GameUtil.fps.
     */
    public long timing;
    public int comboCount;
    public boolean playSound;

    // Functions
    public PlayerSprite(HurdleGameController game) {
        this.game = game;
    }

    public void loadLevel(int level) {
        this.level = level;
        this.stepCount = 0;

        // Slots 0 to 3 of the level's image row feed the run set, 4 to 6 the lift set, 7 and 8 the
        // idle set, and 9 the attack set.
        this.runFrames = new Image[4];
        this.runFrames[0] = this.game.runScene.animalImages[level][0];
        this.runFrames[1] = this.game.runScene.animalImages[level][1];
        this.runFrames[2] = this.game.runScene.animalImages[level][2];
        this.runFrames[3] = this.game.runScene.animalImages[level][3];

        this.brakeFrames = new Image[3]; // [0] bắt đầu, [1] > 27px, [2] >= 55px
        this.brakeFrames[0] = this.game.runScene.animalImages[level][4];
        this.brakeFrames[1] = this.game.runScene.animalImages[level][5];
        this.brakeFrames[2] = this.game.runScene.animalImages[level][6];

        this.idleFrames = new Image[2];
        this.idleFrames[0] = this.game.runScene.animalImages[level][7];
        this.idleFrames[1] = this.game.runScene.animalImages[level][8];

        this.attackFrames = new Image[1];
        this.attackFrames[0] = this.game.runScene.animalImages[level][9];

        this.distance = 0;
        this.speed = this.acceleration;
        this.isBraking = false;
        this.jumpOffset = 0;
        this.frameIndex = 0;

        // Reset animation
        this.frameTimer = ((int)(this.maxSpeed / 4));
        this.currentFrame = this.runFrames[this.frameIndex];
        this.isAttacking = false;
        this.comboCount = 0;

        // The sprite ends up idle. Only reset makes it run again.
        this.startIdle();
    }

    // Tick or loop
    public final void update() {
        // Returns before the cooldown decrement, so cooldown does not count down while idle. The
        // idle frame changes when frameTimer passes 6. startIdle's random start of 0 to 2 makes
        // the first change come after 5 to 7 ticks, and each later change after 7.
        if (this.isIdle) { // if "đứng thở"
            this.frameTimer++;
            if (this.frameTimer > 6) {
                this.frameTimer = 0;
                this.frameIndex++;
                if (this.frameIndex >= this.idleFrames.length) {
                    this.frameIndex = 0;
                }
                this.currentFrame = this.idleFrames[this.frameIndex];
            }
            return;
        }

        if (this.cooldown > 0) {
            this.cooldown--;
        }

        // Returns before distance is advanced, so the runner does not move while attacking.
        // startAttack sets frameTimer to 8, so the single attack image stays for 9 ticks.
        // frameIndex then reaches attackFrames.length, the attack ends, and speed drops back to
        // acceleration.
        if (this.isAttacking) { // if "tấn công"
            if (this.isBraking) { // if "đang nhảy"
                this.holdingBrake = false;
                this.jumpOffset -= 13;
                if (this.jumpOffset < 0) {
                    this.jumpOffset = 0;
                    this.isBraking = false;
                }
            }

            this.frameTimer--;
            if (this.frameTimer < 0) {
                int frameDelay = 5;
                this.frameTimer = frameDelay;
                this.frameIndex++;
                if (this.frameIndex >= this.attackFrames.length) {
                    this.isAttacking = false;
                    this.frameIndex = 0;
                    this.frameTimer = ((int)(this.maxSpeed / 2));
                    this.currentFrame = this.runFrames[this.frameIndex];
                    this.speed = this.acceleration;
                } else {
                    this.currentFrame = this.attackFrames[this.frameIndex];
                }
            }
            return;
        }

        // Distance grows by the speed from the previous tick, before this tick's braking or
        // acceleration is applied.
        this.distance += this.speed;
        if (this.isBraking) { // if "đang nâng tạ"
            // With a brake force of 0, from a lift started during cooldown, speed stays as it was
            // for the whole lift.
            this.speed -= this.brakeForce;

            if (this.speed < 0) {
                this.speed = 0;
            }
            
            if (this.holdingBrake) { // if "đang nâng tạ"
                if (this.jumpOffset < 55) {
                    int risePx;
                    // Each tick closes half the remaining gap to 55, with at least 2 px. Starting
                    // from 0, the offset goes 27, 41, 48, 51, 53, 55, and the image switches to
                    // the second lift frame at 41. On the next tick, at 55, the rise ends and the
                    // third frame is shown.
                    risePx = (55 - this.jumpOffset);
                    risePx >>= 1;
                    if (risePx < 2) {
                        risePx = 2;
                    }
                    this.jumpOffset += risePx;
                    if (this.jumpOffset > 27) {
                        this.currentFrame = this.brakeFrames[1];
                    }
                    return;
                }
                this.holdingBrake = false;
                this.currentFrame = this.brakeFrames[2];
                return;
            }
            // From 55 the descent goes 42, 29, 16, 3, then -10, which is clamped to 0. At that
            // point the lift ends and the code falls through to show run frame 0.
            this.jumpOffset -= 13;
            if (this.jumpOffset >= 0) {
                return;
            }
            this.jumpOffset = 0;
            this.isBraking = false;
            this.frameIndex = 0;
        } else {
            // if (!isBraking)
            if (this.speed < this.maxSpeed) {
                this.speed += this.acceleration;
                if (this.speed > this.maxSpeed) {
                    this.speed = this.maxSpeed;
                }
            }

            this.frameTimer--;
            if (this.frameTimer >= 0) {
                return;
            } else {
                // The delay shrinks as speed nears maxSpeed. At full speed it is clamped to 1, so
                // the run frame changes every second tick. frameIndex cycles through 0, 1 and 2.
                this.frameTimer = ((int) (this.maxSpeed - this.speed)) / 3;
                if (this.frameTimer <= 0) {
                    this.frameTimer = 1;
                }
                this.frameIndex++;
                if (this.frameIndex > 2) {
                    this.frameIndex = 0;
                }
            }
        }

        this.currentFrame = this.runFrames[this.frameIndex];
    }

    // Starts a lift unless already lifting or attacking
    public final void startBrake() {
        if (this.isBraking || this.isAttacking) {
            return;
        }

        this.currentFrame = this.brakeFrames[0]; // frame 0 khi "đang khởi động nâng tạ"
        this.isBraking = true;
        this.holdingBrake = true;
        this.jumpOffset = 0;
        if (this.cooldown <= 0) {
            // A new brake force is drawn for each lift. During cooldown it is 0, so the lift then
            // costs no speed.
            this.brakeForce = GameUtil.randomDouble(this.minBrake, this.maxBrake);
        } else {
            this.brakeForce = 0;
        }
    }

    // Starts an attack when not attacking and the cooldown has run out
    public final void startAttack() {
        if (this.isAttacking) {
            return;
        }
        
        if (this.cooldown <= 0) {
            // An attack started during a lift leaves isBraking set. update's attack branch then
            // lowers jumpOffset by 13 per tick and ends the lift at 0.
            this.isAttacking = true;
            this.frameIndex = 0;
            this.frameTimer = 8;
            this.currentFrame = this.attackFrames[this.frameIndex];
            if (this.playSound && GameUtil.musicOn) {
                // The sound is stopped before play so that a repeated attack restarts it from the
                // beginning. This happens only when both playSound and GameUtil.musicOn are true.
                GameUtil.missSound.stop();
                GameUtil.missSound.play();
            }
        }

    }

    /**
     * Freezes movement. While isIdle is true, update only cycles the two idle frames.
     */
    public final void startIdle() {
        this.isIdle = true;
        this.frameTimer = GameUtil.rng.nextInt(3);
        this.frameIndex = 0;
        this.currentFrame = this.idleFrames[this.frameIndex];
    }

    /**
     * Leaves idle and restarts the run from the lowest speed. distance, stepCount, comboCount and
     * cooldown keep their current values.
     */
    public final void reset() {
        this.isIdle = false;
        this.speed = this.acceleration;
        this.isBraking = false;
        this.jumpOffset = 0;
        this.frameIndex = 0;
        this.frameTimer = ((int)(this.maxSpeed / 4));
        this.currentFrame = this.runFrames[this.frameIndex];
        this.isAttacking = false;
    }

    /**
     * Gives 3500 points at exactly 17 seconds' worth of fps units, plus or minus 500 for each
     * second off. With fps 20, the target is 340. A timing of 300 scores 3500 + 40 * 25 = 4500,
     * and 400 scores 3500 - 60 * 25 = 2000. Any timing 7 seconds or more past the target scores 0,
     * and the cast truncates any fraction.
     */
    public final int getTimingScore() {
        double target = 17.0 * GameUtil.fps;
        double score;
        if (this.timing < target) {
            score = 3500 + ((target - this.timing) * (500.0 / GameUtil.fps));
        } else {
            score = 3500 - ((this.timing - target) * (500.0 / GameUtil.fps));
        }
        if (score < 0) {
            score = 0;
        }

        return (int) score;
    }
}
