/*
 * Drives one round of the race as a four-stage screen: the doping shop, then the touch-zone hints,
 * then the race, then the results table. setState builds each stage's object when it is first
 * needed. pause runs every frame: it advances the stage that state selects and moves to the next
 * stage when that one reports it is done. The key, touch and paint methods switch on the same
 * state and forward to the matching object. The shop, hint and race objects are dropped when their
 * stage ends, and the race object must still exist when the results are built from it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends GameEntity {

	/**
	 * Current stage, 0 to 3 as listed at setState; every dispatch method switches on it and does
	 * nothing for other values.
	 */
	public int state;
	/**
	 * Race scene for stage 2; it is disposed and nulled right after stage 3 has copied its
	 * per-attempt results.
	 */
	private RunnerScene level;
	/**
	 * Results table built once on entering stage 3; stage 3 updates and paints its recordStore and
	 * forwards input to it.
	 */
	private HighScoreTable resultScreen;
	/**
	 * Wrapper for stage 0 whose target panel holds the three touch-zone messages; both are nulled
	 * once the hints are dismissed.
	 */
	private Selection helpScreen;
	/**
	 * Shop for stage 1; it is released and nulled when it reports finished, so a later reset
	 * builds and enters a new one.
	 */
	private DopingShop menuScreen;

	/**
	 * Starts a round at the shop; every later stage is reached only through pause.
	 */
	public final void reset() {
		setState(1);
	}

	// 0 = tutorial hints, 1 = doping shop, 2 = race, 3 = results
	private void setState(int i) {
		// The stage is stored first, then each case builds its object only while the field is
		// still null, so entering a stage again keeps the existing object.
		this.state = i;
		switch (i) {
		case 0:
			if (this.helpScreen == null) {
				this.helpScreen = new Selection();
				this.helpScreen.target = new TutorialPanel();
               this.helpScreen.target.setCapacity(3);
               // The three messages cover the race's touch zones: the lower left two thirds, the
               // top third and the lower right third. On a 240x320 screen the first is at x 0, y
               // 106, and is 160 wide and 213 high.
               this.helpScreen.target.addMessage(HintText.startHintsB[0], 0, Core.Game.screenHeight / 3, (Core.Game.screenWidth << 1) / 3, (Core.Game.screenHeight << 1) / 3);
               this.helpScreen.target.addMessage(HintText.jumpHints[0], 0, 0, Core.Game.screenWidth, Core.Game.screenHeight / 3);
               this.helpScreen.target.addMessage(HintText.farJumpHints[0], (Core.Game.screenWidth << 1) / 3, Core.Game.screenHeight / 3, Core.Game.screenWidth / 3, (Core.Game.screenHeight << 1) / 3);
				this.helpScreen.target.currentIndex = 0;
			}
			break;
		case 1:
			if (this.menuScreen == null) {
				(this.menuScreen = new DopingShop()).enter();
			}
			break;
		case 2:
			// Music starts each time the race stage is entered, even when the scene object is
			// reused.
			if (GameUtil.musicOn) {
				GameUtil.bgMusic.play();
			}
			if (this.level == null) {
				this.level = new RunnerScene();
			}
			break;
		case 3:
			if (this.resultScreen == null) {
				this.resultScreen = new HighScoreTable();
				HighScoreTable table;
				(table = this.resultScreen).distances = this.level.laneOffsets;
				// laneOffsets and laneHits hold one distance and one score per attempt; the race
				// writes them at index 3 - lane.
				int[] gold = this.level.laneHits;
				table.rankOrder = gold;
				table.count = 0;
				// Finds the attempt with the longest distance. The test is strictly greater, so
				// the earliest of equal bests wins: distances {5.0, 7.5, 7.5} give count 1.
				double currMeters = table.distances[0];

				int index;

				for (index = 0; index < table.distances.length; ++index) {
					if (currMeters < table.distances[index]) {
						currMeters = table.distances[index];
						table.count = index;
					}
				}

				// Row 0 is the player: the id taken from the scene's player, plus the score and
				// distance of the best attempt.
				table.topIndex = 0;
				table.playerIds[0] = this.level.player.frameCount;
				table.scores[0] = table.rankOrder[table.count];
				table.ratios[0] = table.distances[table.count];
				Vector bots;
				(bots = new Vector()).addElement("0");
				// Five bot ids. Each pass of the loop removes the id it used, so ids never repeat
				// and at most five rows after row 0 can be filled.
				bots.addElement("1");
				bots.addElement("2");
				bots.addElement("3");
				bots.addElement("4");

				for (index = 1; index < table.scores.length; ++index) {
					// The returned value is an index into bots; it is parsed back to an id, and
					// that element is removed after use.
					int rndId = GameUtil.pickRandomDifferent(bots, table.playerIds[table.topIndex]);
					int botId = Integer.parseInt((String) bots.elementAt(rndId));

					// The race turns a distance d into d * 4000 / 20 points, so score * 20 /
					// maxValue maps a bot score back onto distance when maxValue is 4000; a score
					// of 3000 then gives 15.
					table.scores[index] = GameUtil.randomIntInRange(2650, 3000);
					table.ratios[index] = table.scores[index] * 20 / table.maxValue;
					table.playerIds[index] = botId;
					bots.removeElementAt(rndId);
				}

				// Rows are sorted only after every bot is added, and the ResultScreen is then set
				// up from the sorted arrays.
				table.sortByScore();
				(table = this.resultScreen).recordStore = new ResultScreen();
				table.recordStore.setup(3, table.playerIds, table.ratios, table.scores, 2);
			}
			break;
		default:
			return;
		}

	}

	/**
	 * Per-frame update of the current stage, and the place where every stage change after reset
	 * happens: shop to hints, hints to race, race to results. Any exception is printed and the
	 * rest of the frame is skipped.
	 */
	public final void pause() {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					// Either the panel closing or the wrapper's selected flag ends the hints;
					// setState(2) runs before the wrapper is nulled.
					this.helpScreen.target.update();
					if (this.helpScreen.target.closed) {
						this.helpScreen.selected = true;
					}

					if (this.helpScreen.selected) {
						this.setState(2);
						this.helpScreen.target = null;
						this.helpScreen = null;
					}
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.tick();
					// setState(0) runs before the shop is released.
					if (this.menuScreen.finished) {
						this.setState(0);
						this.menuScreen.release();
						this.menuScreen = null;
					}
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					RunnerScene scene;
					// Until running is set, the scene only advances its map, and the race starts
					// once the map reports finished.
					if ((scene = this.level).running) {
						double dx;
						// maxDistance counts the attempt's frames down; paint shows it divided by
						// 20, so 800 shows as 40. If it reaches zero before the result is
						// recorded, the attempt ends with distance and score 0.
						if (!scene.player.finished) {
							--scene.maxDistance;
							if (scene.maxDistance <= 0) {
								scene.maxDistance = 0;
								// lastLane == -1 means this attempt's result is not recorded yet.
								// Setting it to 120 records the result only once and starts a
								// 120-frame wait before the next attempt.
								if (scene.lastLane == -1) {
									scene.state = 0;
									scene.player.finished = true;
									scene.lastLane = 120;
									// Results go to index 3 - lane, so lanes 3, 2 and 1 fill
									// indexes 0, 1 and 2; lane 0 records nothing.
									if (scene.lane > 0) {
										scene.laneOffsets[3 - scene.lane] = 0.0;
										scene.speed = scene.laneOffsets[3 - scene.lane];
										scene.laneHits[3 - scene.lane] = (int) (scene.speed * 4000.0D / 10.0D);
										scene.score = scene.laneHits[3 - scene.lane];
										scene.startRun();
									}
								}
							}
						}

						// A boost lasts while bonus counts down by one per frame.
						if (scene.boosted) {
							scene.bonus -= 1L;
							if (scene.bonus <= 0L) {
								scene.bonus = 0L;
								scene.boosted = false;
							}
						}

						// Slides the result panel down 10 pixels a frame and stops it at half the
						// screen height, where paint draws it.
						if (scene.started) {
							scene.startY += 10;
							if (scene.startY >= Core.Game.screenHeight / 2) {
								scene.startY = Core.Game.screenHeight / 2;
							}
						}

						RunnerScene current;
						// Past an alpha of 56, the energy for the current level is cleared;
						// handleTouch also ignores every zone except pause from then on.
						if ((current = scene).player.alpha > 56.0D) {
							if (current.player.energyLeft[current.player.level] != 0) {
								current.player.energyLeft[current.player.level] = 0;
							}
						}

						// Finished attempt: the result is recorded once, the lastLane wait runs
						// out, and then either the next attempt is set up or the race ends.
						if (current.player.finished) {
							if (current.lastLane == -1) {
								current.lastLane = 120;
								if (current.lane > 0) {
									// Distance is counted from scrollLimit / 100, and anything
									// under 11 counts as 0. The score is distance * 200, capped at
									// 4000: alpha 20 with scrollLimit 500 gives 15 and 3000, while
									// a distance of 25 would give 5000, capped to 4000.
									dx = (dx = current.player.alpha - (double) current.scrollLimit / 100.0D) < 11.0D ? 0.0D : dx;
									current.laneOffsets[3 - current.lane] = dx;
									current.speed = current.laneOffsets[3 - current.lane];
									current.laneHits[3 - current.lane] = (int) (current.speed * 4000.0D / 20.0D);
									if (current.laneHits[3 - current.lane] > 4000) {
										current.laneHits[3 - current.lane] = 4000;
									}

									current.score = current.laneHits[3 - current.lane];
									current.startRun();
								}
							}

							if (current.lastLane > 0) {
								--current.lastLane;
							} else if (current.lane > 1) {
								// More attempts remain: the shared scroll values in GameUtil are
								// cleared and the scene and player go back to start values with an
								// 800-frame countdown. lastLane -1 lets the next result be
								// recorded.
								--current.lane;
								scene = current;
								GameUtil.distance = 0.0D;
								GameUtil.scrollOffset = 0.0D;
								scene.lastLane = -1;
								scene.maxDistance = 800;
								scene.running = false;
								scene.started = false;
								scene.boosted = false;
								scene.bonus = 0L;
								scene.map.reset();
								scene.player.imageCount = 0;
								scene.player.frameWidth = 0;
								scene.player.alpha = 0.0D;
								scene.player.rotation = 0.0D;
								scene.player.scaleX = 0.0D;
								scene.player.scaleY = 0.0D;
								scene.player.heightOffset = 0.0D;
								scene.player.minSpeed = 10;
								scene.player.jumpSpeed = 22;
								scene.player.frameHeight = 1;
								scene.player.colorIndex = 0;
								scene.player.level = 2;
								scene.player.setPosition(scene.player.ax, scene.player.ay);
								scene.player.setVelocity(scene.player.ax, scene.player.ay);
								scene.player.visible = true;
								scene.player.finished = false;
								scene.player.resetFlags();
								scene.player.startIdle();
								scene.player.dustEffect.visible = false;
								scene.state = 0;
							} else {
								// Last attempt done: lane drops to 0 and paused is set, and the
								// check below then moves the stage to results.
								current.lane--;
								current.paused = true;
							}

							// The finished player keeps animating only while the countdown is
							// above zero.
							if (current.maxDistance > 0) {
								current.player.update();
							}
						} else {
							// In the air the player and the scroll move a fixed 6 per frame while
							// boosted and 5.5 otherwise, whatever the level. A set changed flag
							// skips one frame's move and clears itself.
							if (current.player.jumping) {
								if (current.changed) {
									current.changed = false;
								} else if (current.player.level > 0) {
									if (current.boosted) {
										current.player.x += 6.0D;
										GameUtil.scrollOffset += 6.0D;
									} else {
										current.player.x += 5.5D;
										GameUtil.scrollOffset += 5.5D;
									}
								} else if (current.boosted) {
									current.player.x += 6.0D;
									GameUtil.scrollOffset += 6.0D;
								} else {
									current.player.x += 5.5D;
									GameUtil.scrollOffset += 5.5D;
								}
							} else {
								// On the ground, rotation acts as speed. While scaleY is 0, it
								// decays by heightOffset / 2, or by 1 when heightOffset is not
								// positive.
								if (current.player.colorIndex > 0) {
									--current.player.colorIndex;
								}

								if (current.player.scaleY == 0.0D) {
									if (current.player.heightOffset > 0.0D) {
										current.player.rotation -= current.player.heightOffset / 2.0D;
									} else {
										--current.player.rotation;
									}
								}

								// Half of scaleY is added each frame, and above the scaleX cap 3/8
								// of it is taken back: scaleY 8 then nets +1 instead of +4. Speed
								// is floored at 0.
								current.player.rotation += current.player.scaleY / 2.0D;
								if (current.player.rotation < 0.0D) {
									current.player.rotation = 0.0D;
								} else if (current.player.rotation > current.player.scaleX) {
									current.player.rotation -= current.player.scaleY * 3.0D / 8.0D;
								}

								// The run animation starts only once, when speed turns positive;
								// zero speed puts the player back to idle.
								if (current.player.rotation > 0.0D) {
									if (!current.player.running) {
										current.player.resetFlags();
										current.player.running = true;
										current.player.imageCount = 2;
										current.player.frameWidth = 0;
									}
								} else {
									current.player.startIdle();
								}

								current.player.x += current.player.rotation;
								GameUtil.scrollOffset += current.player.rotation;
								// When more than 14 ticks pass since lastTime, scaleY and
								// heightOffset are zeroed, so speed starts to decay.
								if (GameController.getTicks() - current.lastTime > 14L) {
									current.state = 0;
									current.player.scaleY = 0.0D;
									current.player.heightOffset = 0.0D;
									current.player.colorIndex = 3;
								}

								// Passing baseX by more than 10 ends the attempt with a fall and a
								// zero result, recorded in the same way as a timeout.
								if (GameUtil.scrollOffset > current.baseX + 10.0D) {
									current.state = 0;
									current.player.finished = true;
									current.player.startDying();
									if (current.lastLane == -1) {
										current.lastLane = 120;
										if (current.lane > 0) {
											current.laneOffsets[3 - current.lane] = 0.0;
											current.speed = current.laneOffsets[3 - current.lane];
											current.laneHits[3 - current.lane] = (int) (current.speed * 4000.0D / 10.0D);
											current.score = current.laneHits[3 - current.lane];
											current.startRun();
										}
									}
								}
							}

							// Distance is the offset from the start line (checkpoints[0] +
							// playerX) divided by 50, floored at 0, so 1000 units past the line
							// gives 20. paint uses the same divisor for its track labels.
							current.player.alpha = (current.player.x - (current.checkpoints[0] + current.playerX)) / 0.5D / 100.0D;
							if (current.player.alpha < 0.0D) {
								current.player.alpha = 0.0D;
							}

							current.player.update();
						}
					} else {
						scene.map.advance();
						if (scene.map.isFinished()) {
							scene.running = true;
						}
					}

					// setState(3) reads the scene's result arrays, so it must run before the scene
					// is disposed and nulled.
					if (this.level.paused) {
						this.setState(3);
						this.level.dispose();
						this.level = null;
						break;
					}
					break;
				}

				return;
			case 3:
				// Results need both the table and its recordStore, which resume nulls.
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.update();
				}
				break;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards this input to the shop's activate, the race's onPress with the given ticks, or the
	 * results' toggleRunning; the hint stage takes no action.
	 */
	public final void setTimeStep(long ticks) {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.activate();
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					this.level.onPress(ticks);
					break;
				}

				return;
			case 3:
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.toggleRunning();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards to the shop's selectUp or the race's adjustHeight; the other stages ignore it.
	 */
	public final void updateTime(long ticks) {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.selectUp();
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					this.level.adjustHeight();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards only to the shop's selectDown; an exception here is dropped without being printed.
	 */
	public final void updateLate(long ticks) {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.selectDown();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			;
		}

	}

	/**
	 * Forwards only to the shop's selectLeft.
	 */
	public final void stop() {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.selectLeft();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards to the shop's selectRight or to the race's onRelease with the given ticks.
	 */
	public final void updateFrame(long ticks) {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.selectRight();
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					this.level.onRelease(ticks);
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Hints and shop receive the raw point, and results forward it; the race maps it to zones that
	 * match the hint regions.
	 */
	public final void handleTouch(int touchX, int touchY, long ticks) {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					this.helpScreen.target.onTouch(touchX, touchY);
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.pointerPressed(touchX, touchY);
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					RunnerScene scene = this.level;
					// The 40 by 40 pause corner at the top right is tested before any other
					// condition, so pausing still works after the attempt has finished.
					if (touchX >= Core.Game.screenWidth - 40 && touchY <= 40) {
						RunnerScene.pauseGame();
						return;
					}

					if (!(scene.player.alpha > 56.0D) && !scene.player.finished) {
						// The 30 by 30 boost corner lies inside the top third, so it must be
						// tested before the top-third zone.
						if (touchX >= 0 && touchX <= 30 && touchY >= 0 && touchY <= 30) {
							scene.useBoost();
							return;
						}

						if (touchX >= 0 && touchX <= Core.Game.screenWidth && touchY >= 0 && touchY <= Core.Game.screenHeight / 3) {
							long now = GameController.getTicks();
							scene.adjustHeight();
							scene.elapsedTime = now;
							return;
						}

						// Lower left two thirds: the stored press time goes to onPress if it is at
						// least 1 tick after lastTime, otherwise it becomes lastTime. The current
						// time is then stored for the next touch; for example, lastTime 10 and
						// pressTime 12 call onPress(12).
						if (touchX >= 0 && touchX <= (Core.Game.screenWidth << 1) / 3 && touchY >= Core.Game.screenHeight / 3 && touchY <= Core.Game.screenHeight) {
							long now = GameController.getTicks();
							if (scene.pressTime - scene.lastTime >= 1L) {
								scene.onPress(scene.pressTime);
							} else {
								scene.lastTime = scene.pressTime;
							}

							scene.pressTime = now;
							return;
						}

						// The remaining area, the lower right third, applies the same rule with
						// releaseTime and onRelease.
						long now = GameController.getTicks();
						if (scene.releaseTime - scene.lastTime >= 1L) {
							scene.onRelease(scene.releaseTime);
						} else {
							scene.lastTime = scene.releaseTime;
						}

						scene.releaseTime = now;
					}
					break;
				}

				return;
			case 3:
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.handlePointer(touchX, touchY);
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards rewind to the hints, cancel to the shop, useBoost to the race and goBack to the
	 * results.
	 */
	public final void dispose() {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					this.helpScreen.target.rewind();
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.cancel();
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					this.level.useBoost();
					break;
				}

				return;
			case 3:
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.goBack();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Forwards confirm to the hints, buy to the shop, pauseGame to the race and submitScore to the
	 * results.
	 */
	public final void start() {
		try {
			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					this.helpScreen.target.confirm();
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.buy();
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					RunnerScene.pauseGame();
					break;
				}

				return;
			case 3:
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.submitScore();
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Draws the current stage; any exception ends that frame's drawing without being reported.
	 */
	public final void paint(Graphics graphics) {
		try {

			switch (this.state) {
			case 0:
				if (this.helpScreen != null) {
					this.helpScreen.target.render(graphics);
					break;
				}

				return;
			case 1:
				if (this.menuScreen != null) {
					this.menuScreen.paint(graphics);
					break;
				}

				return;
			case 2:
				if (this.level != null) {
					int i;

					RunnerScene scene = this.level;
					if (Core.Game.platform == 46) {
						scene.background.paintSky(graphics);
					} else {
						scene.background.paintScene(graphics, (int) GameUtil.scrollOffset);
					}
					// Strips are tiled screenWidth / tileWidth + 1 times so a partial tile covers
					// the right edge: 240 / 50 + 1 gives 5 tiles spanning 250 pixels. In Graphics
					// anchor flags, 36 is BOTTOM|LEFT and 20 is TOP|LEFT.
					for (i = 0; i < Core.Game.screenWidth / scene.sprites[1].getWidth() + 1; ++i) {
					graphics.drawImage(scene.sprites[1], i * scene.sprites[1].getWidth(), Core.Game.screenHeight, 36);
					graphics.drawImage(scene.sprites[2], i * scene.sprites[2].getWidth(), Core.Game.screenHeight - 48, 20);
					}
					for (i = 0; i < Core.Game.screenWidth / scene.sprites[0].getWidth() + 1; ++i) {
					graphics.drawImage(scene.sprites[0], i * scene.sprites[0].getWidth(), Core.Game.screenHeight - 35, 20);
					}
					// World x maps to screen x as x + playerX - scrollOffset. Checkpoint 0 gets a
					// centered sprite (anchor 3) and the others get tick marks; the last three are
					// also labelled with the meters left to baseX, (baseX - checkpoint) / 50.
					for (i = 0; i < scene.checkpoints.length; ++i) {
					if (i > 0) {
						graphics.setColor(16777215);
						graphics.fillRect((int) (scene.checkpoints[i] + scene.playerX - GameUtil.scrollOffset - 1.0D), Core.Game.screenHeight - 35 + 3, 2, 16);
						if (i >= scene.checkpoints.length - 3) {
							GameUtil.drawTextWithColor(graphics, (new StringBuffer("")).append((int) ((scene.baseX - scene.checkpoints[i]) / 50.0D)).append("m").toString(), (int) (scene.checkpoints[i] + scene.playerX - GameUtil.scrollOffset), Core.Game.screenHeight - 47, 2, 255);
						}
					} else {
						graphics.drawImage(scene.sprites[5], (int) (scene.checkpoints[i] + scene.playerX - GameUtil.scrollOffset), Core.Game.screenHeight - 35 + 11, 3);
					}
					}
					// The baseX marker uses the same sprite as checkpoint 0.
					graphics.drawImage(scene.sprites[5], (int) (scene.baseX + scene.playerX - GameUtil.scrollOffset), Core.Game.screenHeight - 35 + 11, 3);
					scene.paint(graphics);
					if (scene.player.visible) {
						scene.player.dustEffect.draw(graphics);
						// The player frame is drawn bottom-centered (anchor 33), and only when the
						// image list holds a loaded image at imageCount.
						if (scene.player.images != null && scene.player.imageCount < scene.player.loadIndex && scene.player.images[scene.player.imageCount] != null) {
							graphics.drawImage(scene.player.images[scene.player.imageCount], (int) (scene.player.x - GameUtil.scrollOffset), (int) (scene.player.y - GameUtil.distance), 33);
						}
					}
					if (scene.boosted) {
						GameUtil.drawAnimatedIcon(graphics, (int) (scene.player.x + 5.0D - GameUtil.scrollOffset), (int) (scene.player.y - scene.player.images[scene.player.imageCount].getHeight() - 16.0D - GameUtil.distance), true);
					}
					// The HUD shows attempts left and the countdown divided by 20; the countdown
					// moves right when the boost count is shown.
					GameUtil.drawTextWithColor(graphics, (new StringBuffer("Lượt: ")).append(scene.lane).toString(), Core.Game.screenWidth - 5, Core.Game.screenHeight - 20, 1, 255);
					if (NumberRenderer.score > 0) {
						graphics.drawImage(scene.boostIcon, 5, 5, 0);
						NumberRenderer.drawNumber(graphics, NumberRenderer.score, 40, 14, 0, false);
						graphics.drawImage(scene.clockIcon, 80, 12, 20);
						NumberRenderer.drawNumber(graphics, scene.maxDistance / 20, 96, 14, 0, false);
					} else {
						graphics.drawImage(scene.clockIcon, 10, 12, 20);
						NumberRenderer.drawNumber(graphics, scene.maxDistance / 20, 26, 14, 0, false);
					}
					// Pause icon at the top right (anchor 24), over the corner that handleTouch
					// reserves for pausing.
					graphics.drawImage(scene.pauseIcon, Core.Game.screenWidth - 10, 10, 24);
					graphics.setColor(16737792);
					// The bar spans the middle half of the screen. baseX and scrollOffset are
					// placed on it at (screenWidth / 2) / 3000 pixels per unit, so on a 240-wide
					// screen baseX 1500 lands at 60 + 60 - 2 = 118.
					graphics.fillRect(Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4, 55, Core.Game.screenWidth / 2, 4);
					graphics.setColor(26367);
					graphics.fillRect((int) (Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4 + scene.baseX * (Core.Game.screenWidth / 2) / 3000.0D - 2.0D), 47, 4, 20);
					graphics.drawImage(scene.focusIcon, (int) (Core.Game.screenWidth / 2 - Core.Game.screenWidth / 4 + GameUtil.scrollOffset * (double) Core.Game.screenWidth / 2.0D / 3000.0D), 57, 33);
					// The result panel follows startY, which pause slides down, and shows the last
					// attempt's distance, rounded, and its points.
					if (scene.started) {
						GameUtil.fillTiledImage(graphics, scene.groundY - 50 + 1, scene.startY - 30 + 1, 98, 58);
						if (scene.panel != null) {
							scene.panel.paint(graphics, scene.groundY - 50, scene.startY - 30);
						}
						GameUtil.drawTextWithColor(graphics, (new StringBuffer("")).append(GameUtil.roundToHundredth(scene.speed, 2)).append("m").toString(), scene.groundY, scene.startY - 15, 2, 255);
						GameUtil.drawTextWithColor(graphics, (new StringBuffer("")).append(scene.score).append(" điểm").toString(), scene.groundY, scene.startY + 5, 2, 255);
					}
					// The map overlay is drawn until it reports finished, the same test that lets
					// the race start running.
					if (!scene.map.isFinished()) {
						scene.map.draw(graphics, Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
						break;
					}
					break;
				}

				return;
			case 3:
				if (this.resultScreen != null && this.resultScreen.recordStore != null) {
					this.resultScreen.recordStore.render(graphics);
				}

				return;
			default:
				return;
			}
		} catch (Exception ex) {
			;
		}
	}

	/**
	 * Releases the resources of the race, results, hint and shop objects without changing state;
	 * only the results' recordStore and the hint panel are nulled.
	 */
	public final void resume() {
		if (this.level != null) {
			this.level.dispose();
		}

		HighScoreTable table;
		if (this.resultScreen != null) {
			(table = this.resultScreen).recordStore.releaseResources();
			table.recordStore = null;
		}

		if (this.helpScreen != null) {
			this.helpScreen.target = null;
		}

		if (this.menuScreen != null) {
			this.menuScreen.release();
		}

	}
}
