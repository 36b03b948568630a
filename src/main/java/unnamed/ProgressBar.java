/*
 * Draws a scrolling strip: a filled area below top, a row of 33-pixel track tiles shifted by
 * offset and, when the marker position is on screen, a coloured column with two images, one of
 * them bobbing. start takes the three images from the host's world scene and must run before draw.
 * xAt maps a world position to screen x by subtracting offset and adding half of width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar {

	private GameScreen host;

	private Image trackImage;

	private Image fillImage;

	private Image knobImage;

	private int top;

	public int position;

	public int offset;

	public int width;

	private int frame;

	private int knobOffset;

	private int knobDirection;

	public ProgressBar(GameScreen host) {
		super();
		this.host = host;
	}

	public final void start(int x, int y) {
		this.trackImage = this.host.worldScene.waterWaveImage;
		this.fillImage = this.host.worldScene.poolEdgeImage;
		this.knobImage = this.host.worldScene.fillOpacityImage;
		this.position = x;
		this.top = y;
		this.frame = 0;
		this.knobOffset = 0;
		this.knobDirection = 1;
	}

	public final void draw(Graphics g) {
		g.setColor(2119856);
		g.fillRect(0, this.top + 3, Core.Game.screenWidth, Core.Game.screenHeight - this.top);

		// Starting at minus offset mod 33 keeps the tiles aligned while scrolling; for example,
		// offset 70 starts the first tile at x -4.
		for (int x = -(this.offset % 33); x < this.width; x += 33) {
			g.drawImage(this.trackImage, x, this.top, 20);
		}

		int x;
		if ((x = this.xAt(this.position)) < Core.Game.screenWidth) {
			int x2 = x - 40;
			int y = this.top - 20;
			g.setColor(5275856);
			g.fillRect(x2 + 5, this.top + 5, 15, Core.Game.screenHeight - this.top - 5);
			g.drawImage(this.fillImage, x2, y + this.knobOffset, 20);
			g.drawImage(this.knobImage, x2 - 10, y + 30, 20);
			// bob the image between offsets 0 and 3, one step every two frames
			if (++this.frame >= 2) {
				this.frame = 0;
				if (this.knobDirection > 0) {
					this.knobOffset += this.knobDirection;
					if (this.knobOffset > 2) {
						this.knobDirection = -1;
					}
				} else {
					this.knobOffset += this.knobDirection;
					if (this.knobOffset < 1) {
						this.knobDirection = 1;
					}
				}
			}
		}
	}

	public final int xAt(int position) {
		// For example, width 240, offset 100 and position 150 give 150 - 100 + 120 = 170.
		return position - this.offset + (this.width >> 1);
	}

}
