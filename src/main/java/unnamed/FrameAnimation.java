/*
 * Animates one sprite from a frame set on the owner's worldScene, drawn with a shadow and, while
 * flashing, an icon. setAnimation fills frames and must run before draw, tick or nextFrame.
 * updateSpeed turns the gap between timed calls into speed. tick spends that speed into elapsed
 * while it decays. computeTarget derives a value from timeOffset alone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameAnimation {
    private GameScreen owner;
    public int animationIndex;
    public int elapsed;
    public int pending;
    public long timeOffset;
    public int speed;
    private long lastTimestamp;
    private long deltaTime;
    private Image[] frames;
    private Image currentFrame;
    private Image shadow;
    private int frameIndex;
    private int flashTimer;  public FrameAnimation(GameScreen screen) {
        owner = screen;
    }
    public void setAnimation(int index) {
        animationIndex = index;
        elapsed = 0;
        speed = 0;
        frames = owner.worldScene.swimmerFrames[index];
        shadow = owner.worldScene.waterShadowImage;
        frameIndex = 0;
        currentFrame = frames[frameIndex];
        flashTimer = 0;
    }
    public void tick() {
        // Speed drops by one per tick, so 10 adds 10+9+...+1 = 55 to elapsed; while flashing, each
        // tick also adds speed again and steps a frame.
        if (speed > 0) {
            if (flashTimer > 0) {
                flashTimer--;
                elapsed += speed;
                nextFrame();
            }
            elapsed += speed;
            speed--;
        }
    }
    public final void draw(Graphics g, int x, int y) {
        g.drawImage(currentFrame, x, y, 3);
        g.drawImage(shadow, x, y, 17);
        if (flashTimer > 0) {
            GameUtil.drawAnimatedIcon(g, x + 7, y - 35, true);
        }
    }
    /**
     * Shorter gaps give more: 250 ms adds 4, 600 ms adds 1, 1000 ms or more adds nothing; capped
     * at 10, and each call steps one frame.
     */
    public final void updateSpeed(long now) {
        deltaTime = now - lastTimestamp;
        lastTimestamp = now;
        if (deltaTime < 200) {
            speed += 5;
        } else if (deltaTime < 280) {
            speed += 4;
        } else if (deltaTime < 360) {
            speed += 3;
        } else if (deltaTime < 540) {
            speed += 2;
        } else if (deltaTime < 1000) {
            speed++;
        }
        if (speed > 10) {
            speed = 10;
        }
        nextFrame();
    }
    public final void nextFrame() {
        if (++frameIndex >= frames.length) {
            frameIndex = 0;
        }
        currentFrame = frames[frameIndex];
    }
    public final void flash(int duration) {
        flashTimer += 150;
    }
    /**
     * Equals 4000 when timeOffset is 25 * fps and moves 160 per fps of offset: with fps 20, offset
     * 300 gives 5600, offset 700 gives 2400.
     */
    public final int computeTarget() {
        double half = 25.0 * GameUtil.fps;
        double target;
        if (timeOffset < half) {
            target = 4000.0 + (half - timeOffset) * (160.0 / GameUtil.fps);
        } else {
            target = 4000.0 - (timeOffset - half) * (160.0 / GameUtil.fps);
        }
        if (target < 0.0) {
            target = 0.0;
        }
        return (int) target;
    }
}
