/*
 * Runs the run-up and jump event. The constructor sets the track geometry, resets the shared
 * scroll and distance in GameUtil, builds the backdrop, the jumping character, the effects and the
 * result banner, and loads the track images. While running, onTapDown times the gap between taps
 * to set the runner's speed from a power table. onTapRelease pushes an airborne runner forward
 * together with the scroll, and scoreJump picks the air time from the runner's rotation.
 * spendCredit swaps in the stronger boost values, and release saves race data and drops the
 * assets.
 */
package unnamed;

import Core.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RunScreen {
	
	long lastTapTime;
	long lastJumpTime;
	long lastUpdateTime;
	long elapsedTime;
	boolean hasBoosted;
	/**
	 * This is 0 until the first tap or release arms the timing, then 1. Any other value makes
	 * onTapDown ignore taps.
	 */
	int phase;
	double trackWidth;
	double leftMargin;
	private double bottomY;
	double baseline;
	double[] checkpoints;
	public int laneIndex;
	public int trackLength;
	public boolean running;
	/**
	 * Upper bounds on the gap between taps, in the caller's timestamp units, one for each entry of
	 * the power tables. A gap of 11 or more stops the runner.
	 */
	private int[] tapWindows;
	private double[] normalPowerTable;
	/**
	 * Pairs of upper and lower rotation limits, one pair per air-time band in scoreJump.
	 */
	private double[] scoreThresholds;
	public boolean boosted;
	public long boostTime;
	private double[] boostPowerTable;
	public int jumpsLeft;
	public double[] velocities;
	public int[] laneHits;
	public double scrollProgress;
	
	public LightSignal effects;
	public HighscoreBanner resultPanel;
	public int score;
	public boolean started;
	public int playerX;
	public int playerY;
	public boolean finished;
	public JumpingCharacter runnerSprite;
	public Image[] trackImages;
	public Image dopingImage;
	public Image pauseImage;
	public Image clockImage;
	public Backdrop background;
	public Image focusImage;

	public RunScreen() {
		this.laneIndex = -1;
		this.jumpsLeft = 3;
		this.velocities = new double[] {0.0f, 0.0f, 0.0f};
		this.laneHits = new int[] {0, 0, 0};
		this.tapWindows = new int[] {4, 6, 8, 11};
		this.normalPowerTable = new double[] {1.25, 1.075, 0.625, 0.325};
		this.scoreThresholds = new double[] {75.0, 30.0, 29.975, 25.0, 24.975, 20.0, 19.975, 15.0};
		this.boostPowerTable = new double[] {1.5, 1.25, 0.875, 0.5};
		this.trackWidth = 4000.0f;
		this.leftMargin = Game.screenWidth / 3 - 20;
		this.bottomY = Game.screenHeight - 35 + 15;
		// With a track width of 4000 this is 2030, so the first checkpoint is 30 and the rest step
		// back from 1980 down to 530.
		this.baseline = (this.trackWidth * 0.5f) + 30.0f;
		
		this.checkpoints = new double[] {this.baseline - this.trackWidth * 0.5f, this.baseline - 50.0f, this.baseline - 100.0f, this.baseline - 150.0f, this.baseline - 200.0f, this.baseline - 250.0f,
			this.baseline - 300.0f, this.baseline - 350.0f, this.baseline - 400.0f, this.baseline - 450.0f, this.baseline - 500.0f, this.baseline - 1000.0f,
			this.baseline - 1500.0f };
		
		GameUtil.distance = 0.0f;
		GameUtil.scrollOffset = 0.0f;
		this.running = false;
		this.jumpsLeft = 3;
		this.laneIndex = -1;
		this.trackLength = 800;
		this.started = false;
		this.finished = false;
		this.boosted = false;
		this.boostTime = 0L;
		
		this.background = new Backdrop();
		// One platform id takes reinitBuffer instead of initBuffer; both get the height above the
		// bottom 48 pixels.
		if (Game.platform == 46) {
			this.background.reinitBuffer(Game.screenHeight - 48);
		} else {
			this.background.initBuffer(Game.screenHeight - 48);
		}
		this.runnerSprite = new JumpingCharacter(GameUtil.selectedIndex, this.leftMargin, this.bottomY);
		this.runnerSprite.setPosition(this.leftMargin, this.bottomY);
		this.runnerSprite.setBounds(20, 20);
		this.effects = new LightSignal();
		this.effects.loadImages();
		
		this.resultPanel = new HighscoreBanner();
		this.resultPanel.buildPanel(100, 60);
		this.phase = 0;
		
		// Exceptions are swallowed, so a failed load leaves that image and every later one null.
		try {
			this.trackImages = new Image[7];
			this.trackImages[0] = Image.createImage("/map_chay/bis_line.png");
			this.trackImages[1] = Image.createImage("/map_chay/bottom_grass.png");
			this.trackImages[2] = Image.createImage("/map_chay/top_grass.png");
			this.trackImages[3] = Image.createImage("/map_chay/cat_center.png");
			this.trackImages[4] = Image.createImage("/map_chay/cat_top_bottom.png");
			this.trackImages[5] = Image.createImage("/map_chay/vach_dam_nhay.png");
			this.trackImages[6] = Image.createImage("/map_chay/bang_so.png");
			this.dopingImage = Image.createImage("/doping/doping_item.png");
  			this.focusImage = Image.createImage("/nhanvat/focus_nv.png");
   
   			this.pauseImage = Image.createImage("/bt_pause.png");
   			this.clockImage = Image.createImage("/clock.png");
		} catch (Exception e) {}
	}
	
	public final void begin() {
		// Acts only once per instance; later calls keep the player where it is.
		if (!this.started) {
			this.started = true;
			this.playerX = Game.screenWidth / 2;
			this.playerY = -50;
		}
	}
	
	public final void spendCredit() {
		// Each spent credit adds 100 to boostTime and switches onTapDown and onTapRelease to the
		// boost values. With no credits, nothing changes.
		if (GameUtil.getCredits() > 0) {
			GameUtil.setCredits(GameUtil.getCredits() - 1);
			this.boosted = true;
			this.boostTime += 100L;
		}
	}
	
	public final void drawTrack(Graphics g) {

    	// Anchor 20 is TOP | LEFT. The opening strip sits 100 pixels past the track origin, at the
    	// same x as marker 2.
    	g.drawImage(trackImages[4], (int)(baseline + leftMargin + 100 - GameUtil.scrollOffset), Game.screenHeight - 33, 20);
    	
		// Marker i sits at baseline + leftMargin + 50 * i in track space and moves left as
		// scrollOffset grows: with a scroll of 0, marker 4 is 200 pixels past the origin. Centre
		// strips cover markers 3 to 19, and number boards cover 2 to 20.
		for(int i = 0; i < 22; i++)
		{
			if(i >= 3 && i < 20)
    			g.drawImage(trackImages[3], (int)(baseline + leftMargin + (i * 100) * 0.5 - GameUtil.scrollOffset), Game.screenHeight - 33, 20);

			if(i >= 2 && i <= 20)
			{
				g.drawImage(trackImages[6], (int)(baseline + leftMargin + (i * 100) * 0.5 - GameUtil.scrollOffset), Game.screenHeight - 35, 33);
				GameUtil.drawTextWithColor(g, "" + i, (int)(baseline + leftMargin + (i * 100) * 0.5 - GameUtil.scrollOffset), Game.screenHeight - 47, 2, 0xFF);
			}
			

			
			if(i == 20)
			{

				// A mirrored copy of the opening strip closes the track at marker 20.
				g.drawRegion(trackImages[4], 0, 0, trackImages[4].getWidth(), trackImages[4].getHeight(),
						Sprite.TRANS_MIRROR, 	
						(int)(baseline + leftMargin + (i * 100) * 0.5 - GameUtil.scrollOffset), Game.screenHeight - 33, 20);
			}
		}
	}
	
	public final void onTapDown(long timestamp) {
		double[] powerTable;
		// Taps count only while running and before the runner finishes. The first tap only arms
		// phase 1 and records its time.
		if (this.running && !this.runnerSprite.finished) {
			if (this.phase == 0) {
				this.phase = 1;
			} else {
				if (this.phase != 1) {
					return;
				}
				// The gap picks a band: with the normal table and a gap of 5, the second window
				// (under 6) applies and the target speed is 1.075.
				long deltaTime = timestamp - this.lastTapTime;
				if (this.boosted) {
					powerTable = this.boostPowerTable;
				} else {
					powerTable = this.normalPowerTable;
				}
				if (deltaTime < ((long) this.tapWindows[0])) {
					// Below the target, the runner speeds up to it and takes that band's
					// speedBands entry. At exactly the target, this is repeated only when
					// jumpCount is 0. Above the target, scaleY is zeroed and the speed drops to
					// it. The three slower bands also set jumpCount to 3.
					if (this.runnerSprite.verticalSpeed < powerTable[0]) {
						this.runnerSprite.scaleY = powerTable[0];
						this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
						this.runnerSprite.scaleX = this.runnerSprite.speedBands[0];
					} else if (this.runnerSprite.verticalSpeed == powerTable[0]) {
						if (this.runnerSprite.jumpCount == 0) {
							this.runnerSprite.scaleY = powerTable[0];
							this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
							this.runnerSprite.scaleX = this.runnerSprite.speedBands[0];
						}
					} else {
						this.runnerSprite.scaleY = 0.0f;
						this.runnerSprite.verticalSpeed = powerTable[0];
					}
				} else if (deltaTime < ((long) this.tapWindows[1])) {
					if (this.runnerSprite.verticalSpeed < powerTable[1]) {
						this.runnerSprite.scaleY = powerTable[1];
						this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
						this.runnerSprite.scaleX = this.runnerSprite.speedBands[1];
					} else if (this.runnerSprite.verticalSpeed == powerTable[1]) {
						if (this.runnerSprite.jumpCount == 0) {
							this.runnerSprite.scaleY = powerTable[1];
							this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
							this.runnerSprite.scaleX = this.runnerSprite.speedBands[1];
						}
					} else {
						this.runnerSprite.scaleY = 0.0f;
						this.runnerSprite.verticalSpeed = powerTable[1];
						this.runnerSprite.jumpCount = 3;
					}
				} else if (deltaTime < ((long) this.tapWindows[2])) {
					if (this.runnerSprite.verticalSpeed < powerTable[2]) {
						this.runnerSprite.scaleY = powerTable[2];
						this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
						this.runnerSprite.scaleX = this.runnerSprite.speedBands[2];
					} else if (this.runnerSprite.verticalSpeed == powerTable[2]) {
						if (this.runnerSprite.jumpCount == 0) {
							this.runnerSprite.scaleY = powerTable[2];
							this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
							this.runnerSprite.scaleX = this.runnerSprite.speedBands[2];
						}
					} else {
						this.runnerSprite.scaleY = 0.0f;
						this.runnerSprite.verticalSpeed = powerTable[2];
						this.runnerSprite.jumpCount = 3;
					}
				} else if (deltaTime < ((long) this.tapWindows[3])) {
					if (this.runnerSprite.verticalSpeed < powerTable[3]) {
						this.runnerSprite.scaleY = powerTable[3];
						this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
						this.runnerSprite.scaleX = this.runnerSprite.speedBands[3];
					} else if (this.runnerSprite.verticalSpeed == powerTable[3]) {
						if (this.runnerSprite.jumpCount == 0) {
							this.runnerSprite.scaleY = powerTable[3];
							this.runnerSprite.verticalSpeed = this.runnerSprite.scaleY;
							this.runnerSprite.scaleX = this.runnerSprite.speedBands[3];
						}
					} else {
						this.runnerSprite.scaleY = 0.0f;
						this.runnerSprite.verticalSpeed = powerTable[3];
						this.runnerSprite.jumpCount = 3;
					}
				} else {
					// A gap of 11 or more stops the runner and sets jumpCount to 3.
					this.runnerSprite.scaleY = 0.0f;
					this.runnerSprite.verticalSpeed = 0.0f;
					this.runnerSprite.jumpCount = 3;
				}
				this.lastTapTime = timestamp;
				return;
			}
			this.lastTapTime = timestamp;
		}
	}
	
	public final void onTapRelease(long timestamp) {

		// This unbraced if governs the whole phase chain below, so releases count only while the
		// runner is airborne and not finished.
		if (!this.runnerSprite.finished && this.runnerSprite.jumping)

		if (this.phase == 0) {
			this.phase = 1;
			this.lastTapTime = timestamp;
			
		} else if (this.phase == 1) {
			
			int jumpBoost;
			if (this.boosted) {
				// Half the random step is added to both the runner and the scroll, so they move
				// together: a step of 14 moves both by 7 pixels.
				jumpBoost = GameUtil.randomIntInRange(15, 25);
			} else {
				jumpBoost = GameUtil.randomIntInRange(10, 20);
			}
			this.runnerSprite.x += jumpBoost * 0.5f;
			GameUtil.scrollOffset += jumpBoost * 0.5f;
			this.runnerSprite.setPosition(this.runnerSprite.x, this.runnerSprite.y);
			this.hasBoosted = true;
			this.lastTapTime = timestamp;
		}
	}
	
	public final void scoreJump() {
		// Only a grounded runner that has not scrolled past the baseline jumps, and its rotation
		// picks the air time. For example, 27 falls in 25 to 29.975 and gets 100, while anything
		// outside the four bands gets 40.
		if (this.running && !this.runnerSprite.finished && !this.runnerSprite.jumping) {
			if (GameUtil.scrollOffset <= this.baseline) {
				if (this.runnerSprite.rotation <= this.scoreThresholds[0] && this.runnerSprite.rotation >= this.scoreThresholds[1]) {
					this.runnerSprite.setJumping();
					this.runnerSprite.airTime = 120;
				} else if (this.runnerSprite.rotation <= this.scoreThresholds[2] && this.runnerSprite.rotation >= this.scoreThresholds[3]) {
					this.runnerSprite.setJumping();
					this.runnerSprite.airTime = 100;
				} else if (this.runnerSprite.rotation <= this.scoreThresholds[4] && this.runnerSprite.rotation >= this.scoreThresholds[5]) {
					this.runnerSprite.setJumping();
					this.runnerSprite.airTime = 80;
				} else if (this.runnerSprite.rotation <= this.scoreThresholds[6] && this.runnerSprite.rotation >= this.scoreThresholds[7]) {
					this.runnerSprite.setJumping();
					this.runnerSprite.airTime = 60;
				} else {
					this.runnerSprite.setJumping();
					this.runnerSprite.airTime = 40;
				}
			}
		}
	}
	
	
	public static void pauseGame() {
		Game.screenManager.setScreen((short) 7, true);
	}
	
	/**
	 * Race data is saved before the references are dropped. Afterwards effects and runnerSprite
	 * are null, so the instance must not be used again.
	 */
	public final void release() {
	    // Save scores
		RaceScreen.saveRaceData();

	    // Cleanup
	    this.effects.releaseImages();
	    this.effects = null;

	    this.trackImages = null;
	    this.pauseImage = null;
	    this.dopingImage = null;
	    this.background = null;
	    this.resultPanel = null;
	    this.focusImage = null;

	    // Cleanup runnerSprite
	    this.runnerSprite.release();
	    this.runnerSprite = null;
	}


}
