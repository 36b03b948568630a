/*
 * Runs a five-lane hurdle race: it loads character frames and track art, lays out the lanes, and
 * places four opponents plus the player in one runner list. Each tick, update() first plays the
 * LightSignal countdown, then moves every runner and gives finish ranks. The race ends once the
 * fifth runner is ranked. Pointer input only sets a jumpQueued flag, which update() consumes on
 * its next call. render() draws the backdrop, track, runners, countdown and HUD from that same
 * shared state, and release() drops the images so a later init() loads them again.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RunScene {

	private HurdleGameController context;
	public Image[][] animalImages;

	public Image hurdleImage;
	public Image hurdleMissImage;
	public Image bottomGrass;
	public Image topGrass;
	public Image finishImage;

	private Backdrop background;
	private boolean flipped;
	private TrackRenderer track;
	private int[] laneY;

	public PlayerSprite playerRunner;
	public Vector runners;
	private long startTime;
	private LightSignal intro;
	private boolean started;
	private int finishedCount;

	private Image dopingIcon;
	private Image pauseIcon;
	private boolean jumpQueued = false;
	private boolean updating = false;

	public RunScene(HurdleGameController ctx) {
		this.context = ctx;
	}

	/**
	 * Each image field is loaded only while it is null, so calling init() again after release()
	 * reloads the art. The scene objects, lanes and runners are rebuilt on every call.
	 */
	public final void init() {
		try {
			if (animalImages == null) {
				animalImages = new Image[5][10];
				int r;
				int c;

				final String[] chars = { "thoxanh", "vit", "cu", "cho", "thohong" };

				for (int i = 0; i < 5; ++i) {
					final String name = chars[i];
					final Image row[] = animalImages[i];
					c = 0;

					// Frames chay/0..3.png
					r = 0;
					while (r < 4) {
						row[c++] = Image.createImage("/nhanvat/" + name + "/chay/" + r + ".png");
						r++;
					}

					// Jump frame nhay/0.png
					c++;
					row[4] = Image.createImage("/nhanvat/" + name + "/nhay/0.png");

					// Frame 5 reuses chay/0.png
					c++;
					row[5] = Image.createImage("/nhanvat/" + name + "/chay/0.png");

					// Frame 6 reuses chay/3.png
					c++;
					row[6] = Image.createImage("/nhanvat/" + name + "/chay/3.png");

					// Idle frames dung/0..1.png
					r = 0;
					while (r < 2) {
						row[c++] = Image.createImage("/nhanvat/" + name + "/dung/" + r + ".png");
						r++;
					}

					// Fall frame te/0.png
					r = 0;
					while (r <= 0) {
						row[9] = Image.createImage("/nhanvat/" + name + "/te/" + 0 + ".png");
						r++;
					}
				}
			}
			if (hurdleImage == null) {
				hurdleImage = Image.createImage("/map_vuotrao/rao_nhay.png");
			}
			if (hurdleMissImage == null) {
				hurdleMissImage = Image.createImage("/map_vuotrao/rao_nhay_nga.png");
			}
			if (bottomGrass == null) {
				bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
			}
			if (topGrass == null) {
				topGrass = Image.createImage("/map_chay/top_grass.png");
			}
			if (finishImage == null) {
				finishImage = Image.createImage("/map_chay/dich.png");
			}
			if (dopingIcon == null) {
				dopingIcon = Image.createImage("/doping/doping_item.png");
			}
			if (pauseIcon == null) {
				pauseIcon = Image.createImage("/bt_pause.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		intro = new LightSignal();
		intro.loadImages();
		started = false;
		background = new Backdrop();
		track = new TrackRenderer(context);
		int bufferHeight = Core.Game.screenHeight / 2;
		// Keeps at least 140 px below the backdrop buffer: a 320 px screen keeps 160, while a 240
		// px screen gets 100 instead of 120.
		if (Core.Game.screenHeight - bufferHeight < 140) {
			bufferHeight = Core.Game.screenHeight - 140;
		}
		flipped = Core.Game.platform == 46;
		if (flipped) {
			background.reinitBuffer(bufferHeight);
		} else {
			background.initBuffer(bufferHeight);
		}
		int trackY = bufferHeight - 3;
		int viewH = Core.Game.screenHeight;
		track.setupTrack(GameUtil.secondsToFrames(110.0), trackY, viewH);
		laneY = new int[5];
		int laneOffset = 20;
		int laneCount = laneY.length;
		int lines = 10;
		// Splits the strip under the track into five lanes, with lane 0 at the bottom. Example
		// with a 320 px screen: trackY=157 and step=(320-157-20-10)/5=26, so y starts at
		// 320-20-13=287 and the lanes are 287, 261, 235, 209, 183.
		int step = (viewH - trackY - laneOffset - lines) / laneCount;
		int y = viewH - laneOffset - (step / 2);
		laneY[0] = y;
		y -= step;
		laneY[1] = y;
		y -= step;
		laneY[2] = y;
		y -= step;
		laneY[3] = y;
		y -= step;
		laneY[4] = y;
		runners = new Vector();
		// The pool holds the keys "0" to "4", and each index returned by pickRandomDifferent is
		// parsed back into a character number.
		Vector<String> lanePool = new Vector<String>();
		for (int i = 0; i < 5; i++) {
			String key = "" + i;
			lanePool.addElement(key);
		}
		int index = GameUtil.pickRandomDifferent(lanePool, GameUtil.selectedIndex);
		int character1 = Integer.parseInt(lanePool.elementAt(index));
		// Removing each picked entry means the four opponents never share a character.
		lanePool.removeElementAt(index);
		index = GameUtil.pickRandomDifferent(lanePool, GameUtil.selectedIndex);
		int character2 = Integer.parseInt(lanePool.elementAt(index));
		lanePool.removeElementAt(index);
		index = GameUtil.pickRandomDifferent(lanePool, GameUtil.selectedIndex);
		int character3 = Integer.parseInt(lanePool.elementAt(index));
		lanePool.removeElementAt(index);
		index = GameUtil.pickRandomDifferent(lanePool, GameUtil.selectedIndex);
		int character4 = Integer.parseInt(lanePool.elementAt(index));
		lanePool.removeElementAt(index);
		// Runner order in the vector decides the lane, because render() uses the vector index as
		// the laneY index. The player is inserted third, so it runs in laneY[2], the middle lane.
		playerRunner = new PlayerSprite(context);
		playerRunner.loadLevel(GameUtil.selectedIndex);
		playerRunner.playSound = true;
		Bird opponent1 = new Bird(context);
		runners.addElement(opponent1);
		opponent1.loadLevel(character1);
		Bird opponent2 = new Bird(context);
		runners.addElement(opponent2);
		opponent2.loadLevel(character2);
		runners.addElement(playerRunner);
		Bird opponent3 = new Bird(context);
		opponent3.loadLevel(character3);
		runners.addElement(opponent3);
		Bird opponent4 = new Bird(context);
		runners.addElement(opponent4);
		opponent4.loadLevel(character4);
		// Ranks start at 1, so a ranked runner's comboCount is never 0.
		finishedCount = 1;
	}

	/**
	 * Only the image fields are cleared here, and init() reloads them. The race data is saved
	 * before anything is dropped.
	 */
	public final void release() {
		RaceScreen.saveRaceData();
		animalImages = null;
		track = null;
		background = null;
		playerRunner = null;

		hurdleImage = null;
		hurdleMissImage = null;
		bottomGrass = null;
		topGrass = null;
		finishImage = null;
		dopingIcon = null;
		pauseIcon = null;
		intro = null;
	}

	public final void update() {
		// The track camera follows the player's distance, whether or not the countdown is over.
		track.scrollOffset = (int) playerRunner.distance;
		track.cameraShift = Core.Game.screenWidth;
		if (started) {
			PlayerSprite r;
			// A tap stored by onPointer() or queueJump() is used here once, through startBrake().
			// While that call runs, updating is true, so any new tap is ignored instead of being
			// queued again.
			if (jumpQueued) {
				jumpQueued = false;
				updating = true;
				playerRunner.startBrake();
				updating = false;
			}

			// Runners are updated from the last index down to 0.
			int i = runners.size();
			while (--i >= 0) {
				r = (PlayerSprite) runners.elementAt(i);
				r.update();
				// A runner that already has a non-zero comboCount (its rank), or has not reached
				// finishPos, only advances. So each runner is ranked only once.
				if (r.comboCount != 0 || r.distance < track.finishPos) {
					track.advanceRunner(r, i);
					continue;
				}
				// neu khong thi tao rank de xep hang
				r.startIdle();
				r.distance = track.finishPos;
				r.timing = GameController.getTicks() - startTime;
				// Moving startTime back one tick adds one to every later finisher's timing, so
				// runners that finish in the same tick still get distinct times in ranking order.
				startTime--;
				r.comboCount = finishedCount;
				// finishedCount starts at 1, so it reaches 6 right after the fifth runner is
				// ranked. Then the player's best score for this zOrder is updated and the state
				// switches to 1.
				if (++finishedCount >= 6) {
					int sc = playerRunner.getTimingScore();
					if (GameUtil.scores[context.zOrder] < sc) {
						GameUtil.scores[context.zOrder] = sc;
					}
					if (context.chartPanel == null) {
						context.chartPanel = new ChartPanel2(context);
						context.chartPanel.init();
					}
					context.state = 1;
					break;
				}
			}
		} else {
			intro.advance();
			// Once the countdown ends, every runner is reset, the race clock starts, and any tap
			// made during the countdown is thrown away.
			if (intro.isFinished()) {
				started = true;
				intro.releaseImages();
				for (int i = 0; i < runners.size(); i++) {
					PlayerSprite r = (PlayerSprite) runners.elementAt(i);
					r.reset();
				}
				startTime = GameController.getTicks();
				jumpQueued = false;
			}
		}
	}

	/**
	 * The top-left 60x60 corner spends a boost, and the top-right corner opens the menu. Any other
	 * touch queues a jump.
	 */
	public final void onPointer(int x, int y) {

		if (y < 60) {
			if (x <= 60) {
				boost();
				return;
			} else {
				if (x >= Core.Game.screenWidth - 60) {
					changeToMenu();
					return;
				}
			}
		}
		if (!updating) {
			jumpQueued = true;
		}
	}

	public final void queueJump() {
		if (!updating) {
			jumpQueued = true;
		}
	}

	/**
	 * Does nothing without a credit or a player. One credit buys 150 units of cooldown, and
	 * render() shows an animated icon while cooldown is above 0. If the increment throws, the
	 * credit is given back.
	 */
	public final void boost() {
		if (GameUtil.getCredits() <= 0 || playerRunner == null) {
			return;
		}
		GameUtil.setCredits(GameUtil.getCredits() - 1);
		try {
			playerRunner.cooldown += 150;
		} catch (Exception e) {
			GameUtil.setCredits(GameUtil.getCredits() + 1);
			e.printStackTrace();
		}
	}

	public final void render(Graphics g) {
		if (flipped) {
			background.paintSky(g);
		} else {
			background.paintScene(g, track.scrollOffset);
		}
		track.drawTrack(g);

		// Runners are drawn from index 4 down to 0, each shifted 10 more units back: index 4 by 0
		// and index 0 by -40. Anchor 33 (HCENTER|BOTTOM) stands each sprite on its lane line,
		// raised by jumpOffset.
		for (int offset = 0, n = runners.size(); --n >= 0; offset -= 10) {
			PlayerSprite r = (PlayerSprite) runners.elementAt(n);
			int screenX = track.toScreenX((int) r.distance + offset);
			int screenY = laneY[n];
			g.drawImage(r.currentFrame, screenX, screenY - r.jumpOffset, 33);
			if (r.cooldown > 0) {
				GameUtil.drawAnimatedIcon(g, screenX + 7, screenY - r.jumpOffset - 60, true);
			}
		}

		if (!started) {
			int cx = Core.Game.screenWidth / 2;
			int cy = Core.Game.screenHeight - 200;
			intro.draw(g, cx, cy);
		}

		// Anchor 20 is TOP|LEFT and anchor 24 is TOP|RIGHT, which puts the doping count in the
		// top-left corner and the pause button in the top-right, matching the touch zones in
		// onPointer().
		if (NumberRenderer.score > 0) {
			g.drawImage(dopingIcon, 5, 5, 20);
			NumberRenderer.drawNumber(g, NumberRenderer.score, 40, 14, 0, false);
		}

		g.drawImage(pauseIcon, Core.Game.screenWidth - 10, 10, 24);
	}

	public static void changeToMenu() {
		Core.Game.screenManager.setScreen((short) 7, true);
	}
}
