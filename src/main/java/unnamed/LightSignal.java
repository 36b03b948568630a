/*
 * Runs a three-light start countdown. loadImages loads the frame and light images once and resets
 * phase and tick. advance, called each frame, moves to the next phase every GameUtil.fps ticks,
 * playing the count sound for the first two phases and the start sound for the last one. draw puts
 * the frame at the point and flashes the current light near the end of each phase. isFinished
 * becomes true once phase reaches 3.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LightSignal {

	private int tick;

	private int[][] offsets;

	public final void loadImages() {
		// load images to memory
		try {
			if (this.light == null) {
				this.light = Image.createImage("/light/light.png");
			}
			if (this.lights == null) {
				this.lights = new Image[3];
				String[] tags = { "red", "blue", "green" };
				for (int i = 0; i < this.lights.length; ++i) {
					this.lights[i] = Image.createImage("/light/" + tags[i]
							+ ".png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (offsets == null) {
			offsets = new int[][] { { 21, 20 }, { 57, 20 }, { 93, 20 } };
		}
		phase = 0;
		tick = 0;
	}

	public final void advance() {
		if (phase < 3) {
			if (++tick >= GameUtil.fps) {
				tick = 0;
				if (phase == 2) {
					if (GameUtil.musicOn) {
						GameUtil.startSound.play();
					}
				} else {
					if (GameUtil.musicOn) {
						GameUtil.countSound.stop();
						GameUtil.countSound.play();
					}
				}

				++phase;
			}
		}
	}

	public final void draw(Graphics g, int x, int y) {
		x -= 57;
		y -= 20;
		g.drawImage(light, x, y, 20);

		if (phase < 3) {
			// With fps 30 the light shows only on ticks 28 and 29, because advance resets tick to
			// 0 when it reaches 30.
			if (tick > GameUtil.fps - 3) {
				g.drawImage(lights[phase], x + offsets[phase][0], y
						+ offsets[phase][1], 3);
			}
		}
	}

	public final void releaseImages() {
		light = null;
		lights = null;
		offsets = null;
	}

	private Image light;

	private Image[] lights;

	private int phase;

	public final void reset() {
		phase = 0;
		tick = 0;
	}

	public final boolean isFinished() {
		if (phase == 3) {
			return true;
		}
		return false;
	}

}
