/*
 * Runs one five-lane race. loadImages loads the art lazily, builds the player and four opponents,
 * then calls restart. update first advances a light countdown. Once the race has started, it
 * applies queued touch input once per frame, counts the clock down once every GameUtil.fps frames,
 * and places each racer as it reaches state 2. paint draws the backdrop, ground, racers and HUD.
 * Finishers move from racers to arrivedRacers (or to finishedRacers), and restart moves them back.
 * releaseImages saves progress and nulls every field, so loadImages must run again before update
 * or paint.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceScreen {
	private GameStateScreen owner;
	public Image[][] animalImages;
	public Image[] mapImages;
	public Image backgroundImage;
	public Image[] fenceImages;
	public Image bottomGrassImage;
	public Image topGrassImage;
	public Image barbellImage;
	public int phase;
	/**
	 * finishedRacers holds an opponent left last on the track; arrivedRacers holds every racer
	 * that crossed the line and keeps being updated and painted.
	 */
	public Vector finishedRacers;
	public Vector arrivedRacers;
	private LightSignal countdown;
	private boolean started;
	/**
	 * Seconds remaining: restart sets it to 120, and update decrements it once every GameUtil.fps
	 * frames; frameCount counts the frames in between.
	 */
	private int timeLeft;
	private int frameCount;
	/**
	 * Tick count when the countdown ended; update lowers it by one per finisher, so each later
	 * finisher's timing is one tick larger.
	 */
	private long startTime;
	/**
	 * Next place to hand out, starting at 1 after restart.
	 */
	private int finishCounter;
	public PlayerSprite2 playerRacer;
	public Vector racers;
	private Backdrop background;
	/**
	 * True when Core.Game.platform is 46; selects reinitBuffer and paintSky instead of initBuffer
	 * and paintScene.
	 */
	private boolean useAltLayout;

	private ScrollingGround hud;

	private Image dopingImage;
	private Image pauseImage;
	private Image clockImage;

	/**
	 * Packs sequence, selectedIndex, credits, the scores list, the high-score names and the high
	 * scores into one string, in that order; there is no separator after the last list, and an
	 * empty array contributes an empty field, e.g. scores {3,5} becomes "3,5".
	 */
	public static void saveRaceData() {
		// fields are separated by \u0015, list entries by commas
		String[] data = new String[]{""};
		data[0] = data[0] + GameUtil.sequence + "\u0015" + GameUtil.selectedIndex + "\u0015" + GameUtil.getCredits() + "\u0015";

		int i;
		for (i = 0; i < GameUtil.scores.length; i++) {
			data[0] = data[0] + GameUtil.scores[i];
			if (i < GameUtil.scores.length - 1) {
				data[0] = data[0] + ",";
			}
		}

		data[0] = data[0] + "\u0015";

		for (i = 0; i < GameUtil.highScoreNames.length; i++) {
			data[0] = data[0] + GameUtil.highScoreNames[i];
			if (i < GameUtil.highScoreNames.length - 1) {
				data[0] = data[0] + ",";
			}
		}

		data[0] = data[0] + "\u0015";

		for (i = 0; i < GameUtil.highScores.length; i++) {
			data[0] = data[0] + GameUtil.highScores[i];
			if (i < GameUtil.highScores.length - 1) {
				data[0] = data[0] + ",";
			}
		}

		// The whole record is a one-element array stored under the key RS_DATA_GAME.
		ButtonView.saveRecords("RS_DATA_GAME", data);
	}

	public RaceScreen() {
	}

	public RaceScreen(GameStateScreen owner) {
		this.owner = owner;
	}

	/**
	 * Each image group loads only while its field is null, so repeat calls reuse images; the racer
	 * vectors, sprites, backdrop and ground are rebuilt on every call, ending in restart.
	 */
	public void loadImages() {
		try {
			if (this.animalImages == null) {
				// Per character, slots 0–9 take the ten cuta frames and slot 10 the single buon
				// frame; each frame <= 0 loop runs exactly once.
				this.animalImages = new Image[5][11];

				Image[] frames = this.animalImages[0];
				int slot = 0;
				for (int frame = 0; frame < 10; frame++) {
					frames[slot++] = Image.createImage("/nhanvat/" + "thoxanh" + "/cuta/" + frame + ".png");
				}
				for (int frame = 0; frame <= 0; frame++) {
					frames[slot] = Image.createImage("/nhanvat/" + "thoxanh" + "/buon/" + frame + ".png");
				}

				slot = 0;
				frames = this.animalImages[1];
				for (int frame = 0; frame < 10; frame++) {
					frames[slot++] = Image.createImage("/nhanvat/" + "vit" + "/cuta/" + frame + ".png");
				}
				for (int frame = 0; frame <= 0; frame++) {
					frames[slot] = Image.createImage("/nhanvat/" + "vit" + "/buon/" + frame + ".png");
				}

				slot = 0;
				frames = this.animalImages[2];
				for (int frame = 0; frame < 10; frame++) {
					frames[slot++] = Image.createImage("/nhanvat/" + "cu" + "/cuta/" + frame + ".png");
				}
				for (int frame = 0; frame <= 0; frame++) {
					frames[slot] = Image.createImage("/nhanvat/" + "cu" + "/buon/" + frame + ".png");
				}

				slot = 0;
				frames = this.animalImages[3];
				for (int frame = 0; frame < 10; frame++) {
					frames[slot++] = Image.createImage("/nhanvat/" + "cho" + "/cuta/" + frame + ".png");
				}
				for (int frame = 0; frame <= 0; frame++) {
					frames[slot] = Image.createImage("/nhanvat/" + "cho" + "/buon/" + frame + ".png");
				}

				slot = 0;
				frames = this.animalImages[4];
				for (int frame = 0; frame < 10; frame++) {
					frames[slot++] = Image.createImage("/nhanvat/" + "thohong" + "/cuta/" + frame + ".png");
				}
				for (int frame = 0; frame <= 0; frame++) {
					frames[slot] = Image.createImage("/nhanvat/" + "thohong" + "/buon/" + frame + ".png");
				}
			}

			if (this.mapImages == null) {
				this.mapImages = new Image[6];

				for (int i = 0; i < this.mapImages.length; i++) {
					this.mapImages[i] = Image.createImage("/map_cuta/" + (i + 1) + ".png");
				}
			}

			if (this.backgroundImage == null) {
				this.backgroundImage = Image.createImage("/map_cuta/bi_lan.png");
			}

			if (this.fenceImages == null) {
				this.fenceImages = new Image[5];

				for (int i = 0; i < this.fenceImages.length; i++) {
					this.fenceImages[i] = Image.createImage("/map_cuta/buc_ta_" + (i + 1) + ".png");
				}
			}

			if (this.bottomGrassImage == null) {
				this.bottomGrassImage = Image.createImage("/map_chay/bottom_grass.png");
			}

			if (this.topGrassImage == null) {
				this.topGrassImage = Image.createImage("/map_chay/top_grass.png");
			}

			if (this.barbellImage == null) {
				this.barbellImage = Image.createImage("/map_cuta/ta.png");
			}

			if (this.dopingImage == null) {
				this.dopingImage = Image.createImage("/doping/doping_item.png");
			}

			if (this.pauseImage == null) {
				this.pauseImage = Image.createImage("/bt_pause.png");
			}

			if (this.clockImage == null) {
				this.clockImage = Image.createImage("/clock.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.finishedRacers = new Vector();
		this.arrivedRacers = new Vector();
		this.racers = new Vector();
		this.playerRacer = new PlayerSprite2(this.owner);
		this.playerRacer.soundEnabled = true;
		ShootingEnemy racer1 = new ShootingEnemy(this.owner);
		ShootingEnemy racer2 = new ShootingEnemy(this.owner);
		ShootingEnemy racer3 = new ShootingEnemy(this.owner);
		ShootingEnemy racer4 = new ShootingEnemy(this.owner);
		// The player is index 0, so the backward loops in update and paint reach it last and paint
		// draws it over the opponents.
		this.racers.addElement(this.playerRacer);
		this.racers.addElement(racer3);
		this.racers.addElement(racer4);
		this.racers.addElement(racer2);
		this.racers.addElement(racer1);
		// With five racers each lane is a fifth of the screen, centred: for screenWidth 240,
		// laneWidth is 48 and laneX is 24, 72, 120, 168, 216.
		int laneWidth = Core.Game.screenWidth / this.racers.size();
		int[] laneX = new int[]{laneWidth / 2, laneWidth / 2 + laneWidth, laneWidth / 2 + (laneWidth << 1), laneWidth / 2 + laneWidth * 3, laneWidth / 2 + (laneWidth << 2)};
		int baseY = Core.Game.screenHeight - 70;
		// The outer lanes sit 10 px higher and the next ones 5 px higher, so the centre lane is
		// lowest on screen.
		int[] laneY = new int[]{baseY - 10, baseY - 5, baseY, baseY - 5, baseY - 10};
		Vector characters = new Vector();

		for (int i = 0; i < 5; i++) {
			characters.addElement("" + i);
		}

		// the opponents get the remaining characters in random order
		int picked = GameUtil.pickRandomDifferent(characters, GameUtil.selectedIndex);
		int character1 = Integer.parseInt((String) characters.elementAt(picked));
		characters.removeElementAt(picked);
		picked = GameUtil.pickRandomDifferent(characters, GameUtil.selectedIndex);
		int character2 = Integer.parseInt((String) characters.elementAt(picked));
		characters.removeElementAt(picked);
		picked = GameUtil.pickRandomDifferent(characters, GameUtil.selectedIndex);
		int character3 = Integer.parseInt((String) characters.elementAt(picked));
		characters.removeElementAt(picked);
		picked = GameUtil.pickRandomDifferent(characters, GameUtil.selectedIndex);
		int character4 = Integer.parseInt((String) characters.elementAt(picked));
		characters.removeElementAt(picked);
		AnimatedIcon icon = new AnimatedIcon(this.owner);
		// Each racer's icon is placed 90 px above its lane.
		icon.setPosition(laneX[0], laneY[0] - 90);
		racer1.init(laneX[0], laneY[0], character1, icon, 0);
		icon = new AnimatedIcon(this.owner);
		icon.setPosition(laneX[1], laneY[1] - 90);
		racer2.init(laneX[1], laneY[1], character2, icon, 1);
		icon = new AnimatedIcon(this.owner);
		icon.setPosition(laneX[2], laneY[2] - 90);
		// The player always takes the centre lane with the selected character; opponents take
		// lanes 0, 1, 3 and 4.
		this.playerRacer.init(laneX[2], laneY[2], GameUtil.selectedIndex, icon, 2);
		icon = new AnimatedIcon(this.owner);
		icon.setPosition(laneX[3], laneY[3] - 90);
		racer3.init(laneX[3], laneY[3], character3, icon, 3);
		icon = new AnimatedIcon(this.owner);
		icon.setPosition(laneX[4], laneY[4] - 90);
		racer4.init(laneX[4], laneY[4], character4, icon, 4);
		this.phase = 1;
		// Ground line at two thirds of the height, e.g. 214 for a 320 px screen.
		int groundY = Core.Game.screenHeight - Core.Game.screenHeight / 3;
		this.background = new Backdrop();
		this.useAltLayout = Core.Game.platform == 46;
		if (this.useAltLayout) {
			this.background.reinitBuffer(groundY);
		} else {
			this.background.initBuffer(groundY);
		}

		this.hud = new ScrollingGround(this.owner);
		this.hud.layoutGround(groundY);
		this.restart();
	}

	public void releaseImages() {
		// Progress is saved before the state is dropped.
		saveRaceData();
		this.animalImages = null;
		this.mapImages = null;
		this.backgroundImage = null;
		this.fenceImages = null;
		this.bottomGrassImage = null;
		this.topGrassImage = null;
		this.barbellImage = null;
		this.finishedRacers = null;
		this.arrivedRacers = null;
		this.playerRacer = null;
		this.racers = null;
		this.background = null;
		this.hud = null;
		this.dopingImage = null;
		this.pauseImage = null;
		this.countdown = null;
		this.clockImage = null;
	}

	public void update() {
		if (this.started) {
			// Input queued by handleTouch or the queue methods is applied at most once per frame,
			// and only to a player not already in state 2.
			if (this.jumpQueued) {
				this.jumpQueued = false;
				this.processingJump = true;
				if (this.playerRacer.state != 2) {
					this.playerRacer.advanceCooldown();
				}

				this.processingJump = false;
			}

			if (this.boostQueued) {
				this.boostQueued = false;
				this.processingBoost = true;
				if (this.playerRacer.state != 2) {
					this.playerRacer.finishStep();
				}

				this.processingBoost = false;
			}

			++this.frameCount;
			if (this.frameCount >= GameUtil.fps) {
				this.frameCount = 0;
				if (this.timeLeft > 0) {
					--this.timeLeft;
					// On time-out, with no finish pending, the racers still running receive the
					// next places from the highest index down before the result is shown.
					if (this.timeLeft == 0) {
						// Lifters still lifting when the clock runs out take the places left.
						for (int j = this.racers.size() - 1; this.finishDelay == 0 && j >= 0; j--) {
							((PlayerSprite2) this.racers.elementAt(j)).slot = this.finishCounter++;
						}
						this.owner.showResult(false);
						// Returning skips the racer updates for this frame.
						return;
					}
				}
			}

			int i = this.racers.size();
			// Iterating backwards lets removeElement drop the current racer without shifting the
			// elements still to be visited.
			while (--i >= 0) {
				PlayerSprite2 racer = (PlayerSprite2) this.racers.elementAt(i);
				racer.update();
				if (this.finishDelay != 0 || racer.state != 2) {
					continue;
				}

				// the racer has crossed the line: record its time and place
				this.racers.removeElement(racer);
				// Timing is measured from startTime; lowering startTime by one makes ties
				// impossible, e.g. two racers crossing on tick 500 get 500 and 501.
				racer.timing = GameController.getTicks() - this.startTime;
				this.startTime -= 1L;
				racer.slot = this.finishCounter;
				this.finishCounter++;
				// With five racers, the fourth finisher reaches this point: it takes place 4 and
				// the one left takes place 5.
				if (this.racers.size() == 1) {
					this.arrivedRacers.addElement(racer);
					// only one racer is left, it takes the last place
					PlayerSprite2 last = (PlayerSprite2) this.racers.elementAt(0);
					last.slot = this.finishCounter;
					this.finishCounter++;
					// If the player is last, finishDelay counts up from -60 and ends in
					// showResult(true). If an opponent is last, it moves to finishedRacers and
					// finishDelay counts down from 60 to showResult(false).
					if (last == this.playerRacer) {
						this.finishDelay = -60;
					} else {
						this.finishedRacers.addElement(last);
						this.racers.removeElement(last);
						this.finishDelay = 60;
					}
				} else {
					this.arrivedRacers.addElement(racer);
				}

				// Stops checking further racers once the result is scheduled, so no more places
				// are handed out.
				if (this.finishDelay != 0) {
					break;
				}
			}

			i = this.arrivedRacers.size();

			while (--i >= 0) {
				PlayerSprite2 racer = (PlayerSprite2) this.arrivedRacers.elementAt(i);
				racer.update();
			}

			// The sign of finishDelay selects the showResult argument; either way the result
			// appears 60 frames after the last place is set.
			if (this.finishDelay > 0) {
				--this.finishDelay;
				if (this.finishDelay == 0) {
					this.owner.showResult(false);
				}
			} else if (this.finishDelay < 0) {
				++this.finishDelay;
				if (this.finishDelay == 0) {
					this.owner.showResult(true);
				}
			}
		} else {
			// Until the lights finish, no input, clock or racer updates run.
			this.countdown.advance();
			if (this.countdown.isFinished()) {
				this.started = true;
				// The countdown images are freed here, which is why restart loads them again.
				this.countdown.releaseImages();
				this.startTime = GameController.getTicks();
				if (GameUtil.musicOn) {
					GameUtil.countSound.play();
				}
			}
		}

	}

	public void paint(Graphics g) {
		if (this.useAltLayout) {
			this.background.paintSky(g);
		} else {
			this.background.paintScene(g, 0);
		}

		this.hud.paintGround(g);

		int i;
		// Painting order sets overlap: finishedRacers first, then arrivedRacers, then the racers
		// still running on top.
		for (i = this.finishedRacers.size(); --i >= 0; ((PlayerSprite2) this.finishedRacers.elementAt(i)).paint(g)) {
		}

		for (i = this.arrivedRacers.size(); --i >= 0; ((PlayerSprite2) this.arrivedRacers.elementAt(i)).paint(g)) {
		}

		for (i = this.racers.size(); --i >= 0; ((PlayerSprite2) this.racers.elementAt(i)).paint(g)) {
		}

		// The clock sits at x 10, or at x 80 when the doping counter takes the left corner.
		i = 10;
		if (NumberRenderer.score > 0) {
			// Anchor 20 is Graphics.TOP | LEFT; the 24 used for the pause button is TOP | RIGHT.
			g.drawImage(this.dopingImage, 5, 5, 20);
			NumberRenderer.drawNumber(g, NumberRenderer.score, 40, 14, 0, false);
			i = 80;
		}

		if (this.started) {
			g.drawImage(this.clockImage, i, 12, 20);
			NumberRenderer.drawNumber(g, this.timeLeft, i + 16, 14, 0, false);
		} else {
			this.countdown.draw(g, Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
		}

		g.drawImage(this.pauseImage, Core.Game.screenWidth - 10, 10, 24);
	}

	public void queueBoost() {
		// A request made while a boost is being applied is dropped rather than queued again.
		if (!this.processingBoost) {
			this.boostQueued = true;
		}

	}

	public void queueJump() {
		if (!this.processingJump) {
			this.jumpQueued = true;
		}

	}

	/**
	 * The credit is taken before flash runs and is given back if flash throws.
	 */
	public void useDoping() {
		if (GameUtil.getCredits() > 0 && this.playerRacer != null) {
			GameUtil.setCredits(GameUtil.getCredits() - 1);

			try {
				this.playerRacer.flash(150);
			} catch (Exception e) {
				GameUtil.setCredits(GameUtil.getCredits() + 1);
				e.printStackTrace();
			}
		}

	}

	public static void quitToMenu() {
		Core.Game.screenManager.setScreen((short) 7, true);
	}

	/**
	 * The top 60 px strip has two buttons: x ≤ 60 uses doping and the right 60 px quits. Every
	 * other touch queues a boost in the upper half of the screen or a jump in the lower half.
	 */
	public void handleTouch(int x, int y) {
		if (y < 60) {
			if (x <= 60) {
				this.useDoping();
				return;
			}

			if (x >= Core.Game.screenWidth - 60) {
				quitToMenu();
				return;
			}
		}

		if (y < Core.Game.screenHeight / 2) {
			if (!this.processingBoost) {
				this.boostQueued = true;
			}

		} else {
			if (!this.processingJump) {
				this.jumpQueued = true;
			}

		}
	}

	/**
	 * Also serves as the first setup: loadImages calls it after building the racers.
	 */
	public void restart() {
		this.finishCounter = 1;
		if (this.countdown == null) {
			this.countdown = new LightSignal();
		}

		this.countdown.loadImages();
		this.started = false;
		int i;
		if (this.arrivedRacers != null) {
			// Finishers go back into racers so every racer is reset; finishedRacers keep their
			// place in that list and are told to celebrate instead.
			for (i = this.arrivedRacers.size(); --i >= 0; this.arrivedRacers.removeElementAt(i)) {
				this.racers.addElement(this.arrivedRacers.elementAt(i));
			}
		}

		if (this.racers != null) {
			for (i = this.racers.size(); --i >= 0; ((PlayerSprite2) this.racers.elementAt(i)).reset()) {
			}
		}

		if (this.finishedRacers != null) {
			for (i = this.finishedRacers.size(); --i >= 0; ((PlayerSprite2) this.finishedRacers.elementAt(i)).celebrate()) {
			}
		}

		this.timeLeft = 120;
		this.frameCount = 0;
		this.finishDelay = 0;
	}

	private boolean jumpQueued = false;
	private boolean processingJump = false;
	private boolean boostQueued = false;
	private boolean processingBoost = false;
	/**
	 * Zero while racing; positive or negative while the result screen is pending, see update.
	 */
	private int finishDelay;
}
