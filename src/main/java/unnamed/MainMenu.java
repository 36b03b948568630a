/*
 * Runs a game's title screen in two modes: a horizontally scrolling menu strip under a dropping
 * title, and a character-select step. reset builds the menu through initMenu. After that, tick
 * advances the animation and scroll easing while paint draws the current mode, and the key and
 * pointer handlers move the selection and call activateItem. The state field picks the mode, and
 * moveState together with selectedCharacter drive a five-character intro, idle and exit animation
 * that both modes share. Horizontal scroll position, velocity and limits live in static Scroller
 * fields, which initMenu resets and tick eases.
 */
package unnamed;

import Core.GMain;
import Core.Game;
import Core.Screen;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends Screen {
	
	/**
	 * Mode: 0 shows the menu strip, 1 the character select, 3 asks tick to save and exit, and 4
	 * marks that exit as begun.
	 */
	private int state;
	
	/**
	 * True from initMenu until the title finishes flying off; while it holds and the menu is
	 * hidden, a key or tap skips the intro.
	 */
	private boolean menuActive;
	
	/**
	 * When set before initMenu, adds the "gamekhac" entry to the strip.
	 */
	public static boolean showOtherGames;
	
	/**
	 * Set by reset when GameUtil.sequence is 1; it adds "choitiep" and is cleared, along with the
	 * saved race data, once a new character is chosen.
	 */
	private boolean hasContinue;
	
	
	/**
	 * Coming back from character select (state 1) only restarts the title drop, because the images
	 * are already loaded. State 0 loads missing images lazily, lays out ground, title and
	 * characters, and starts the intro run. Both paths then rebuild the strip and reset every
	 * Scroller field.
	 */
	private void initMenu() {
		this.menuActive = true;
		if (this.state == 1) {
			startTitleDrop();
		} else if (this.state == 0) {
			try {
				if (this.bottomGrass == null) {
					this.bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
				}

				if (this.topGrass == null) {
					this.topGrass = Image.createImage("/map_chay/top_grass.png");
				}

				if (this.dividerImage == null) {
					this.dividerImage = Image.createImage("/map_chay/bis_line.png");
				}
			} catch (IOException err) {
				err.printStackTrace();
			}

			if (this.background == null) {
				this.background = new Backdrop();
			}

			// Ground top is the screen height minus the three grass heights plus one; e.g. a 320
			// high screen with strips 14, 22 and 20 high gives 320 - 55 = 265.
			this.groundY = Game.screenHeight - (this.topGrass.getHeight() + this.dividerImage.getHeight()
					+ this.bottomGrass.getHeight() - 1);
			this.background.initBuffer(this.groundY);
			try {
				if (this.titleImage == null) {
					this.titleImage = Image.createImage("/menu/ten_game.png");
				}

				if (this.bubbleImages == null) {
					this.bubbleImages = new Image[3];

					for (int i = 0; i < this.bubbleImages.length; i++) {
						this.bubbleImages[i] = Image.createImage(new StringBuffer().append("/menu/bong_bong_")
								.append(i + 1).append(".png").toString());
					}
				}
			} catch (IOException err) {
				err.printStackTrace();
			}

			// Bubble anchors are offsets from the title's top-left, and the starting frames 0, 0,
			// 1, 1, 2 keep neighbouring bubbles out of step.
			if (this.bubbleFrames == null) {
				this.bubblePositions = new int[][]{{13, 71}, {42, 21}, {91, 8}, {139, 20}, {175, 70}};
				this.bubbleFrames = new int[]{0, 0, 1, 1, 2};
			}

			this.tickCounter = 0;
			this.titleX = (Game.screenWidth - this.titleImage.getWidth()) / 2;
			// E.g. a 320 high screen, a 60 high title and a 30 high bubble give a resting top of
			// 320 - 70 - 82 = 168.
			this.titleTargetY = Game.screenHeight - 70
					- (this.titleImage.getHeight() + this.bubbleImages[0].getHeight() - 8);
			loadCharacterImages();
		}

		// Whichever branch ran, the screen is now in menu mode; Y limits of -1 keep the vertical
		// easing in tick switched off.
		this.state = 0;
		Scroller.maxY = -1.0;
		Scroller.minY = -1.0;
		Scroller.maxX = -1.0;
		Scroller.minX = -1.0;
		Scroller.velocityY = 0.0;
		Scroller.velocityX = 0.0;
		Scroller.offsetY = 0.0;
		Scroller.offsetX = 0.0;
		// Each slot is 85 wide with 95 between slot starts, and the bar sits centred and 25 pixels
		// above the bottom.
		this.itemSpacing = 95;
		this.itemWidth = 85;
		this.barHeight = 18;
		this.barX = Game.screenWidth / 2 - this.itemWidth / 2;
		this.barY = Game.screenHeight - 25;
		this.itemCount = 0;
		// Entry 1 is centred first, matching the offsetX of -itemSpacing set below.
		this.selectedIndex = 1;
		// menu entries are identified by these keys
		this.menuItems = new Vector();
		// itemCount and the vector grow together, so itemCount equals menuItems.size() when the
		// strip range is computed.
		this.itemCount++;
		this.menuItems.addElement("diemcao");
		if (this.hasContinue) {
			this.itemCount++;
			this.menuItems.addElement("choitiep");
		}

		this.itemCount++;
		this.menuItems.addElement("choimoi");
		this.itemCount++;
		this.menuItems.addElement("amthanh");
		this.itemCount++;
		this.menuItems.addElement("gioithieu");
		if (showOtherGames) {
			this.itemCount++;
			this.menuItems.addElement("gamekhac");
		}

		this.itemCount++;
		this.menuItems.addElement("thoat");
		// Needs menuItems complete, since one label image is loaded per entry.
		loadMenuImages();
		Scroller.minX = this.barX;
		Scroller.maxX = this.barX + this.itemWidth;
		// Total strip width, with no gap after the last slot; five entries give 5 * 95 - 10 = 465.
		Scroller.rangeX = this.itemCount * this.itemSpacing - (this.itemSpacing - this.itemWidth);
		Scroller.posX = this.barX;
		Scroller.endX = Scroller.posX + Scroller.rangeX;
		// Shifts the strip one slot left so entry 1 sits under the fixed centre bar and entry 0 in
		// the left slot.
		Scroller.offsetX = -this.itemSpacing;
	}

	/**
	 * Reloads the bar, toggle, arrow and label images on every call and matches labels to
	 * menuItems by key; a key with no match leaves that label null. Any exception stops loading
	 * the remaining images.
	 */
	private void loadMenuImages() {
		try {
			this.barImages = new Image[2];
			this.barImages[0] = Image.createImage("/menu/bar_1.png");
			this.barImages[1] = Image.createImage("/menu/bar_2.png");
			this.toggleImages = new Image[2];
			this.toggleImages[0] = Image.createImage("/on.png");
			this.toggleImages[1] = Image.createImage("/off.png");
			this.arrowImage = Image.createImage("/menu/muii_ten_trai_phai.png");
			this.itemImages = new Image[this.menuItems.size()];

			for (int i = 0; i < this.itemImages.length; i++) {
				if (((String) this.menuItems.elementAt(i)).equals("choitiep")) {
					this.itemImages[i] = Image.createImage("/menu/choi_tiep.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("choimoi")) {
					this.itemImages[i] = Image.createImage("/menu/choi.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("amthanh")) {
					this.itemImages[i] = Image.createImage("/menu/am_thanh.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("gioithieu")) {
					this.itemImages[i] = Image.createImage("/menu/gioi_thieu.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("diemcao")) {
					this.itemImages[i] = Image.createImage("/menu/diem_cao.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("gamekhac")) {
					this.itemImages[i] = Image.createImage("/menu/game_khac.png");
				} else if (((String) this.menuItems.elementAt(i)).equals("thoat")) {
					this.itemImages[i] = Image.createImage("/menu/thoat.png");
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

	}

	/**
	 * Decides whether continuing is offered, starts the music if it is enabled and not already
	 * playing, then rebuilds the menu.
	 */
	public final void reset() {
		this.hasContinue = GameUtil.sequence == 1;
		// Each showing starts at the main menu, which loads what releaseResources dropped.
		this.state = 0;
		if (GameUtil.musicOn && !GameUtil.bgMusic.isPlaying()) {
			GameUtil.bgMusic.play();
		}
		initMenu();
	}

	/**
	 * Nulls the scene, title, character and select images and arrays; the strip, toggle and arrow
	 * images are kept, and loadMenuImages recreates them on every initMenu anyway.
	 */
	public final void releaseResources() {
		this.background = null;
		this.bottomGrass = null;
		this.topGrass = null;
		this.dividerImage = null;
		this.titleImage = null;
		this.bubbleImages = null;
		this.bubblePositions = null;
		this.bubbleFrames = null;
		this.runFrames = null;
		this.standFrames = null;
		this.characterX = null;
		this.characterOffsets = null;
		this.focusImages = null;
		this.backImage = null;
	}

	/**
	 * In menu mode, animates the title and characters and, while the menu shows, eases each
	 * Scroller axis. Velocity is spent in steps that move the offset, then any overshoot past a
	 * limit is pulled back by a fifth of the distance per tick.
	 */
	public final void tick() {
		if (this.state == 0) {
			updateTitle();
			updateCharacters();
			if (this.menuVisible) {
				// Vertical easing runs only once both Y limits are set; any nonzero vertical
				// velocity is zeroed here before stepping.
				if (Scroller.minY != -1.0 && Scroller.maxY != -1.0) {
					if (Math.abs(Scroller.velocityY) > 0.0) {
						if (Scroller.velocityY < 0.0) {
							Scroller.velocityY = 0.0;
						} else if (Scroller.velocityY > 0.0) {
							Scroller.velocityY = 0.0;
						}
					}

					int step;
					// Step is a tenth of the remaining velocity, at least one.
					if ((step = Math.abs((int) Scroller.velocityY) / 10) == 0) {
						step = 1;
					}

					if (Scroller.velocityY < 0.0) {
						Scroller.velocityY += (double) step;
						Scroller.offsetY += (double) step;
						Scroller.baseY += (double) step;
						if (Scroller.velocityY > 0.0) {
							Scroller.velocityY = 0.0;
						}
					} else if (Scroller.velocityY > 0.0) {
						Scroller.velocityY -= (double) step;
						Scroller.offsetY -= (double) step;
						Scroller.baseY -= (double) step;
						if (Scroller.velocityY < 0.0) {
							Scroller.velocityY = 0.0;
						}
					}

					// past either end: ease back towards the limit
					if (Scroller.posY > Scroller.minY && Scroller.endY > Scroller.maxY) {
						Scroller.velocityY = 0.0;
						int step2;
						// Pull back a fifth of the overshoot, at least 1 while some remains; e.g.
						// 23 gives 4 and 3 gives 1.
						if ((step2 = Math.abs((int) (Scroller.minY - Scroller.posY)) / 5) == 0
								&& Math.abs((int) (Scroller.minY - Scroller.posY)) % 5 != 0) {
							step2 = 1;
						}

						Scroller.offsetY -= (double) step2;
						Scroller.baseY -= (double) step2;
						Scroller.endY = Scroller.posY = Scroller.minY + Scroller.offsetY;
					} else if (Scroller.endY < Scroller.maxY && Scroller.posY < Scroller.minY) {
						Scroller.velocityY = 0.0;
						int step2;
						if ((step2 = Math.abs((int) (Scroller.maxY - Scroller.endY)) / 5) == 0
								&& Math.abs((int) (Scroller.maxY - Scroller.endY)) % 5 != 0) {
							step2 = 1;
						}

						Scroller.offsetY += (double) step2;
						Scroller.baseY += (double) step2;
						Scroller.endY = Scroller.posY = Scroller.minY + Scroller.offsetY;
					}

					Scroller.endY = Scroller.posY = Scroller.minY + Scroller.offsetY;
				}

				if (Scroller.minX != -1.0 && Scroller.maxX != -1.0) {
					// Caps a burst of presses at the full strip width.
					if (Math.abs(Scroller.velocityX) > Scroller.rangeX) {
						if (Scroller.velocityX < 0.0) {
							Scroller.velocityX = -Scroller.rangeX;
						} else if (Scroller.velocityX > 0.0) {
							Scroller.velocityX = Scroller.rangeX;
						}
					}

					// Velocity and offset change by the same step, so a press that adds 95 moves
					// the strip exactly 95, in steps of 9, 8, 7 and so on down to 1.
					int step = Math.abs((int) Scroller.velocityX) / 10;
					if (step == 0) {
						step = 1;
					}
					if (Scroller.velocityX < 0.0) {
						Scroller.velocityX += (double) step;
						Scroller.offsetX += (double) step;
						Scroller.baseX += (double) step;
						if (Scroller.velocityX > 0.0) {
							Scroller.velocityX = 0.0;
						}
					} else if (Scroller.velocityX > 0.0) {
						Scroller.velocityX -= (double) step;
						Scroller.offsetX -= (double) step;
						Scroller.baseX -= (double) step;
						if (Scroller.velocityX < 0.0) {
							Scroller.velocityX = 0.0;
						}
					}

					// Strip dragged right of its first slot: velocity stops and the offset eases
					// back toward minX by a fifth of the gap per tick.
					if (Scroller.posX > Scroller.minX && Scroller.endX > Scroller.maxX) {
						Scroller.velocityX = 0.0;
						int step2;
						if ((step2 = Math.abs((int) (Scroller.minX - Scroller.posX)) / 5) == 0
								&& Math.abs((int) (Scroller.minX - Scroller.posX)) % 5 != 0) {
							step2 = 1;
						}

						Scroller.offsetX -= (double) step2;
						Scroller.baseX -= (double) step2;
						Scroller.endX = Scroller.posX = Scroller.minX + Scroller.offsetX;
						Scroller.endX = Scroller.posX + Scroller.rangeX;
					} else if (Scroller.endX < Scroller.maxX && Scroller.posX < Scroller.minX) {
						Scroller.velocityX = 0.0;
						int step2;
						if ((step2 = Math.abs((int) (Scroller.maxX - Scroller.endX)) / 5) == 0
								&& Math.abs((int) (Scroller.maxX - Scroller.endX)) % 5 != 0) {
							step2 = 1;
						}

						Scroller.offsetX += (double) step2;
						Scroller.baseX += (double) step2;
						Scroller.endX = Scroller.posX = Scroller.minX + Scroller.offsetX;
						Scroller.endX = Scroller.posX + Scroller.rangeX;
					}

					// posX follows minX + offsetX and endX the strip's far edge; these are the
					// values scrollLeft and scrollRight test.
					Scroller.endX = Scroller.posX = Scroller.minX + Scroller.offsetX;
					Scroller.endX = Scroller.posX + Scroller.rangeX;
				}
			}
		} else {
			// Keeps the title moving because it may still be flying off, cycles the two focus
			// frames every fourth tick, and runs the characters.
			if (this.state == 1) {
				updateTitle();
				if (++this.focusCounter > 3) {
					this.focusCounter = 0;
					if (++this.focusFrame >= this.focusImages.length) {
						this.focusFrame = 0;
					}
				}

				updateCharacters();
			} else if (this.state == 3) {
				this.state = 4;
				RaceScreen.saveRaceData();
				GMain.gMidlet.destroyApp(true);
			}

		}
	}

	/**
	 * Menu mode draws ground, characters, title and then the strip; character select adds the
	 * focus marker and back button. Modes 3 and 4 draw nothing.
	 */
	public final void paint(Graphics graphics) {
		int i;
		if (this.state != 0) {
			if (this.state == 1) {
				drawGround(graphics);
				drawCharacters(graphics);
				drawTitle(graphics);
				// Marker sits 10 px above the select strip, centred on the cursor's character,
				// since selectStartX + i * spacing + spacing / 2 equals characterX[i].
				if (this.moveState == 0) {
					graphics.drawImage(this.focusImages[this.focusFrame],
							this.selectStartX + this.cursorIndex * this.selectSpacing + this.selectSpacing / 2,
							this.selectY - 10, 17);
				}

				if (this.selectedCharacter == -1) {
					// Back button shifts 0 to 3 pixels left, advancing once per paint, while no
					// character is chosen.
					graphics.drawImage(this.backImage, 10 - this.backFrame, Game.screenHeight - 10, 36);
					if (++this.backFrame > 3) {
						this.backFrame = 0;
					}
				}
			}

		} else {
			drawGround(graphics);
			drawCharacters(graphics);
			drawTitle(graphics);
			if (this.menuVisible) {
				// Clips to three slots (left, centre, right): 3 * 95 - 10 = 275 wide, starting one
				// spacing left of the bar.
				graphics.setClip(this.barX - this.itemSpacing, this.barY, 3 * this.itemSpacing
						- (this.itemSpacing - this.itemWidth), this.barHeight);
				graphics.translate((int) Scroller.offsetX, (int) Scroller.offsetY);

				for (i = 0; i < this.menuItems.size(); i++) {
					// Unhighlighted bars are drawn per entry in strip coordinates; anchor 3
					// centres each one on its slot.
					graphics.drawImage(this.barImages[0], this.barX + this.itemWidth / 2
							+ i * this.itemSpacing, this.barY + this.barHeight / 2, 3);
				}

				graphics.translate((int) -Scroller.offsetX, (int) -Scroller.offsetY);
				// Highlight bar is drawn untranslated, so it stays in the centre slot while the
				// entries scroll under it.
				graphics.drawImage(this.barImages[1], this.barX + this.itemWidth / 2 + 0 * this.itemSpacing, this.barY
						+ this.barHeight / 2, 3);
				graphics.translate((int) Scroller.offsetX, (int) Scroller.offsetY);

				for (i = 0; i < this.itemImages.length; i++) {
					graphics.drawImage(this.itemImages[i], this.barX + this.itemWidth / 2 + i * this.itemSpacing,
							this.barY + this.barHeight / 2, 3);
					// The sound entry also gets an on or off toggle 27 pixels right of its label
					// centre, following GameUtil.musicOn.
					if (((String) this.menuItems.elementAt(i)).equals("amthanh")) {
						if (GameUtil.musicOn) {
							graphics.drawImage(this.toggleImages[0], this.barX + this.itemWidth / 2 + 27
									+ i * this.itemSpacing, this.barY + this.barHeight / 2, 3);
						} else {
							graphics.drawImage(this.toggleImages[1], this.barX + this.itemWidth / 2 + 27
									+ i * this.itemSpacing, this.barY + this.barHeight / 2, 3);
						}
					}
				}

				// Undoes the translation and clip before the arrows, which lie outside the strip.
				graphics.translate((int) -Scroller.offsetX, (int) -Scroller.offsetY);
				graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
				// Left arrow only when an entry lies beyond the left slot, i.e. selectedIndex of 2
				// or more.
				if (this.selectedIndex > 1) {
					// the arrow image is mirrored for the left side
					graphics.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(),
							this.arrowImage.getHeight(), 2, this.barX - this.itemSpacing
									- 5, this.barY + this.barHeight / 2, 10);
				}

				// Right arrow only when an entry lies beyond the right slot, i.e. selectedIndex at
				// most size - 3.
				if (this.selectedIndex < this.menuItems.size() - 2) {
					graphics.drawImage(this.arrowImage, this.barX + this.itemSpacing + this.itemWidth + 5, this.barY
							+ this.barHeight / 2, 6);
				}

			}
		}
	}

	/**
	 * Does nothing while the strip sits past its right limit. Otherwise, if any entry lies left of
	 * centre (posX below minX), it queues one slot of motion for tick to spend and moves the
	 * selection down. E.g. at index 1 offsetX is -95 and posX = minX - 95, so a press goes to
	 * index 0; there posX equals minX and further presses do nothing.
	 */
	private void scrollLeft() {
		if (Scroller.endX < Scroller.maxX && Scroller.posX < Scroller.minX) {
			return;
		}
		if (Scroller.posX < Scroller.minX) {
			Scroller.velocityX -= (double) this.itemSpacing;
			if (this.selectedIndex > 0) {
				this.selectedIndex--;
			}
		}

	}

	/**
	 * Moves the strip while its end is beyond maxX. With five entries endX reaches maxX at offsetX
	 * = 85 - 465 = -380, which is index 4, the last entry.
	 */
	private void scrollRight() {
		if (Scroller.posX > Scroller.minX && Scroller.endX > Scroller.maxX) {
			return;
		}
		if (Scroller.endX > Scroller.maxX) {
			Scroller.velocityX += (double) this.itemSpacing;
			if (this.selectedIndex < this.menuItems.size() - 1) {
				this.selectedIndex++;
			}
		}

	}

	/**
	 * Key 14 moves left, 15 right, 18 confirms and 19 goes back from character select. In the
	 * menu, confirm acts only when horizontal velocity is under 10, so the strip has nearly
	 * stopped on selectedIndex.
	 */
	public final void onKeyAction(int key) {
		if (this.state == 0) {
			if (this.menuVisible) {
				switch (key) {
					case 14 :
						scrollLeft();
						break;
					case 15 :
						scrollRight();
						break;
					case 18 :
						if (Math.abs(Scroller.velocityX) < 10.0) {
							activateItem(this.selectedIndex);
						}
						break;
				}
			} else if (this.menuActive) {
				// skipTitleDrop puts the title straight at its target with the menu shown,
				// skipping the drop. resetScroll stands the characters still.
				if (key == 18) {
					resetScroll();
					skipTitleDrop();
				}
			}
		} else if (this.state == 1) {
			// Takes input only while the characters stand idle and none is chosen; the cursor
			// stays within 0..4.
			if (this.moveState == 0 && this.selectedCharacter == -1) {
				try {
					switch (key) {
						case 14 :
							if (this.cursorIndex > 0) {
								this.cursorIndex--;
							}
						default :
							break;
						case 15 :
							if (this.cursorIndex < 4) {
								this.cursorIndex++;
							}
							break;
						case 18 :
							// The chosen index is stored in GameUtil before the exit run starts.
							GameUtil.selectedIndex = this.cursorIndex;
							selectCharacter(this.cursorIndex);
							break;
						case 19 :
							initMenu();
					}
				} catch (Exception ignored) {
					// key errors are ignored
				}
			}
		}
	}

	/**
	 * In the lower third of the screen (y from 213 on a 320 high screen), taps left or right of
	 * the bar scroll the strip. A tap on the bar, or up to 5 px above it, activates the centred
	 * entry once the strip has nearly stopped.
	 */
	public final void onPointerPressed(int x, int y) {
		if (this.state == 0) {
			if (this.menuVisible) {
				if (y >= (Game.screenHeight << 1) / 3 && y <= Game.screenHeight) {
					if (x >= 0 && x < this.barX) {
						scrollLeft();
					} else if (x > this.barX + this.itemWidth && x <= Game.screenWidth) {
						scrollRight();
					}
				}

				if (y >= this.barY - 5 && y <= Game.screenHeight && x >= this.barX && x <= this.barX + this.itemWidth) {
					if (Math.abs(Scroller.velocityX) < 10.0) {
						activateItem(this.selectedIndex);
					}
				}
			} else if (this.menuActive) {
				resetScroll();
				skipTitleDrop();
			}
		} else if (this.state == 1) {
			try {
				// The bottom-left 60 by 60 corner acts as the back button, but only before a
				// character is chosen.
				if (y > Game.screenHeight - 60 && x < 60) {
					if (this.selectedCharacter == -1) {
						initMenu();
					}
				} else if (this.moveState == 0 && this.selectedCharacter == -1) {
					if (y >= this.selectY && y <= this.selectY + this.selectHeight
							&& x >= this.selectStartX && x < this.selectStartX + 5 * this.selectSpacing) {
						// E.g. on a 240 wide screen the spacing is 35, the characters sit at
						// 50..190 and selectStartX is 33, so x = 100 gives (100 - 33) / 35 = 1. A
						// first tap moves the cursor there, and a second tap on the same slot
						// selects it.
						int index = (x - this.selectStartX) / this.selectSpacing;
						if (this.cursorIndex != index) {
							this.cursorIndex = index;
						} else {
							GameUtil.selectedIndex = this.cursorIndex;
							selectCharacter(this.cursorIndex);
						}
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches on the entry key at index. choimoi sets one credit when none remain, switches to
	 * character select and sends the title flying off if it shows. amthanh stops the music and
	 * restarts it only when turning sound on. thoat leaves the exit to tick, and the other keys
	 * switch screens by number.
	 */
	private void activateItem(int index) {
		if (((String) this.menuItems.elementAt(index)).equals("choitiep")) {
			switchScreen((short) 3);
		} else if (((String) this.menuItems.elementAt(index)).equals("choimoi")) {
			if (GameUtil.getCredits() <= 0) {
				GameUtil.setCredits(1);
			}
			this.state = 1;
			if (this.menuVisible) {
				this.menuVisible = true;
				this.titleSliding = false;
				this.titleExiting = true;
			}
			initCharacterSelect();
		} else if (((String) this.menuItems.elementAt(index)).equals("amthanh")) {
			GameUtil.bgMusic.stop();
			if (GameUtil.musicOn) {
				GameUtil.musicOn = false;
			} else {
				GameUtil.musicOn = true;
				GameUtil.bgMusic.play();
			}
		} else if (((String) this.menuItems.elementAt(index)).equals("gioithieu")) {
			switchScreen((short) 10);
		} else if (((String) this.menuItems.elementAt(index)).equals("diemcao")) {
			switchScreen((short) 8);
		} else if (((String) this.menuItems.elementAt(index)).equals("gamekhac")) {
			switchScreen((short) 9);
		} else if (((String) this.menuItems.elementAt(index)).equals("thoat")) {
			this.state = 3;
		}

	}

	/**
	 * Paints the backdrop, then tiles the top grass, divider and bottom grass every 62 pixels
	 * across the width, at groundY, groundY + 13 and groundY + 34.
	 */
	private void drawGround(Graphics graphics) {
		this.background.paintScene(graphics, 0);
		int y = this.groundY;
		int dividerY = y + 13;
		int x = 0;

		for (int bottomGrassY = dividerY + 22 - 1; x < Game.screenWidth; x += 62) {
			graphics.drawImage(this.topGrass, x, y, 0);
			graphics.drawImage(this.dividerImage, x, dividerY, 0);
			graphics.drawImage(this.bottomGrass, x, bottomGrassY, 0);
		}

	}

	/**
	 * Loads four run frames and two stand frames per character when they are missing, one folder
	 * per character, then places the five characters. E.g. a 240 wide screen gives a spacing of 35
	 * and x positions 50, 85, 120, 155, 190. Finally starts the intro: a scrollX of -centerX puts
	 * the group half a screen to the left, and a moveState of -1 makes them run in.
	 */
	private void loadCharacterImages() {
		try {
			int i;
			Image[] tempFrames;
			if (this.runFrames == null) {
				this.runFrames = new Image[5][4];
				tempFrames = this.runFrames[0];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/thoxanh/chay/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.runFrames[1];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/vit/chay/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.runFrames[2];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/cu/chay/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.runFrames[3];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/cho/chay/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.runFrames[4];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/thohong/chay/").append(i)
							.append(".png").toString());
				}
			}

			if (this.standFrames == null) {
				this.standFrames = new Image[5][2];
				tempFrames = this.standFrames[0];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer()
							.append("/nhanvat/thoxanh/dung/").append(i).append(".png")
							.toString());
				}

				tempFrames = this.standFrames[1];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/vit/dung/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.standFrames[2];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/cu/dung/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.standFrames[3];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/cho/dung/").append(i)
							.append(".png").toString());
				}

				tempFrames = this.standFrames[4];

				for (i = 0; i < tempFrames.length; i++) {
					tempFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/thohong/dung/").append(i)
							.append(".png").toString());
				}
			}
		} catch (IOException err) {
			err.printStackTrace();
		}

		this.characterY = Game.screenHeight - 24;
		int centerX = Game.screenWidth / 2;

		if (this.characterX == null) {
			int spacing = (Game.screenWidth - 100) / 4;
			this.characterX = new int[]{centerX - spacing - spacing, centerX - spacing, centerX, centerX + spacing,
					centerX + spacing + spacing};
			this.characterOffsets = new int[5];
		}
		this.scrollX = -centerX;
		this.frameIndex = 0;
		this.frameCounter = 0;
		this.moveState = -1;
		this.selectedCharacter = -1;
	}

	/**
	 * Cuts the intro run short so the characters stand at their home positions from the first idle
	 * frame.
	 */
	private void resetScroll() {
		this.moveState = 0;
		this.scrollX = 0;
		this.frameIndex = 0;
	}

	/**
	 * Records the choice and starts every character from its home position for the exit run in
	 * updateCharacters.
	 */
	private void selectCharacter(int character) {
		this.selectedCharacter = character;

		for (int i = 0; i < 5; i++) {
			this.characterOffsets[i] = 0;
		}

	}

	/**
	 * Intro: moveState -1 runs the group right 10 px a tick until scrollX passes the screen width.
	 * It then runs back (1) until scrollX drops below 0, after which it idles (0) and, in menu
	 * mode, drops the title. E.g. at width 240, -120 passes 240 after 37 ticks and falls below 0
	 * after 26 more. Run frames advance every fourth tick, stand frames every sixth.
	 */
	private void updateCharacters() {
		int i;
		if (this.selectedCharacter == -1) {
			if (this.moveState == -1) {
				this.scrollX += 10;
				if (++this.frameCounter > 3) {
					this.frameCounter = 0;
					if (++this.frameIndex >= 4) {
						this.frameIndex = 0;
					}
				}

				if (this.scrollX > Game.screenWidth) {
					this.moveState = 1;
				}
			} else if (this.moveState == 1) {
				this.scrollX -= 10;
				if (++this.frameCounter > 3) {
					this.frameCounter = 0;
					if (++this.frameIndex >= 4) {
						this.frameIndex = 0;
					}
				}

				if (this.scrollX < 0) {
					this.moveState = 0;
					this.scrollX = 0;
					this.frameIndex = 0;
					if (this.state == 0) {
						startTitleDrop();
					}
				}
			} else if (this.moveState == 0 && ++this.frameCounter > 5) {
				this.frameCounter = 0;
				if (++this.frameIndex >= 2) {
					this.frameIndex = 0;

					// randomly face left (0) or mirrored (2)
					for (i = 0; i < 5; i++) {
						this.characterFlips[i] = GameUtil.rng.nextInt(2) == 0 ? 0
								: 2;
					}
				}
			}
		} else {
			int threshold = Game.screenWidth;
			int count = 0;

			// the other characters run off screen; only the chosen one stays
			for (i = 0; i < 5; i++) {
				// The others move 5 px a tick away from the chosen character while inside plus or
				// minus the screen width. The chosen one keeps offset 0, so it is counted on every
				// tick.
				if (-threshold < this.characterOffsets[i] && this.characterOffsets[i] < threshold) {
					if (i < this.selectedCharacter) {
						this.characterOffsets[i] -= 5;
					} else if (this.selectedCharacter < i) {
						this.characterOffsets[i] += 5;
					}

					count++;
				}
			}

			if (++this.frameCounter > 3) {
				this.frameCounter = 0;
				if (++this.frameIndex >= 4) {
					this.frameIndex = 0;
					this.characterFlips[this.selectedCharacter] = GameUtil.rng
							.nextInt(2) == 0 ? 0
									: 2;
				}
			}

			// Only the chosen character is still in range; all the others move at the same speed,
			// so at width 240 this happens on tick 49. A pending continue is then dropped and
			// saved with seven -1 scores before the game screen opens.
			if (count == 1) {
				if (this.hasContinue) {
					this.hasContinue = false;
					GameUtil.sequence = 0;
					GameUtil.scores = new int[]{-1, -1, -1, -1, -1, -1,
							-1};
					RaceScreen.saveRaceData();
				}

				switchScreen((short) 3);
			}

		}
	}

	/**
	 * Characters are anchored bottom-centre at characterY. Plain run frames are used when moving
	 * right, and transform 2 (mirror) when running back or leaving to the left. Idle characters
	 * and the chosen one use their random characterFlips value.
	 */
	private void drawCharacters(Graphics graphics) {
		int i;
		if (this.selectedCharacter == -1) {
			if (this.moveState == -1) {
				for (i = 0; i < 5; i++) {
					graphics.drawImage(this.runFrames[i][this.frameIndex], this.scrollX + this.characterX[i],
							this.characterY, 33);
				}

			} else if (this.moveState == 1) {
				for (i = 0; i < 5; i++) {
					Image img = this.runFrames[i][this.frameIndex];
					graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, this.scrollX
							+ this.characterX[i], this.characterY, 33);
				}

			} else {
				for (i = 0; i < 5; i++) {
					Image img = this.standFrames[i][this.frameIndex];
					graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), this.characterFlips[i],
							this.scrollX + this.characterX[i], this.characterY, 33);
				}

			}
		} else {
			for (i = 0; i < 5; i++) {
				Image img;
				if (i < this.selectedCharacter) {
					img = this.runFrames[i][this.frameIndex];
					graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, this.characterOffsets[i]
							+ this.characterX[i], this.characterY, 33);
				} else if (this.selectedCharacter < i) {
					img = this.runFrames[i][this.frameIndex];
					graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, this.characterOffsets[i]
							+ this.characterX[i], this.characterY, 33);
				} else {
					// frameIndex counts to 4 for the run frames, but there are only two stand
					// frames, hence % 2.
					img = this.standFrames[i][this.frameIndex % 2];
					graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), this.characterFlips[i],
							this.characterX[i], this.characterY, 33);
				}
			}

		}
	}

	/**
	 * Shows the menu and places the title just above the screen so updateTitle drops it in.
	 */
	private void startTitleDrop() {
		this.menuVisible = true;
		this.titleSliding = true;
		this.titleExiting = false;
		this.titleY = -this.titleImage.getHeight();
		this.titlePhase = 0;
	}

	/**
	 * Shows the menu with the title already at rest.
	 */
	private void skipTitleDrop() {
		this.titleSliding = false;
		this.titleY = this.titleTargetY;
		this.titlePhase = 0;
		this.titleExiting = false;
		this.menuVisible = true;
	}

	/**
	 * The title falls 5 px a tick until it passes the target. titlePhase then steps 1, 6 and on up
	 * to 26, holding the title that far below the target, and at 31 switches to -1. From there it
	 * rises 5 px a tick (21, 16, 11, 6, 1) and then snaps to the target.
	 */
	private void updateTitle() {
		if (!this.menuVisible) {
			return;
		} else {
			// drop in, overshoot by up to 30 pixels, then settle at the target
			if (this.titleSliding) {
				if (this.titlePhase == 0) {
					this.titleY += 5;
					if (this.titleY > this.titleTargetY) {
						this.titlePhase = 1;
					}
				} else if (this.titlePhase > 0 && this.titlePhase < 30) {
					this.titlePhase += 5;
					if (this.titlePhase >= 30) {
						this.titlePhase = -1;
					} else {
						this.titleY = this.titleTargetY + this.titlePhase;
					}
				} else if (this.titlePhase == -1) {
					this.titleY -= 5;
					if (this.titleY < this.titleTargetY) {
						this.titleY = this.titleTargetY;
						this.titleSliding = false;
					}
				}
			}

			// Exit flight moves 10 px a tick upward; once the title is fully above the screen, the
			// menu hides and menuActive clears, so input no longer skips the intro.
			if (this.titleExiting) {
				this.titleY -= 10;
				if (this.titleY < -this.titleImage.getHeight()) {
					this.titleY = -this.titleImage.getHeight();
					this.titleExiting = false;
					this.menuVisible = false;
					this.menuActive = false;
				}
			}

			// Bubbles advance one frame every sixth tick, each wrapping after the last image.
			if (++this.tickCounter > 5) {
				this.tickCounter = 0;

				for (int i = 0; i < this.bubbleFrames.length; i++) {
					if (++this.bubbleFrames[i] >= this.bubbleImages.length) {
						this.bubbleFrames[i] = 0;
					}
				}

			}
		}
	}

	/**
	 * Draws the bubbles first, bottom-centred on offsets from the title's top-left, then the title
	 * over them.
	 */
	private void drawTitle(Graphics graphics) {
		if (!this.menuVisible) {
			return;
		} else {
			int startX = this.titleX;
			int startY = this.titleY;

			for (int i = 0; i < this.bubblePositions.length; i++) {
				graphics.drawImage(this.bubbleImages[this.bubbleFrames[i]], startX
						+ this.bubblePositions[i][0], startY + this.bubblePositions[i][1], 33);
			}

			graphics.drawImage(this.titleImage, startX, startY, 0);
		}
	}

	/**
	 * Loads the two focus frames and the back button once, each in its own try so one failure does
	 * not block the other. Then lays out five select slots centred on characterX, 80 high, above
	 * the characters' feet; characterX must already be set by loadCharacterImages.
	 */
	private void initCharacterSelect() {
		if (this.focusImages == null) {
			this.focusImages = new Image[2];

			for (int i = 0; i < this.focusImages.length; i++) {
				try {
					this.focusImages[i] = Image
							.createImage(new StringBuffer().append("/menu/focus_").append(i + 1).append(".png")
									.toString());
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}

		if (this.backImage == null) {
			try {
				this.backImage = Image.createImage("/bt_back.png");
			} catch (IOException err) {
				err.printStackTrace();
			}
		}

		this.cursorIndex = 0;
		this.selectHeight = 80;
		// Slot width equals the spacing between characters, so the slots line up with them at any
		// screen width.
		this.selectSpacing = this.selectStep = this.characterX[1] - this.characterX[0];
		this.selectStartX = this.characterX[0] - this.selectStep / 2;
		this.selectY = this.characterY - this.selectHeight;
		this.focusFrame = 0;
		this.focusCounter = 0;
	}
	
	/**
	 * Five bubble anchor points (x, y) relative to the title's top-left.
	 */
	private int[][] bubblePositions;
	
	/**
	 * Current image index per bubble, within 0..bubbleImages.length - 1.
	 */
	private int[] bubbleFrames;
	
	/**
	 * Ticks since the last bubble frame change; wraps after 5.
	 */
	private int tickCounter;
	
	private boolean titleSliding;
	
	private boolean titleExiting;
	
	/**
	 * Gates title updates and drawing, plus strip input and painting; only the end of the exit
	 * flight clears it.
	 */
	private boolean menuVisible;
	
	private int titleX;
	
	private int titleY;
	
	private int titleTargetY;
	
	/**
	 * 0 while falling, 1..26 while held below the target, -1 while rising back.
	 */
	private int titlePhase;
	
	private Image titleImage;
	
	private Image[] bubbleImages;
	private int selectStartX;
	private int selectY;
	private int selectHeight;
	private int selectSpacing;
	
	private Image[] focusImages;
	
	private int focusFrame;
	
	private int focusCounter;
	
	private Image backImage;
	
	private int backFrame;
	
	private Vector menuItems;
	
	/**
	 * Index of the entry under the centre bar; changes with each accepted scroll.
	 */
	private int selectedIndex;
	
	private int itemCount;
	
	private int itemSpacing;
	
	private int itemWidth;
	
	private int barHeight;
	
	private Image[] barImages;
	
	private Image[] itemImages;
	
	private Image arrowImage;
	
	private Image[] toggleImages;
	private Backdrop background;
	private Image bottomGrass;
	private Image topGrass;
	private Image dividerImage;
	private int groundY;
	private Image[][] runFrames;
	private Image[][] standFrames;
	private int[] characterX;
	private int characterY;
	/**
	 * Group shift during the intro run; 0 once the characters stand idle.
	 */
	private int scrollX;
	private int frameIndex;
	private int frameCounter;
	/**
	 * -1 running in, 1 running back, 0 idle.
	 */
	private int moveState;
	/**
	 * Per-character drawRegion transform, either 0 or 2 (mirror).
	 */
	private int[] characterFlips = new int[]{0, 0, 0, 0, 0};
	/**
	 * Horizontal offsets for the exit run after a choice.
	 */
	private int[] characterOffsets;
	/**
	 * -1 until a character is chosen.
	 */
	private int selectedCharacter;
	private int barX;
	private int barY;
	/**
	 * Character-select cursor, 0..4.
	 */
	private int cursorIndex;
	private int selectStep;
}
