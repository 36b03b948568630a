/*
 * Draws a framed panel from three shared tiles, a horizontal edge, a vertical edge and a corner,
 * each loaded once per class. buildPanel must run before paint: it sets the interior to the given
 * size minus 16 (an 8-pixel border per side) and pre-tiles the top and side strips into off-screen
 * images. paint then places the two strips and the corner tile around the interior, using
 * drawRegion transforms to flip or rotate them for each side. A failed load prints the error and
 * leaves that and later images null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighscoreBanner {
	private static Image bannerVertical;
	private static Image bannerHorizontal;
	private static Image bannerCorner;
	private Image topEdge;
	private Image sideEdge;
	private int panelWidth = 164;
	private int panelHeight = 164;

	public final void buildPanel(int width, int height) {
		// Example: width 180 gives panelWidth 164, matching the default.
		this.panelHeight = height - 16;
		this.panelWidth = width - 16;
		try {
			if (bannerHorizontal == null) {
				bannerHorizontal = Image.createImage("/highscore/bang_thanh_tich_ngang.png");
			}
			Image image = Image.createImage(this.panelWidth, bannerHorizontal.getHeight());
			Graphics graphics = image.getGraphics();
			// Tiles across the strip; the last tile is clipped by the image's width.
			for (int x = 0; x < this.panelWidth; x += bannerHorizontal.getWidth()) {
				graphics.drawImage(bannerHorizontal, x, 0, 0);
			}
			this.topEdge = image;
			if (bannerVertical == null) {
				bannerVertical = Image.createImage("/highscore/bang_thanh_tich_doc.png");
			}
			Image sideImage = Image.createImage(bannerVertical.getWidth(), this.panelHeight);
			Graphics sideGraphics = sideImage.getGraphics();
			for (int y = 0; y < this.panelHeight; y += bannerVertical.getHeight()) {
				sideGraphics.drawImage(bannerVertical, 0, y, 0);
			}
			this.sideEdge = sideImage;
			if (bannerCorner == null) {
				bannerCorner = Image.createImage("/highscore/bang_thanh_tich_goc.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics graphics, int x, int y) {
		// Anchor 20 is TOP|LEFT; transform 3 turns the top strip 180 degrees.
		graphics.drawRegion(this.topEdge, 0, 0, this.topEdge.getWidth(), this.topEdge.getHeight(), 3, x + 8, y, 20);
		// Transform 5 rotates the corner 90 degrees for the top-left.
		graphics.drawRegion(bannerCorner, 0, 0, bannerCorner.getWidth(), bannerCorner.getHeight(), 5, x, y, 20);
		int rightX = x + 8 + this.panelWidth;
		graphics.drawRegion(bannerCorner, 0, 0, bannerCorner.getWidth(), bannerCorner.getHeight(), 3, rightX, y, 20);
		int sideY = y + 8;
		graphics.drawImage(this.sideEdge, x, sideY, 20);
		int sideRightX = x + 8 + this.panelWidth;
		// Transform 2 mirrors the left strip to form the right edge.
		graphics.drawRegion(this.sideEdge, 0, 0, this.sideEdge.getWidth(), this.sideEdge.getHeight(), 2, sideRightX, sideY, 20);
		int topX = x + 8;
		int bottomY = sideY + this.panelHeight + 8;
		// Anchor 36 is BOTTOM|LEFT, so the bottom strip's lower edge sits at y + 16 + panelHeight,
		// the panel's full height.
		graphics.drawImage(this.topEdge, topX, bottomY, 36);
		int cornerY = y + 8 + this.panelHeight;
		graphics.drawImage(bannerCorner, x, cornerY, 20);
		int cornerX = x + this.panelWidth + 8;
		int cornerY2 = y + 8 + this.panelHeight;
		graphics.drawRegion(bannerCorner, 0, 0, bannerCorner.getWidth(), bannerCorner.getHeight(), 2, cornerX, cornerY2, 20);
	}
}
