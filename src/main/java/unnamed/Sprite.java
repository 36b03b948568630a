/*
 * Base for drawn objects. It holds an image array plus fields for position, velocity,
 * acceleration, rotation, scale, alpha, size and visibility. allocateImages must run before
 * loadImage, which fills the slots in order through loadIndex, and release empties the array
 * again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Sprite {
    public Image[] images;
    public int frameCount;
    public int imageCount;
    public int loadIndex;
    public double x;
    public double y;
    public double vx;
    public double vy;
    public double ax;
    public double ay;
    public double rotation;
    public double scaleX;
    public double scaleY;
    public double alpha;
    public int width;
    public int height;
    public int frameWidth;
    public int frameHeight;
    public boolean visible;
    public boolean flipped = false;

    /* Public Methods - Initialization/Resource Management */

    public final void allocateImages(int count) {
        images = new Image[count];
    }

    public final void loadImage(String path) {
        try {
            // The index is incremented before createImage runs, so a failed load leaves that slot
            // null and the next load uses the following slot. Loading more paths than were
            // allocated throws an uncaught ArrayIndexOutOfBoundsException.
            images[loadIndex++] = Image.createImage(path);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /* Public Methods - Property Setters */

    public final void setPosition(double newX, double newY) {
        x = newX;
        y = newY;
    }

    public final void setVelocity(double newVx, double newVy) {
        vx = newVx;
        vy = newVy;
    }

    public final void setAcceleration(double newAx, double newAy) {
        ax = newAx;
        ay = newAy;
    }

    public final void setBounds(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public final void release() {
        // Requires allocateImages to have run first; otherwise images is null and this loop
        // throws.
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
        images = null;
    }
}
