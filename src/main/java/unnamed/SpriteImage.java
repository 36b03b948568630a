/*
 * Holds a position, start and target coordinates and an array of frames. allocateFrames sizes the
 * array, loadFrame fills the next slot from a resource path, and draw renders the current frame
 * centred at the truncated position while visible.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteImage {
	public Image[] frames;
	public boolean visible;
	public boolean paused;
	public double x;
	public double y;
	public double startX;
	public double startY;
	public double targetX;
	public double targetY;
	public int frameIndex = 0;
	public int loadedCount = 0;
	public int widthUnits;
	public int heightUnits;
	public int state;

	public SpriteImage(double x, double y, int width, int height) {
		this.x = x;
		this.y = y;
		this.startX = this.x;
		this.startY = this.y;
		this.state = 0;
		this.visible = true;
		this.paused = false;
	}

	public final void allocateFrames(int count) {
		this.frames = new Image[count];
	}

	public final void loadFrame(String path) {
		try {
			// The slot index is taken and advanced before the image loads, so a failed load leaves
			// that slot null and the next load uses the following slot.
			this.frames[this.loadedCount++] = Image.createImage(path);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void draw(Graphics graphics) {
		if (this.visible && this.frames != null) {
			// Anchor 3 is HCENTER|VCENTER; frameIndex must point at a loaded frame.
			graphics.drawImage(this.frames[this.frameIndex], (int) this.x, (int) this.y, 3);
		}
	}

	public final void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final void setTarget(double targetX, double targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
	}
}
