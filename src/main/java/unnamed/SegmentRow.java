/*
 * Builds a row of BobAnimation segments spaced 14 pixels apart, updates them together and draws
 * them scrolled sideways, with the offset wrapping every 70 pixels, five segments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SegmentRow {
	private GameScreen host;
	private BobAnimation[] segments;
	private int rowY;

	public SegmentRow(GameScreen host) {
		this.host = host;
	}

	public final void init(int rowY, int count) {
		this.rowY = rowY;
		// Example: count 140 gives 15 segments; the extra five cover the up to 70-pixel scroll
		// shift.
		int segmentCount = count / 14 + 5;
		this.segments = new BobAnimation[segmentCount];
		BobAnimation prev = null;
		for (int i = 0; i < segmentCount; i++) {
			this.segments[i] = new BobAnimation(this.host);
			this.segments[i].start(i % 5 == 0);
			if (prev == null) {
				prev = this.segments[i];
				// nextInt(4) gives 0 to 3, so the first offset is -2 to 1.
				prev.bobOffset = -2 + GameUtil.rng.nextInt(4);
			} else {
				// prev stays the first segment, which ticks once per later segment; each later one
				// copies its offset at that point.
				prev.tick();
				this.segments[i].bobOffset = prev.bobOffset;
			}
		}
	}

	public final void update() {
		for (int i = 0; i < this.segments.length; i++) {
			this.segments[i].tick();
		}
	}

	public final void draw(Graphics graphics, int scroll) {
		// Starts between -69 and 0, so the row always begins at or left of the edge.
		int x = -(scroll % 70);
		for (int i = 0; i < this.segments.length; i++) {
			this.segments[i].draw(graphics, x, this.rowY);
			x += 14;
		}
	}
}
