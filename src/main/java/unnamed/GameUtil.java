/*
 * Shared static helpers and state: time conversions, random numbers, rectangle overlap, font text
 * drawing, tiled backgrounds and two-frame animated icons, plus credits, score tables and the
 * loaded images and sounds. loadImagesAndSounds creates the images that fillTiledImage and
 * drawAnimatedIcon draw, so those two depend on it having run. Credits are kept negated in timer
 * and mirrored in NumberRenderer.score, and setCredits writes both.
 */
package unnamed;

import Core.Game;
import Core.GMain;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil {

	public static final Random rng = new Random(System.currentTimeMillis());
	
	/**
	 * Frames per second, derived from the frame delay in milliseconds: a delay of 40 gives 25.
	 * Integer division drops any remainder.
	 */
	public static int fps = 1000 / GMain.tDelay;
	
	public static double framesToSeconds(int frames) {
	  return frames / 50.0;
	}
	
	public static int secondsToFrames(double seconds) {
	  return (int)(seconds * 50.0);
	}
	
	public static double framesToTime(int frames) {
	  return (double)frames / fps;
	}
	
	
	/**
	 * This equals value / (2 * fps): with fps 25, a value of 10 becomes 10 / 25 / 100 * 50 = 0.2.
	 */
	public static double scaleForFps(double value) {
	  return value / (fps*1f) / 100f*50f;
	}
	
	public static double roundToHundredth(double value, int precision) {
		// Rounds half up to two decimals by shifting, truncating and shifting back: 3.456 becomes
		// 346.1, then 346, then 3.46.
		return ((int) ((value * 100) + 0.5)) / 100.0;
	}

	public static double randomDouble(double min, double max) {
		if (min == max) {
			return min;
		}
		// Reseeds the shared generator on every call from the clock plus its next value. The
		// result lies in [min, max).
		rng.setSeed(System.currentTimeMillis() + rng.nextInt());
		return min + rng.nextDouble() * (max - min);
	}
	
	/**
	 * Draws text with the small font, always left-aligned in white.
	 * The last two arguments are ignored.
	 * 
	 * @param g Graphics context
	 * @param text Text to draw
	 * @param x X position
	 * @param y Y position
	 */
	public static void drawTextWhite(Graphics g, String text, int x, int y, int align, int color) {
		Game.resources.small_text.draw(g, text, x, y, 0x000000, 0xFFFFFF);
	}
	
	/**
	 * Draws text with the large font, passing the last two arguments to the font.
	 * 
	 * @param g Graphics context
	 * @param text Text to draw
	 * @param x X position
	 * @param y Y position
	 */
	public static void drawTextWithColor(Graphics g, String text, int x, int y, int align, int color) {
		Game.resources.large_text.draw(g, text, x, y, align, color);
	}

	
	/**
	 * Wraps text to fit within specified width.
	 * 
	 * @param text Text to wrap
	 * @param maxWidth Maximum width per line
	 * @param largeFont true for the large font, false for the small font
	 * @return Array of wrapped text lines
	 */
	public static String[] wrapText(String text, int maxWidth, boolean largeFont) {
		if(largeFont)
		return Game.resources.large_text.wrap(text, maxWidth);
		
		else return Game.resources.small_text.wrap(text, maxWidth);
	}
	
	private static Image tileImage;
	
	public static void fillTiledImage(Graphics g, int x, int y, int width, int height) {
	    // Tile a 32x32 background image across the given rectangle
	    g.setClip(x, y, width, height);

	    for (int drawX = x; drawX < x + width; drawX += 32) {
	        for (int drawY = y; drawY < y + height; drawY += 32) {
	            g.drawImage(tileImage, drawX, drawY, 0);
	        }
	    }

	    // Reset clip back to whole screen
	    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
	}

	private static double timer;
	public static double scrollOffset;
	private static Random seededRandom = GameUtil.rng;
	public static double distance;
	public static int sequence;
	public static int selectedIndex;

	public static int sceneId;
	
	/**
	 * Stores credits as the negated value plus a random fraction, so 5 with a fraction of 0.3
	 * becomes a timer of -5.3. The same count is written to NumberRenderer.score.
	 */
	public static void setCredits(int credits) {
		int currentTimerValue = (int) (-timer);
		int currentScore = NumberRenderer.score;
		boolean shouldAwardScore = false;
		
		// Compare the timer value against its mirror in NumberRenderer
		if (currentScore > currentTimerValue) {
			if (currentTimerValue > credits) {
				shouldAwardScore = true;
			}
		} else if (currentTimerValue > currentScore) {
			if (currentTimerValue > credits) {
				shouldAwardScore = true;
			}
		}
		
		if (shouldAwardScore) {
			timer = 0;
			RaceScreen.saveRaceData();
			timer = rng.nextInt();
		} else {
			NumberRenderer.score = credits;
			double randomFraction = rng.nextDouble();
			
			if (randomFraction >= 1.0) {
				randomFraction /= 2.0;
			}
			
			timer = -((double) credits + randomFraction);
		}
	}
	
	public static int getCredits() {
		// Get current credit/score value from timer
		int credits = (int) (-timer);
		return credits;
	}
	
	public static int[] scores;
	public static int[] highScores;
	public static String[] highScoreNames;
	
	public static int sumScores() {
	    int totalScore = 0;
	    int i = 0;
	    
	    // Only positive entries count, so {5, -1, 3} sums to 8. The total is also written to
	    // GameController.selected.
	    while (i < scores.length) {
	        int currentScore = scores[i];
	        
	        if (currentScore > 0) {
	            totalScore += currentScore;
	        }
	        
	        i++;
	    }

	    GameController.selected = totalScore;
	    return totalScore;
	}
	
	public static boolean insertHighScore(String playerName, int score) {
	    boolean inserted = false;
	    int tableSize = highScores.length;
	    int insertIndex = -1;

	    // Assumes the table is sorted highest first, and ties go before the existing entry: with
	    // {90, 70, 50} and a score of 70, the slot is 1.
	    for (int i = 0; i < tableSize; i++) {
	        if (score >= highScores[i]) {
	            insertIndex = i;
	            break;
	        }
	    }

	    // A score below every entry still takes the last slot. On an empty table the index stays
	    // -1 and nothing is inserted.
	    if (insertIndex == -1) {
	        insertIndex = tableSize - 1;
	    }

	    if (insertIndex >= 0) {
	        // Shifts entries from the slot down by one and drops the last: {90, 70, 50} with 70
	        // inserted at slot 1 becomes {90, 70, 70}, and the old 50 is gone.
	        for (int i = tableSize; --i > insertIndex; ) {
	            highScores[i] = highScores[i - 1];
	            highScoreNames[i] = highScoreNames[i - 1];
	        }
	        
	        highScores[insertIndex] = score;
	        highScoreNames[insertIndex] = playerName;
	        inserted = true;
	    }

	    return inserted;
	}

	
	public static int randomIntInRange(int min, int max) {
		if (min == max) {
			return min;
		}
		seededRandom.setSeed(System.currentTimeMillis() + seededRandom.nextInt());
		// Both bounds are inclusive. max must not be below min, or nextInt gets a non-positive
		// bound and throws. seededRandom is the same object as rng.
		return min + seededRandom.nextInt(max + 1 - min);
	}
	
	public static boolean collidesRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Positions are treated as centres: the rectangles touch or overlap when both distances
		// are within half the summed sizes. For example, x1 0, w1 10, x2 8, w2 6 gives 8 <= 8 on
		// x.
		int dx = (x2 > x1) ? (x2 - x1) : (x1 - x2);
		int dy = (y2 > y1) ? (y2 - y1) : (y1 - y2);
		return dx <= ((w2 + w1) >> 1) && dy <= ((h2 + h1) >> 1);
	}

	/**
	 * Elements must be strings holding integers, or parseInt throws. A single element returns
	 * index 0 without being compared. Otherwise, indexes are drawn until one holds a value other
	 * than excludeValue.
	 */
	public static int pickRandomDifferent(Vector v, int excludeValue) {
		if (v.size() == 0) {
			return -1;
		}
		if (v.size() == 1) {
			return 0;
		}
		
		int index;
		do {
			index = randomIntInRange(1, v.size()) - 1;
		} while (Integer.parseInt((String) v.elementAt(index)) == excludeValue);
		
		return index;
	}
	
	private static int animIndex;
	private static int animTick;

	private static int animIndex2;
	private static int animTick2;
	
	public static Image[] dopingIcons;
	private static Image[] dopingFrames;
	
	
	public static void drawAnimatedIcon(Graphics g, int x, int y, boolean icon) {
		if(icon) {
			// Each frame stays for four calls: the tick climbs from 0 to 3, and the next call
			// resets it and advances the frame, wrapping at the end of the array. The second image
			// set keeps its own counters.
			if (animTick <= 2 && animIndex < dopingIcons.length) {
				animTick++;
			} else {
				animTick = 0;
				if (++animIndex >= dopingIcons.length) animIndex = 0;
			}
			
			g.drawImage(dopingIcons[animIndex], x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
		
		else {
			if (animTick2 <= 2 && animIndex2 < dopingFrames.length) {
				animTick2++;
			} else {
				animTick2 = 0;
				if (++animIndex2 >= dopingFrames.length) animIndex2 = 0;
			}
			
			Image frame = dopingFrames[animIndex2];
			g.drawImage(frame, x, y,  Graphics.HCENTER | Graphics.VCENTER);
		}
}
	
	public static boolean musicOn = false;
	public static SoundPlayer bgMusic;
	public static SoundPlayer confirmSound;
	public static SoundPlayer countSound;
	public static SoundPlayer startSound;
	public static SoundPlayer missSound;
	
	
	public static void loadImagesAndSounds() {
	    // Each asset loads only while its field is null, so repeated calls reuse what is already
	    // loaded. An IOException leaves every asset after the failing one unloaded.
	    try {
	        int i;

	        // --- Background tile image ---
	        if (tileImage == null) {
	            tileImage = Image.createImage("/op.png");
	        }

	        // --- Doping icons ---
	        if (dopingIcons == null) {
	            dopingIcons = new Image[2];
	            for (i = 0; i < dopingIcons.length; i++) {
	                dopingIcons[i] = Image.createImage("/doping/doping_icon_" + (i + 1) + ".png");
	            }
	        }

	        // --- Doping items ---
	        if (dopingFrames == null) {
	            dopingFrames = new Image[2];
	            for (i = 0; i < dopingFrames.length; i++) {
	                dopingFrames[i] = Image.createImage("/doping/doping_" + (i + 1) + ".png");
	            }
	        }

	        // --- Sounds ---
	        if (bgMusic == null) {
	            bgMusic = new SoundPlayer("/sound/bg.mp3", -1, 100);
	        }
	        if (confirmSound == null) {
	            confirmSound = new SoundPlayer("/sound/confirm.wav", 1, 100);
	        }
	        if (countSound == null) {
	            countSound = new SoundPlayer("/sound/count.wav", 1, 100);
	        }
	        if (startSound == null) {
	            startSound = new SoundPlayer("/sound/start.wav", 1, 100);
	        }
	        if(missSound == null) {
	        	missSound = new SoundPlayer("/sound/miss.wav", 1, 100);
	        }

	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * The next loadImagesAndSounds call loads the tile image again.
	 */
	public static void releaseTileImage() {
	    // Clear reference to allow GC
	    tileImage = null;
	}
	
}
