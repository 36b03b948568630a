/*
 * Runs one hurdle event as a state machine: 2 is the shop, 3 is the tutorial panel, 0 is the
 * running scene, and 1 is the chart. The shop finishing moves to 3, and dismissing the tutorial
 * moves to 0 and starts the music. pause acts as the per-frame update and paint as the per-frame
 * draw, while the input callbacks each forward to whatever the current state owns. reset must run
 * before them, since it creates the shop, run scene and tutorial; resume releases whichever of
 * these exist.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HurdleGameController extends GameEntity
{

	public HurdleGameController()
	{
		// Play begins in the shop state.
		this.state = 2;
	}

	public int state;
	public RunScene runScene;
	public ChartPanel2 chartPanel;
	private DopingShop splashScreen;
	private GameState tutorialPanel;

	/**
	 * Builds all parts up front. On pointer devices it uses a longer tutorial text and sets up the
	 * touch-zone rectangles and frames. It ends with one run-scene update so the tutorial has a
	 * scene to draw behind it.
	 */
	public final void reset()
	{
		this.splashScreen = new DopingShop();
		this.splashScreen.enter();
		this.runScene = new RunScene(this);
		this.runScene.init();

		this.tutorialPanel = new GameState(this);
		GameState tutorial = this.tutorialPanel;
		if (tutorial.icon == null)
		{
			try
			{
				tutorial.icon = Image.createImage("/bt_back.png");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		tutorial.panel = new HighscoreBanner();
		tutorial.panelWidth = Core.Game.screenWidth / 2;
		tutorial.panelX = (Core.Game.screenWidth - tutorial.panelWidth) / 2;
		String text = "Nh\u1EA5n ph\u00EDm l\u00EAn ho\u1EB7c ph\u00EDm 2 \u0111\u1EC3 nh\u1EA3y qua r\u00E0o";
		if (Core.Game.hasPointer)
		{
			text = "Nh\u1EA5n ph\u00EDm l\u00EAn/ph\u00EDm 2 ho\u1EB7c ch\u1EA1m v\u00E0o gi\u1EEFa m\u00E0n h\u00ECnh \u0111\u1EC3 nh\u1EA3y qua r\u00E0o";
			// For paint, speed, timer and maxX hold the x, width and height of the top band
			// between two 60-pixel corners, while level, minX and phase hold the y, width and
			// height of the area below it.
			tutorial.offsetY = 0;
			tutorial.speed = 60;
			tutorial.lives = 0;
			tutorial.score = 0;
			tutorial.level = 60;
			tutorial.timer = Core.Game.screenWidth - 120;
			tutorial.minX = Core.Game.screenWidth;
			tutorial.maxX = 60;
			tutorial.phase = Core.Game.screenHeight - 60;
			if (tutorial.frames == null)
			{
				try
				{
					tutorial.frames = new Image[2];
					for (int i = 0; i < tutorial.frames.length; i++)
					{
						tutorial.frames[i] = Image.createImage("/help/touch_" + (i + 1) + ".png");
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			tutorial.frameCount = 0;
			tutorial.frameIndex = 0;
		}
		tutorial.labels = GameUtil.wrapText(text, tutorial.panelWidth - 20, true);
		// Lines are 15 pixels apart; with 3 lines on a 240-high screen, the text starts at (240 -
		// 45) / 2 = 97, and the panel is 85 high at y 77.
		tutorial.textY = (Core.Game.screenHeight - tutorial.labels.length * 15) / 2;
		tutorial.panelHeight = 15 * tutorial.labels.length + 40;
		tutorial.panelY = (Core.Game.screenHeight - tutorial.panelHeight) / 2;
		tutorial.panel.buildPanel(tutorial.panelWidth, tutorial.panelHeight);
		tutorial.host.runScene.update();
	}

	public final void resume()
	{
		if (this.splashScreen != null)
		{
			this.splashScreen.release();
		}
		if (this.tutorialPanel != null)
		{
			this.tutorialPanel.clear();
		}
		if (this.runScene != null)
		{
			this.runScene.release();
		}
		if (this.chartPanel != null)
		{
			this.chartPanel.releaseResources();
		}
	}

	public final void pause()
	{
		try
		{
			// Any exception during the update is swallowed, so a failing frame is skipped instead
			// of stopping the loop.
			if (this.state == 0)
			{
				this.runScene.update();
			}
			else if (this.state == 1)
			{
				this.chartPanel.update();
			}
			else if (this.state == 2)
			{
				this.splashScreen.tick();
				if (this.splashScreen.finished)
				{
					this.splashScreen.release();
					this.state = 3;
				}
			}
			else
			{
				if (this.state != 3)
				{
					return;
				}
				GameState tutorial = this.tutorialPanel;
				// offsetY cycles from 0 to four times fps; paint shows the touch zones only while
				// it is above twice fps, so they blink on and off.
				tutorial.offsetY += 1;
				if (tutorial.offsetY > GameUtil.fps << 2)
				{
					tutorial.offsetY = 0;
				}
				// ready is set by start or by a tap on the bottom-right corner and is only acted
				// on here, on the next update.
				if (this.tutorialPanel.ready)
				{
					this.tutorialPanel.clear();
					if (GameUtil.musicOn)
					{
						GameUtil.bgMusic.play();
					}
					this.state = 0;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public final void paint(Graphics g)
	{
		try
		{
			if (this.state == 0)
			{
				this.runScene.render(g);
			}
			else if (this.state == 1)
			{
				this.chartPanel.paint(g);
			}
			else if (this.state == 2)
			{
				this.splashScreen.paint(g);
			}
			else
			{
				if (this.state != 3)
				{
					return;
				}
				GameState tutorial = this.tutorialPanel;
				tutorial.host.runScene.render(g);
				if (Core.Game.hasPointer)
				{
					// blink the touch zones
					if (tutorial.offsetY > GameUtil.fps << 1)
					{
						GameUtil.fillTiledImage(g, tutorial.speed, 0, tutorial.timer, tutorial.maxX);
						GameUtil.fillTiledImage(g, 0, tutorial.level, tutorial.minX, tutorial.phase);
						g.setColor(8752272);
						g.drawRect(0, 0, 60, 60);
						g.drawRect(Core.Game.screenWidth - 60, 0, 60, 60);
					}
					// The touch hint's frame advances every fourth paint and wraps around after
					// the last frame.
					g.drawImage(tutorial.frames[tutorial.frameIndex], Core.Game.screenWidth - 60, Core.Game.screenHeight - 60, 33);
					tutorial.frameCount += 1;
					if (tutorial.frameCount > 3)
					{
						tutorial.frameCount = 0;
						tutorial.frameIndex += 1;
						if (tutorial.frameIndex >= tutorial.frames.length)
						{
							tutorial.frameIndex = 0;
						}
					}
				}
				GameUtil.fillTiledImage(g, tutorial.panelX + 1, tutorial.panelY + 1, tutorial.panelWidth - 2, tutorial.panelHeight - 2);
				tutorial.panel.paint(g, tutorial.panelX, tutorial.panelY);
				int y = tutorial.textY;
				for (int i = 0; i < tutorial.labels.length; i++)
				{
					GameUtil.drawTextWithColor(g, tutorial.labels[i], tutorial.panelX + 10, y, 0, 255);
					y += 15;
				}
				// Transform 2 draws the back icon mirrored horizontally, and iconShift nudges it
				// right by 0 to 4 pixels so that it jitters.
				g.drawRegion(tutorial.icon, 0, 0, tutorial.icon.getWidth(), tutorial.icon.getHeight(), 2, Core.Game.screenWidth - 10 + tutorial.iconShift, Core.Game.screenHeight - 10, 40);
				tutorial.iconShift += 1;
				if (tutorial.iconShift > 4)
				{
					tutorial.iconShift = 0;
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Like the other input handlers below, this acts only in the states it tests and ignores input
	 * in every other state.
	 */
	public final void setTimeStep(long timeStep)
	{
		if (this.state == 1)
		{
			this.chartPanel.toggleRunning();
		}
		else if (this.state == 2)
		{
			this.splashScreen.activate();
		}
	}

	public final void updateTime(long timeStep)
	{
		if (this.state == 0)
		{
			this.runScene.queueJump();
		}
		else if (this.state == 2)
		{
			this.splashScreen.selectUp();
		}
	}

	public final void updateLate(long timeStep)
	{
		if (this.state == 2)
		{
			this.splashScreen.selectDown();
		}
	}

	public final void stop()
	{
		if (this.state == 2)
		{
			this.splashScreen.selectLeft();
		}
	}

	public final void updateFrame(long timeStep)
	{
		if (this.state == 2)
		{
			this.splashScreen.selectRight();
		}
	}

	/**
	 * In the tutorial state this only sets ready; the switch to state 0 happens in pause.
	 */
	public final void start()
	{
		if (this.state == 0)
		{
			RunScene.changeToMenu();
		}
		else if (this.state == 3)
		{
			this.tutorialPanel.ready = true;
		}
		else if (this.state == 2)
		{
			this.splashScreen.buy();
		}
		else if (this.state == 1)
		{
			this.chartPanel.submitScore();
		}
	}

	public final void dispose()
	{
		if (this.state == 0)
		{
			this.runScene.boost();
		}
		else if (this.state == 1)
		{
			this.chartPanel.goBack();
		}
		else if (this.state == 2)
		{
			this.splashScreen.cancel();
		}
	}

	public final void handleTouch(int x, int y, long timeStep)
	{
		if (this.state == 0)
		{
			this.runScene.onPointer(x, y);
		}
		else if (this.state == 1)
		{
			this.chartPanel.onPointer(x, y);
		}
		else if (this.state == 2)
		{
			this.splashScreen.pointerPressed(x, y);
		}
		else
		{
			if (this.state != 3)
			{
				return;
			}
			GameState tutorial = this.tutorialPanel;
			// Only the bottom-right 60x60 corner, where the back icon is drawn, dismisses the
			// tutorial.
			if ((y >= Core.Game.screenHeight - 60) && (x >= Core.Game.screenWidth - 60))
			{
				tutorial.ready = true;
			}
		}
	}
}
