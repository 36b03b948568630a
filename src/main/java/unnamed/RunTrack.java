/*
 * Sets up a single-runner track with a crossbar and posts, and turns the timing of player inputs
 * into motion. tickRun() maps the gap between two calls to a pair of speed values from lookup
 * tables. tickJump() starts a jump, with its frame count set by the runner's alpha, then raises
 * the runner and camera on later calls. Both tick methods share phase and lastTick: the first call
 * after activation only records the tick. render() draws the scene shifted by the shared camera
 * values GameUtil.scrollOffset and GameUtil.distance, which the constructor resets to zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RunTrack {

	public LightSignal intro;
	public int delayFrames;
	public int segmentsLeft;

	public double[] segmentTimes;

	public int[] segmentScores;

	public Image[] sprites;

	public Image dopingIcon;
	public Image pauseIcon;
	public RacerSprite runner;
	public double currentTime;

	public int displayScore;

	public boolean running;
	public Image clockIcon;

	public Backdrop background;

	public HighscoreBanner terrain;
	public int startX;
	public Image focusImage;

	long lastTick;

	long pressStart;
	long lastTapTime;
	boolean skipSlowdown;
	int phase;
	private double trackLength;
	double runnerX;
	double runnerY;
	double horizon;

	double[] segmentPositions;
	private int[] timingThresholds;

	public boolean active;
	private double[] accelNormal;
	private double[] hitZones;
	public boolean boosted;
	public long boostTime;
	private double[] accelBoosted;
	public boolean trackDone;
	private static double trackX;
	private static double trackY;
	public static double finishX;
	public static double finishY;
	public static double scoreX;
	public static double scoreY;
	public SpriteImage crossbar;

	public RunTrack() {

		trackLength = 2000.0;

		segmentTimes = new double[] { 0.0, 0.0, 0.0 };

		segmentScores = new int[] { 0, 0, 0 };
		timingThresholds = new int[] { 4, 6, 8, 11 };

		accelNormal = new double[] { 0.5, 0.4, 0.3, 0.2 };

		hitZones = new double[] { 20.0, 12.25, 12.275, 9.25, 9.275, 6.25, 6.275, 4.0 };

		accelBoosted = new double[] { 0.55, 0.45, 0.35, 0.25 };
		runnerX = Core.Game.screenWidth / 3 - 20;
		runnerY = Core.Game.screenHeight - 35 + 15;
		// With trackLength 2000, horizon is 1030, so segmentPositions runs 30, 980, 930 down to
		// 530.
		horizon = trackLength * 0.5 + 0x1E;
		segmentPositions = new double[] { horizon - trackLength * 0.5, horizon - 50.0, horizon - 100.0, horizon - 150.0,
				horizon - 200.0, horizon - 250.0, horizon - 300.0, horizon - 350.0, horizon - 400.0, horizon - 450.0,
				horizon - 500.0 };
		GameUtil.distance = 0.0;
		GameUtil.scrollOffset = 0.0;
		active = false;
		segmentsLeft = 3;
		delayFrames = -1;
		startX = 0x320;

		running = false;
		trackDone = false;
		boosted = false;
		boostTime = 0L;
		background = new Backdrop();
		if (Core.Game.platform == 46) {
			background.reinitBuffer(Core.Game.screenHeight - 48);
		} else {
			background.initBuffer(Core.Game.screenHeight - 48);
		}
		runner = new RacerSprite(GameUtil.selectedIndex, runnerX, runnerY);
		runner.setPosition(runnerX, runnerY);
		runner.setBounds(0xC, 0xC);

		// Static layout anchors taken from horizon. Example with a 240 px wide screen: runnerX=60,
		// so trackX=1030+60+30=1120, finishX=1131 and scoreX=1142.
		trackX = horizon + runnerX + 0x1E;
		trackY = (double) (Core.Game.screenHeight - 0x10);
		finishX = trackX + 0xB;
		finishY = trackY - 0x24;
		scoreX = trackX + 0x16;
		scoreY = trackY - 28. - 12.;
		crossbar = new SpriteImage(finishX, runnerY - 90.0, 0, 0);
		crossbar.setTarget(crossbar.x - 2.0, crossbar.y - 1.0);
		crossbar.widthUnits = 6;
		crossbar.heightUnits = 4;

		crossbar.allocateFrames(1);
		crossbar.loadFrame("/map_chay/xa_ngang.png");

		terrain = new HighscoreBanner();
		terrain.buildPanel(100, 60);

		intro = new LightSignal();
		intro.loadImages();
		phase = 0;
		try {
			sprites = new Image[7];
			sprites[0] = Image.createImage("/map_chay/bis_line.png");
			sprites[1] = Image.createImage("/map_chay/bottom_grass.png");
			sprites[2] = Image.createImage("/map_chay/top_grass.png");
			sprites[3] = Image.createImage("/map_chay/nem.png");
			sprites[4] = Image.createImage("/map_chay/xa_doc.png");
			sprites[5] = Image.createImage("/map_chay/vach_xien_nho.png");
			sprites[6] = Image.createImage("/map_chay/vach_xien_lon.png");
			dopingIcon = Image.createImage("/doping/doping_item.png");
			pauseIcon = Image.createImage("/bt_pause.png");
			focusImage = Image.createImage("/nhanvat/focus_nv.png");
			clockIcon = Image.createImage("/clock.png");
		} catch (Exception e) {
		}
	}

	/**
	 * Only the first call has any effect: it places the pointer at mid-width, 50 px above the top
	 * edge.
	 */
	public final void startRun() {
		if (!running) {
			running = true;
			pointerX = Core.Game.screenWidth / 2;
			pointerY = -50;
		}
	}

	public int pointerX;
	public int pointerY;

	/**
	 * Each use costs one credit and adds 100 to boostTime, so boosts stack. Without credits
	 * nothing changes.
	 */
	public final void useBoost() {
		if (GameUtil.getCredits() > 0) {
			GameUtil.setCredits(GameUtil.getCredits() - 1);
			boosted = true;
			boostTime += 100L;
		}
	}

	public final void render(Graphics g) {

		// Each draw subtracts the camera offsets, scrollOffset from x and distance from y. Anchor
		// 36 is BOTTOM|LEFT.
		g.drawImage(sprites[3], (int) (trackX + 105.0 - GameUtil.scrollOffset),
				(int) (trackY - GameUtil.distance), 36);
		g.drawImage(sprites[3], (int) (trackX - GameUtil.scrollOffset),
				(int) (trackY - GameUtil.distance), 36);

		crossbar.draw(g);

		// The two posts, stacked 50 px apart, are drawn before the runner, and the second pair at
		// +23 is drawn after it, so the runner appears between them. Anchor 40 is BOTTOM|RIGHT.
		for (int i = 0; i < 2; i++) {
			int drawX = (int) (trackX - GameUtil.scrollOffset);
			int drawY = (int) (trackY - 18. - i * 50 - GameUtil.distance);
			g.drawImage(sprites[4], drawX, drawY, 40);
		}

		// The runner is drawn only when its current frame index is below loadIndex and that frame
		// exists.
		if (runner.visible && runner.images != null && runner.imageCount < runner.loadIndex
				&& runner.images[runner.imageCount] != null) {
			g.drawImage(runner.images[runner.imageCount], (int) (runner.x - GameUtil.scrollOffset),
					(int) (runner.y - GameUtil.distance), 33);
		}

		if (boosted) {
			int boostIconX = (int) (runner.x + 5.0 - GameUtil.scrollOffset);
			int boostIconY = (int) (runner.y - runner.images[runner.imageCount].getHeight() - 16.
					- GameUtil.distance);
			GameUtil.drawAnimatedIcon(g, boostIconX, boostIconY, false);
		}

		for (int i = 0; i < 2; i++) {
			int drawX = (int) (trackX + 23.0 - GameUtil.scrollOffset);
			int drawY = (int) (trackY - i * 50 - GameUtil.distance);
			g.drawImage(sprites[4], drawX, drawY, 40);
		}

	}

	public final void tickRun(long elapsed) {
		if (!active) {
			return;
		}
		if (runner.finished) {
			return;
		}
		if (phase == 0) {
			phase = 1;
			lastTick = elapsed;
			return;
		}
		if (phase != 1) {
			return;
		}
		// Example: with a gap of 5 ticks, 5 is not below 4 but is below 6, so table index 1 is
		// used: scaleY 0.4 (0.45 when boosted). A gap of 11 or more sets both values to 0.
		long totalTime = elapsed - lastTick;
		double[] accelTable;
		double[] veloTable;
		if (!boosted) {
			accelTable = accelNormal;
			veloTable = runner.speedThresholds;
		} else {
			accelTable = accelBoosted;
			veloTable = runner.speedThresholdsAlt;
		}
		// the shorter the time between taps, the higher the acceleration
		if (totalTime < timingThresholds[0]) {
			runner.scaleY = accelTable[0];
			runner.scaleX = veloTable[0];
		} else if (totalTime < timingThresholds[1]) {
			runner.scaleY = accelTable[1];
			runner.scaleX = veloTable[1];
		} else if (totalTime < timingThresholds[2]) {
			runner.scaleY = accelTable[2];
			runner.scaleX = veloTable[2];
		} else if (totalTime < timingThresholds[3]) {
			runner.scaleY = accelTable[3];
			runner.scaleX = veloTable[3];
		} else {
			runner.scaleY = 0.0;
			runner.scaleX = 0.0;
		}
		lastTick = elapsed;
	}

	public final void tickJump(long elapsed) {
		if (!active) {
			return;
		}
		if (runner.finished) {
			return;
		}
		if (!runner.jumping) {
			// A new jump starts only at or before horizon. Its frame count comes from where alpha
			// falls: [12.25,20] gives 120, [9.25,12.275] gives 100, [6.25,9.275] gives 80,
			// [4,6.275] gives 60, and anything else 40. Ranges are tested in order, so 12.26
			// matches the first. Alpha 10 gives 100.
			if (GameUtil.scrollOffset <= horizon) {
				if (runner.alpha <= hitZones[0]
						&& runner.alpha >= hitZones[1]) {
					runner.startJumping();
					runner.stunFrames = 120;
					return;
				}
				if (runner.alpha <= hitZones[2]
						&& runner.alpha >= hitZones[3]) {
					runner.startJumping();
					runner.stunFrames = 100;
					return;
				}
				if (runner.alpha <= hitZones[4]
						&& runner.alpha >= hitZones[5]) {
					runner.startJumping();
					runner.stunFrames = 80;
					return;
				}
				if (runner.alpha <= hitZones[6] && runner.alpha >= hitZones[7]) {
					runner.startJumping();
					runner.stunFrames = 60;
					return;
				}
				runner.startJumping();
				runner.stunFrames = 40;
				return;
			}
		} else {
			if (phase == 0) {
				phase = 1;
				lastTick = elapsed;
				return;
			}
			// Each call while stunFrames is positive lifts the runner by half a random speed: 1 to
			// 2 px normally, 1.5 to 2.5 px when boosted. Once the runner is above mid-screen, the
			// camera distance moves by the same amount.
			if (phase == 1 && runner.stunFrames > 0) {
				double speed;
				if (boosted) {
					speed = GameUtil.randomDouble(3.0, 5.0);
				} else {
					speed = GameUtil.randomDouble(2.0, 4.0);
				}
				runner.y -= speed * 0.5;
				if (runner.y < Core.Game.screenHeight / 2) {
					GameUtil.distance -= speed * 0.5;
				}
				runner.setPosition(runner.x, runner.y);
				skipSlowdown = true;
				lastTick = elapsed;
				return;
			}
		}
	}

	public static void gotoMenu() {
		Core.Game.screenManager.setScreen((short) 7, true);
	}

	/**
	 * Saves the race data first, then frees the countdown images and the runner.
	 */
	public final void dispose() {
		RaceScreen.saveRaceData();
		intro.releaseImages();
		intro = null;
		sprites = null;
		pauseIcon = null;
		dopingIcon = null;
		background = null;
		terrain = null;
		focusImage = null;
		runner.release();
		runner = null;
	}

}
