/*
 * Draws a base image centered at a point and a second image circling a spot 5 pixels above it, one
 * of twelve positions at a time. advance steps the circling image around and wraps after the last
 * position, while setFrame swaps the base image for another entry of the array borrowed in
 * setPosition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * setPosition must run before paint or setFrame, because it copies frames and icon from
 * owner.raceScreen.
 */
public final class AnimatedIcon {
    private GameStateScreen owner;
    private Image[] frames;
    private int x;
    private int y;
    private Image currentFrame;
    private Image icon;
    private int frame;
    /**
     * Twelve points on a radius-15 circle in roughly 30-degree steps, starting at (15, 0) and
     * turning clockwise on screen since y grows downward; frame indexes this table.
     */
    private int[][] frameOffsets = new int[][]{{15, 0}, {12, 7}, {7, 12}, {0, 15}, {-7, 12}, {-12, 7}, {-15, 0}, {-12, -7}, {-7, -12}, {0, -15}, {7, -12}, {12, -7}};

    public AnimatedIcon(GameStateScreen owner) {
        this.owner = owner;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.frames = this.owner.raceScreen.mapImages;
        this.icon = this.owner.raceScreen.backgroundImage;
        this.currentFrame = this.frames[0];
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(this.currentFrame, this.x, this.y, 3);
        int centerX = this.x;
        int centerY = this.y - 5;
        graphics.drawImage(this.icon, centerX + this.frameOffsets[this.frame][0], centerY + this.frameOffsets[this.frame][1], 3);
    }

    public final void advance() {
        ++this.frame;
        if(this.frame >= this.frameOffsets.length) {
            this.frame = 0;
        }

    }

    public final void setFrame(int index) {
        this.currentFrame = this.frames[index];
    }
}
