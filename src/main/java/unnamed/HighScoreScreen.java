/*
 * Shows seven event rows with their entries in GameUtil.scores, a cursor, and a running total; an
 * entry of -1 counts as no score. Picking an unscored row sets its score to 0, saves and switches
 * screens, while picking a scored row opens a confirm dialog whose accept sends a network request.
 * Pointer taps are turned into the same key codes that onKeyAction handles. reset must run before
 * tick or paint, because it creates the cursor, panel and images. The static GameUtil.distance and
 * scrollOffset are shared with paint and the hit tests, which lets the list slide into place.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Core.Screen {

	private HighscoreBanner listBox;
	private SpriteImage cursor;
	private int selectedIndex;
	private int listX;
	private int listY;
	private int rowHeight;
	private int listWidth;
	/**
	 * Row i shows GameUtil.scores[i], so this array's length also sets the panel height, the
	 * hit-test bounds and the index clamps.
	 */
	private String[] itemLabels =
	{ "B\u01a0I L\u1ed8I", "C\u1eec T\u1ea0", "CH\u1ea0Y",
			"NH\u1ea2Y XA", "CH\u1ea0Y V\u01af\u1ee2T R\u00c0O", "NH\u1ea2Y CAO",
	"NH\u1ea2Y 3 B\u01af\u1edaC" };
	private Image backIcon;
	private Image saveIcon;
	private int iconMargin;
	private int bottomY;
	private int bobOffset;
	private int bobTimer;
	/**
	 * confirmOpen switches both paint and input to the dialog; messageShown and actionPending are
	 * cleared together with it when the message times out in tick.
	 */
	public boolean confirmOpen;
	public boolean messageShown;
	public boolean actionPending;
	private int messageTimer;
	private int totalScore;
	private Image checkIcon;
	private Image cancelIcon;
	private Image logoImage;

	public final void reset()
	{
		this.actionPending = false;
		this.messageShown = false;
		this.confirmOpen = false;
		GameUtil.scrollOffset = 0;
		// distance starts at 100 and tick lowers it by 10 per tick to 0, so the list slides
		// up over 10 ticks. Pointer hit tests add distance so taps follow the slide.
		GameUtil.distance = 100;
		this.selectedIndex = 0;
		this.rowHeight = 20;
		this.listWidth = 280;
		// The list is centred horizontally; on a 320-wide screen, 160 - 140 = 20.
		this.listX = Core.Game.screenWidth / 2 - this.listWidth / 2;
		this.listY = 30;
		this.iconMargin = 10;
		this.bottomY = Core.Game.screenHeight - 10;
		this.bobOffset = 3;
		this.listBox = new HighscoreBanner();
		// Seven rows at 20 pixels plus 30 gives 170, the same height that paint fills behind the
		// panel.
		this.listBox.buildPanel(this.listWidth, this.itemLabels.length
				* this.rowHeight + 30);
		this.cursor = new SpriteImage(0.0D, 0.0D, 0, 0);
		this.cursor.allocateFrames(2);
		this.cursor.loadFrame("/menu/focus_1.png");
		this.cursor.loadFrame("/menu/focus_2.png");
		loadGrass();
		this.totalScore = 0;
		// Only non-negative entries are added, so -1 entries never lower the total; for example,
		// {10, -1, 5} gives 15.
		for (int i = 0; i < GameUtil.scores.length; i++)
			if (GameUtil.scores[i] >= 0)
			{
				this.totalScore += GameUtil.scores[i];
			}
		// The images load in order, so an exception skips every image after the failing one, and
		// those fields stay null.
		try
		{
			backIcon = Image.createImage("/bt_back.png");
			checkIcon = Image.createImage("/bt_check.png");
			cancelIcon = Image.createImage("/bt_cancel.png");
			logoImage = Image.createImage("/highscore/bang_thanh_tich_logo.png");
			saveIcon = Image.createImage("/bt_save.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Either unscored branch sets the event's score to 0, and the first branch also moves sequence
	 * from 0 to 1. The score is stored before saveRaceData, so screen 5 starts with it in place.
	 */
	private void selectItem(int index)
	{
		if (GameUtil.scores[index] == -1)
		{
			GameUtil.sceneId = index;
			if (GameUtil.sequence == 0)
			{
				GameUtil.sequence = 1;
				GameUtil.scores[GameUtil.sceneId] = 0;
			}
			else if (GameUtil.scores[GameUtil.sceneId] == -1)
			{
				GameUtil.scores[GameUtil.sceneId] = 0;
			}
			RaceScreen.saveRaceData();
			switchScreen((short) 5);
		}
		else
		{
			this.confirmOpen = true;
		}
	}

	/**
	 * Called once per frame. The cursor frame advances every 6 ticks, the back icon's bob flips
	 * sign every 7 ticks, and a shown message closes the dialog after 26 ticks.
	 */
	public final void tick()
	{
		cursor.state++;
		if (cursor.state > 5)
		{
			cursor.state = 0;
			cursor.frameIndex++;
			if (cursor.frameIndex >= cursor.loadedCount)
			{
				cursor.frameIndex = 0;
			}
		}
		if (this.messageShown)
		{
			this.messageTimer++;
			if (this.messageTimer > 25)
			{
				this.messageTimer = 0;
				this.messageShown = false;
				this.confirmOpen = false;
				this.actionPending = false;
			}
		}
		this.bobTimer++;
		if (this.bobTimer > 6)
		{
			this.bobTimer = 0;
			this.bobOffset =  -this.bobOffset;
		}
		GameUtil.distance -= 10.0D;
		if (GameUtil.distance <= 0.0D)
		{
			GameUtil.distance = 0.0D;
		}
	}

	/**
	 * Codes 12 and 13 move selectedIndex down or up within 0..6, 18 picks the row, 19 closes the
	 * dialog or leaves to screen 2, and 20 accepts the dialog or saves. Other codes are ignored.
	 */
	public final void onKeyAction(int key)
	{
		try
		{
			switch (key)
			{
			case 12:
				if (this.selectedIndex > 0)
				{
					this.selectedIndex -= 1;
				}
				return;
			case 13:
				if (this.selectedIndex < this.itemLabels.length - 1)
				{
					this.selectedIndex += 1;
				}
				return;
			case 18:
				selectItem(this.selectedIndex);
				return;
			case 19:
				if (this.confirmOpen)
				{
					this.confirmOpen = false;
				}
				else
				{
					switchScreen((short) 2);
				}
				return;
			case 20:
				// When the dialog is closed and the total is 0, code 20 does nothing, which
				// matches the save icon being hidden.
				if (this.confirmOpen)
				{
					showConfirmDialog();
				}
				else if (this.totalScore > 0)
				{
					// setScreen must run first so currentScreen is the GameplayScreen cast
					// below; scores are summed before setScore reads them.
					Core.Game.screenManager.setScreen((short) 11, false);
					GameplayScreen gameplay = (GameplayScreen) Core.Game.screenManager.currentScreen;
					GameUtil.sumScores();
					gameplay.setScore(1, GameController.selected);
				}
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void onPointerPressed(int x, int y)
	{
		try
		{
			if (this.confirmOpen)
			{
				// The two buttons are 60x60 boxes centred 80 pixels left and right of the screen
				// centre and 45 pixels below it, which is where paint draws the cancel and check
				// icons.
				if ((y >= Core.Game.screenHeight / 2 + 45 - 30)
						&& (y <= Core.Game.screenHeight / 2 + 45 + 30))
				{
					if ((x >= Core.Game.screenWidth / 2 - 80 - 30)
							&& (x <= Core.Game.screenWidth / 2 - 80 + 30))
					{
						this.confirmOpen = false;
					}
					else if ((x >= Core.Game.screenWidth / 2 + 80 - 30)
							&& (x <= Core.Game.screenWidth / 2 + 80 + 30))
					{
						showConfirmDialog();
					}
				}
			}
			// A tap outside the rows falls through to the icons, which the wide list overlaps.
			else if ((x >= this.listX + GameUtil.scrollOffset)
					&& (x <= this.listX + GameUtil.scrollOffset + this.listWidth)
					&& (y >= this.listY + GameUtil.distance + 15.0D)
						&& (y <= this.listY + GameUtil.distance + 15.0D
						+ this.itemLabels.length * this.rowHeight))
			{
				{
					// Row from tap height, e.g. listY 30, distance 0, y 90: (90 - 45) / 20 = row 2. A
					// tap on the bottom edge gives 7, which is clamped to 6.
					int index = (int) ((y - (this.listY + GameUtil.distance + 15.0D)) / this.rowHeight);
					if (index >= this.itemLabels.length)
					{
						index = this.itemLabels.length - 1;
					}
					// The first tap on a row only moves the cursor there; a second tap on the same
					// row picks it.
					if (this.selectedIndex != index)
					{
						this.selectedIndex = index;
					}
					else
					{
						selectItem(this.selectedIndex);
					}
				}
			}
			else if ((x <= 40) && (y >= Core.Game.screenHeight - 40))
			{
				onKeyAction(19);
			}
			else if ((x >= Core.Game.screenWidth - 40) && (y >= Core.Game.screenHeight - 40))
			{
				onKeyAction(20);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The row index is copied into a final local, so ActionTask receives the row that was selected
	 * when the request was sent.
	 */
	private void showConfirmDialog()
	{
		// actionPending blocks a second request until tick clears it when the message
		// times out.
		if (!this.actionPending)
		{
			this.actionPending = true;
			final int index = this.selectedIndex;
			Core.Network.send(GameplayScreen.gameTitle + " KH "
					+ GameplayScreen.playerName,
					LoaderScreen.serverPorts[1], new ActionTask(this, index),
					new FlagAction(this));
		}
	}

	/**
	 * Draws the background and the grass strips tiled every 62 pixels, then translates by the
	 * slide offsets before drawing either the dialog or the list. In the list branch the
	 * translation is undone before the icons and total are drawn, so those stay fixed.
	 */
	public final void paint(Graphics g)
	{
		if (this.backgroundView != null)
		{
			this.backgroundView.paintScene(g, 0);
		}
		int yGrass = this.grassY;
		int bisY = yGrass + 13;
		// The bottom strip is drawn one pixel higher than bisY + 22, the same one-pixel overlap
		// that loadGrass subtracts.
		int bottomGrassY = bisY + 22 - 1;
		for (int i = 0; i < Core.Game.screenWidth; i += 62)
		{
			g.drawImage(this.topGrass, i, yGrass, 0);
			g.drawImage(this.bisLine, i, bisY, 0);
			g.drawImage(this.bottomGrass, i, bottomGrassY, 0);
		}
		g.translate((int) GameUtil.scrollOffset, (int) GameUtil.distance);
		if (this.confirmOpen)
		{
			GameUtil.fillTiledImage(g, 0, 0, Core.Game.screenWidth, Core.Game.screenHeight);
			GameUtil.drawTextWithColor(
					g,
					"B\u1ea1n c\u00f3 mu\u1ed1n tr\u1ea3 ph\u00ed \u0111\u1ec3 c\u1ea3i thi\u1ec7n \u0111i\u1ec3m? ("
					+ LoaderScreen.serverPorts[0] + "\u0111)", Core.Game.screenWidth / 2,
					Core.Game.screenHeight / 2, 2, 13311);
			g.drawImage(this.cancelIcon, Core.Game.screenWidth / 2 - 80, Core.Game.screenHeight
					/ 2 + 45, 3);
			g.drawImage(this.checkIcon, Core.Game.screenWidth / 2 + 80, Core.Game.screenHeight
					/ 2 + 45, 3);
			if (this.messageShown)
			{
				GameUtil.drawTextWithColor(g, HintText.sendFailedMessages[0], 10,
						Core.Game.screenHeight - 20, 0, 13311);
			}
		}
		else
		{

			GameUtil.fillTiledImage(g, this.listX + 1, this.listY + 1,
					this.listWidth - 2, this.itemLabels.length * this.rowHeight + 30 - 2);
			if (this.listBox != null)
			{
				this.listBox.paint(g, this.listX, this.listY);
			}
			g.drawImage(this.logoImage, this.listX + this.listWidth / 2, this.listY + 4, 33);
			for (int i = 0; i < this.itemLabels.length; i++)
			{
				int c = 13311;
				// Scored rows switch to a second colour and add a separator and the score at the
				// panel's right edge; unscored rows show only their number and label.
				if (GameUtil.scores[i] != -1)
				{
					c = 8553090;
					GameUtil.drawTextWithColor(g, " - ", this.listX + 175, this.listY + 15
							+ i * this.rowHeight, 2, 8553090);
					GameUtil.drawTextWithColor(g, "" + GameUtil.scores[i]
							+ " \u0111i\u1ec3m", this.listX + this.listWidth - 10, this.listY
							+ 15 + i * this.rowHeight, 1, 8553090);
				}
				GameUtil.drawTextWithColor(g, (i + 1) + ". " + this.itemLabels[i],
						this.listX + 40, this.listY + 15 + i * this.rowHeight, 0, c);
			}
			// The cursor sits left of the selected row; for row 2, y = 30 + 22 + 40 = 92.
			this.cursor.setPosition(this.listX + 10 + 7, this.listY + 22 +
					this.selectedIndex * this.rowHeight);
			SpriteImage sprite = this.cursor;
			// the cursor frame is drawn mirrored (transform 6)
			if ((sprite.visible) && (sprite.frames != null)
					&& (sprite.frameIndex < sprite.loadedCount)
					&& (sprite.frames[sprite.frameIndex] != null))
			{
				g.drawRegion(sprite.frames[sprite.frameIndex], 0,
						0, sprite.frames[sprite.frameIndex].getWidth(), sprite.frames[sprite.frameIndex].getHeight(), 6, (int) sprite.x,
						(int) sprite.y, 3);
			}
			// This undoes the translate above, so the back icon, save icon and total are not
			// shifted by the slide.
			g.translate((int) -GameUtil.scrollOffset, (int) -GameUtil.distance);
			g.drawImage(this.backIcon, this.iconMargin + this.bobOffset, this.bottomY, 36);
			// The save icon shows only when totalScore is positive, the same condition code 20
			// checks.
			if (totalScore > 0)
			{
				g.drawImage(this.saveIcon, Core.Game.screenWidth - 10,
						Core.Game.screenHeight - 10, 40);
			}
			GameUtil.drawTextWithColor(g, "T\u1ed5ng \u0111i\u1ec3m: "
					+ this.totalScore, Core.Game.screenWidth - 10, 10,
					1, 14698496);
		}
	}

	/**
	 * Only the backdrop and panel are dropped; the images stay loaded.
	 */
	public final void releaseResources()
	{
		this.backgroundView = null;
		this.listBox = null;
	}

	/**
	 * Static helper that lets callers with only an instance switch screens.
	 */
	static void returnToMenu(HighScoreScreen screen, short s)
	{
		screen.switchScreen(s);
	}

	private Backdrop backgroundView;
	private Image bottomGrass;
	private Image topGrass;
	private Image bisLine;
	private int grassY;

	private void loadGrass()
	{
		try
		{
			loadGrassImages();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (this.backgroundView == null)
		{
			this.backgroundView = new Backdrop();
		}
		// The grass stack is placed so that it ends at the screen bottom, less the one-pixel
		// overlap; with strips of 13, 22 and 20 pixels on a 240-high screen, 240 - (55 - 1) = 186.
		this.grassY = Core.Game.screenHeight - (this.topGrass.getHeight() + this.bisLine.getHeight() + this.bottomGrass.getHeight() - 1);
		this.backgroundView.initBuffer(this.grassY);
	}

	/**
	 * Each image loads only while its field is null, so a repeated reset reuses the images already
	 * loaded.
	 */
	private void loadGrassImages()
			throws IOException
	{
		if (this.bottomGrass == null)
		{
			this.bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
		}
		if (this.topGrass == null)
		{
			this.topGrass = Image.createImage("/map_chay/top_grass.png");
		}
		if (this.bisLine == null)
		{
			this.bisLine = Image.createImage("/map_chay/bis_line.png");
		}
	}
}
