/*
 * Animates a float bobbing on water: start picks the top image and zeroes the motion, tick moves
 * the offset one pixel every fourth call, and draw paints the moving top image over the fixed
 * water image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BobAnimation {
    private GameScreen stage;
    public int bobOffset;
    private int direction;
    private int frameCounter;
    private Image topImage;
    private Image bottomImage;

    public BobAnimation(GameScreen stage) {
        this.stage = stage;
    }

    public final void start(boolean up) {
        this.bobOffset = 0;
        this.direction = 1;
        this.frameCounter = 0;
        this.topImage = up ? this.stage.worldScene.floatRedImage : this.stage.worldScene.floatWhiteImage;
        this.bottomImage = this.stage.worldScene.waterFloatImage;
    }

    public final void tick() {
        ++this.frameCounter;
        if (this.frameCounter >= 4) {
            this.frameCounter = 0;
            // The offset cycles 0, 1, 0, -1, -2, -1, 0, 1 and repeats, reversing once it passes 0
            // going up or reaches -2 going down.
            if (this.direction > 0) {
                this.bobOffset += this.direction;
                if (this.bobOffset > 0) {
                    this.direction = -1;
                }
            } else {
                this.bobOffset += this.direction;
                if (this.bobOffset <= -2) {
                    this.direction = 1;
                }
            }

        }
    }

    public final void draw(Graphics g, int x, int y) {
        int offset = this.bobOffset;
        // A positive offset raises the top image by that many pixels; anchor 20 is TOP|LEFT.
        g.drawImage(this.topImage, x + 1, y - offset, 20);
        g.drawImage(this.bottomImage, x, y, 20);
    }
}
