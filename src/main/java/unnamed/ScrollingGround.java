/*
 * Builds full-width copies of the race screen's top and bottom grass images and paints a solid
 * ground colour beneath them. layoutGround must run before paintGround, because it creates the
 * strips and sets the positions that paintGround uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingGround
{

	public ScrollingGround(GameStateScreen screen2)
	{
		this.assets = screen2;
	}

	private GameStateScreen assets;
	private int topY;
	private int groundTop;
	private int groundHeight;
	private Image bottomStrip;
	private Image topStrip;

	public final void layoutGround(int yPos)
	{
		this.bottomStrip = this.assets.raceScreen.bottomGrassImage;
		this.topStrip = this.assets.raceScreen.topGrassImage;
		this.topY = yPos;
		// tile both strips across the screen width into mutable images
		int topH = topStrip.getHeight();
		int topW = topStrip.getWidth();
		Image mutable;
		Graphics g = (mutable = Image.createImage(Core.Game.screenWidth, topH)).getGraphics();
		for (int x = 0; x < Core.Game.screenWidth; x += topW)
		{
			g.drawImage(topStrip, x, 0, 20);
		}
		// The fields are replaced by the screen-wide copies, while a later layoutGround still
		// reads the source images again from raceScreen.
		topStrip = mutable;
		int bottomH = bottomStrip.getHeight();
		int w = bottomStrip.getWidth();
		Image bottomMutable;
		g = (bottomMutable = Image.createImage(Core.Game.screenWidth, bottomH)).getGraphics();
		for (int x = 0; x < Core.Game.screenWidth; x += w)
		{
			g.drawImage(bottomStrip, x, 0, 20);
		}
		bottomStrip = bottomMutable;
		this.groundTop = yPos + this.topStrip.getHeight();
		int available = Core.Game.screenHeight - yPos - (this.topStrip.getHeight() + this.bottomStrip.getHeight());
		// With yPos 180, strips 13 and 20 high and a 240-high screen, groundTop is 193, available
		// is 27 and the fill height is 220. The fill reaches past the bottom edge, and the bottom
		// strip is drawn over it.
		this.groundHeight = groundTop + available;
	}

	public final void paintGround(Graphics g)
	{
		g.setColor(6336512);
		g.fillRect(0, groundTop, Core.Game.screenWidth, groundHeight);
		g.drawImage(topStrip, 0, topY, 20);
		// Anchor 36 pins the strip's bottom-left corner to the screen's bottom edge.
		g.drawImage(bottomStrip, 0, Core.Game.screenHeight, 36);
	}
}
