/*
 * Runs a four-stage flow kept in state: a shop scene (1), a one-message tutorial panel (0), a race
 * (2) and a results table (3). reset enters stage 1. pause works as the per-tick update: it
 * advances the live scene and moves on when the shop finishes, when the panel is selected, or when
 * the race sets paused. setState builds each stage's scene lazily, and pause releases and nulls
 * the old scene only after switching. The input methods and paint dispatch on state to whichever
 * scene is live, and each wraps its switch in a try so exceptions from a scene stay inside the
 * call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Each scene field is non-null only while its stage is current or being left, so every dispatch
 * checks for null before using it.
 */
public final class OptionsScreen extends GameEntity {
	public OptionsScreen() {

	}

	/**
	 * Enters the shop stage; setState keeps an existing shop scene rather than building a second
	 * one.
	 */
	public final void reset() {
		setState(1);
	}

	/**
	 * Stores the stage, then builds that stage's scene only if its field is null, so calling this
	 * again for the same stage keeps the scene already held. Stage 3 reads the player and
	 * opponents from playScene, so it must be entered while playScene is still set; pause calls
	 * setState(3) before it releases the race.
	 */
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			if (this.splashScene == null) {
				this.splashScene = new DopingShop();
				// enter runs once, right after construction, and is not run again when the shop is
				// reused.
				this.splashScene.enter();
			}
			break;
		case 0:
			if (this.menuScene == null) {
				this.menuScene = new OptionSlot();
				OptionSlot menuScene = this.menuScene;
				// The panel holds one message that covers the whole screen, and index 0 shows that
				// message first.
				menuScene.target = new TutorialPanel();
				menuScene.target.setCapacity(1);
				menuScene.target.addMessage(HintText.startHintsA[0], 0, 0,
						Core.Game.screenWidth, Core.Game.screenHeight);
				menuScene.target.currentIndex = 0;
			}
			break;
		case 2:
			if (GameUtil.musicOn) {
				GameUtil.bgMusic.stop();
			}
			if (this.playScene == null) {
				this.playScene = new GameScreen3();
			}
			break;
		case 3:
			if (this.rankScene == null) {
				this.rankScene = new NearestSampleRecorder();
				NearestSampleRecorder result = this.rankScene;

				// Five slots: the player plus the four opponents recorded below.
				result.rank = 5;

				result.racerIds = new int[result.rank];
				result.points = new int[result.rank];
				result.times = new double[result.rank];
				// The player is recorded first; the sort below relies on the player's entry
				// starting at index 0.
				result.recordNearest(this.playScene.player.frameCount,
						this.playScene.player.finishTimes,
						this.playScene.player.finishPoints);
				// Fills the remaining four slots from opponents 0 to 3.
				for (int i = 0; i < 4; i++) {
					this.rankScene.recordNearest(
							this.playScene.opponents[i].frameCount,
							this.playScene.opponents[i].finishTimes,
							this.playScene.opponents[i].finishPoints);
				}

				// sort descending, keeping track of where the player's entry moves
				result.playerPlace = 0;
				// Exchange sort, highest points first. Every swap moves all three parallel
				// arrays together, so each index still describes one racer.
				for (int i = 0; i < result.points.length - 1; i++) {
					for (int j = i + 1; j < result.points.length; j++) {
						// Only strictly higher points swap, so equal points keep their order.
						// Example with points [100, 300, 200]: the pass with i=0, j=1 swaps to
						// [300, 100, 200] and moves the player to 1; the pass with i=1, j=2 swaps
						// to [300, 200, 100] and moves the player to 2.
						if (result.points[j] > result.points[i]) {
							int tempPoints = result.points[j];
							result.points[j] = result.points[i];
							result.points[i] = tempPoints;

							double tempTime = result.times[j];
							result.times[j] = result.times[i];
							result.times[i] = tempTime;

							int tempRacerId = result.racerIds[j];
							result.racerIds[j] = result.racerIds[i];
							result.racerIds[i] = tempRacerId;

							// playerPlace starts at 0, the player's entry, and follows that entry
							// through each swap. Afterwards it is the player's place in the sorted
							// table.
							if (i == result.playerPlace) {
								result.playerPlace = j;
							} else if (j == result.playerPlace) {
								result.playerPlace = i;
							}
						}
					}
				}
				// Keeps the best result per sceneId: the stored score is only raised, never
				// lowered.
				if (result.points[result.playerPlace] > GameUtil.scores[GameUtil.sceneId]) {
					GameUtil.scores[GameUtil.sceneId] = result.points[result.playerPlace];
				}
				// The chart receives the sorted arrays, so its row order is the ranking order.
				result.chart = new ResultScreen();
				result.chart.setup(2, result.racerIds,
						result.times, result.points, 2);
			}
			break;
		}
	}

	/**
	 * Per-tick update for the current stage. Each branch may call setState and then release the
	 * scene it is leaving, in that order.
	 */
	public final void pause() {
		try {
			switch (this.state) {
			case 1:
				if (this.splashScene != null) {
					DopingShop doping = this.splashScene;
					// The shop moves on to the panel stage once tick sets finished. It is then
					// released and nulled, so it is not ticked again.
					doping.tick();
					if (doping.finished) {
						setState(0);
						this.splashScene.release();
						this.splashScene = null;
					}
				}
				return;
			case 2:
				if (this.playScene != null) {
					GameScreen3 playScene = this.playScene;
					// running stays false during the start-light countdown in the else branch
					// below. Race physics run only after the lights finish.
					if (playScene.running) {
						if (!playScene.player.finished) {
							// maxDistance is the remaining race time in ticks. It only counts down
							// while the player is still racing, and paint shows it as maxDistance
							// / 20.
							playScene.maxDistance -= 1;
							if (playScene.maxDistance <= 0) {
								playScene.maxDistance = 0;
								// lastIndex == -1 means this run's result has not been recorded
								// yet. Setting it to 120 records the result once and starts a
								// 120-tick delay before the next run.
								if (playScene.lastIndex == -1) {
									playScene.phase = 0;
									playScene.player.finished = true;
									playScene.gameOver = true;
									playScene.lastIndex = 120;
									if (playScene.lives > 0) {
										// Elapsed ticks: state counts whole blocks of 20 and
										// counter holds the remainder, so state 12 and counter 10
										// give 250.
										double time = playScene.state * 20
												+ playScene.counter;
										// 4000 points at 170 ticks, minus 20 per tick beyond that.
										// For example, 250 ticks gives 2400, and 370 or more
										// clamps to 0.
										double points = 4000.0D
												- (playScene.state * 20
														+ playScene.counter - 170.0D)
												* 20.0D;
										if (points <= 0.0D) {
											points = 0.0D;
										}
										// The slot is 3 - lives, so lives 3, 2 and 1 write slots
										// 0, 1 and 2.
										playScene.player.finishTimes[(3 - playScene.lives)] = time;
										playScene.speed = playScene.player.finishTimes[(3 - playScene.lives)];
										playScene.player.finishPoints[(3 - playScene.lives)] = ((int) points);
										playScene.score = playScene.player.finishPoints[(3 - playScene.lives)];
										playScene.launch();
									}
								}
							}
						}
						// Time stops once gameOver is set. counter carries into state every 20
						// ticks.
						if (!playScene.gameOver) {
							playScene.counter += 1;
						}
						if (playScene.counter >= 20) {
							playScene.counter = 0;
							playScene.state += 1;
						}
						// Boost lasts boostTime ticks and clears itself at 0.
						if (playScene.boosted) {
							playScene.boostTime -= 1L;
							if (playScene.boostTime <= 0L) {
								playScene.boostTime = 0L;
								playScene.boosted = false;
							}
						}
						// While started, paint draws the result box at targetY. That box slides
						// down 10 pixels per tick and stops at half the screen height.
						if (playScene.started) {
							playScene.targetY += 10;
							if (playScene.targetY >= Core.Game.screenHeight / 2) {
								playScene.targetY = (Core.Game.screenHeight / 2);
							}
						}
						if (playScene.player.finished) {
							// Records a normal finish the same way as the timeout above, and only
							// once per run because of the lastIndex guard.
							if (playScene.lastIndex == -1) {
								playScene.lastIndex = 120;
								if (playScene.lives > 0) {
									double time = playScene.state * 20
											+ playScene.counter;
									double points = 4000.0D
											- (playScene.state * 20
													+ playScene.counter - 170.0D)
											* 20.0D;
									if (points <= 0.0D) {
										points = 0.0D;
									}
									playScene.player.finishTimes[(3 - playScene.lives)] = time;
									playScene.speed = playScene.player.finishTimes[(3 - playScene.lives)];
									playScene.player.finishPoints[(3 - playScene.lives)] = ((int) points);
									playScene.score = playScene.player.finishPoints[(3 - playScene.lives)];
									playScene.launch();
								}
							}
							// gameOver is set by the timeout or once everyone has finished.
							// lastIndex then counts 120 ticks before the next run or the end.
							if (playScene.gameOver) {
								if (playScene.lastIndex > 0) {
									playScene.lastIndex -= 1;
								} else if (playScene.lives > 1) {
									playScene.lives -= 1;
									playScene.lastIndex = -1;
									playScene.maxDistance = 800;
									playScene.counter = 65;
									playScene.running = false;
									playScene.gameOver = false;
									playScene.started = false;
									playScene.paused = false;
									playScene.state = 0;
									playScene.boosted = false;
									playScene.boostTime = 0L;
									playScene.phase = 0;
									GameUtil.distance = 0.0D;
									GameUtil.scrollOffset = 0.0D;
									playScene.renderer.reset();
									playScene.player.reset();
									for (int i = 0; i < playScene.opponents.length; i++) {
										playScene.opponents[i].reset();
									}
								} else {
									// Last life used: paused makes the check at the end of this
									// branch switch to the results stage.
									playScene.lives -= 1;
									playScene.paused = true;
								}
							}
							// After finishing, the player keeps moving at its current speed until
							// it is one screen width past centerY + ax, while time remains.
							if (playScene.maxDistance > 0) {
								if (playScene.player.x < playScene.centerY
										+ playScene.player.ax
										+ Core.Game.screenWidth) {
									playScene.player.x += playScene.player.rotation;
								}
							}
							if (playScene.maxDistance > 0) {
								playScene.player.advanceCooldown();
							}
						} else {
							// rotation is the speed and scaleY the per-tick acceleration. With no
							// acceleration, speed drops by 1 per tick.
							if (playScene.player.scaleY == 0.0D) {
								playScene.player.rotation -= 1.0D;
							}
							playScene.player.rotation += playScene.player.scaleY;
							// Above the cap scaleX, the speed falls by scaleY + 0.5 after scaleY
							// was just added, a net loss of 0.5. For example, 10 + 2 = 12 is over
							// a cap of 11, so it becomes 9.5.
							if (playScene.player.rotation < 0.0D) {
								playScene.player.rotation = 0.0D;
							} else if (playScene.player.rotation > playScene.player.scaleX) {
								playScene.player.rotation -= playScene.player.scaleY + 0.5D;
							}
							if (playScene.player.rotation > 0.0D) {
								playScene.player.celebrate();
							} else {
								playScene.player.setIdle();
							}
							playScene.player.x += playScene.player.rotation;
							GameUtil.scrollOffset += playScene.player.rotation;
							// Once more than 14 ticks pass since playScene.lastTime, the
							// acceleration and the cap are zeroed, so the speed decays to 0.
							if (GameController.getTicks() - playScene.lastTime > 14L) {
								playScene.phase = 0;
								playScene.player.scaleY = 0.0D;
								playScene.player.scaleX = 0.0D;
							}
							// Distance from the start line divided by 50, the same scale paint
							// uses for its metre labels. It is clamped at 0 just below.
							playScene.player.alpha = ((playScene.player.x - (playScene.positions[0] + playScene.startX))
									/ 0.5D / 100.0D);
							if (playScene.player.alpha < 0.0D) {
								playScene.player.alpha = 0.0D;
							}
							// The player finishes when the scroll reaches centerY, the finish
							// distance.
							if (GameUtil.scrollOffset >= playScene.centerY) {
								playScene.phase = 0;
								playScene.player.finished = true;
							}
							playScene.player.advanceCooldown();
						}
						int finishedCount = 0;
						for (int k = 0; k < playScene.opponents.length; k++) {
							// Set whenever a new acceleration is chosen, so the animator timestamp
							// restarts the 20- or 40-tick wait.
							boolean redraw = false;
							// An opponent counts as finished past centerY plus its own offset. finishedCount
							// counts these so the race ends once all have finished and the player
							// too.
							if (playScene.opponents[k].x >= playScene.centerY
									+ playScene.opponents[k].ax) {
								playScene.opponents[k].finished = true;
								finishedCount++;
								if (playScene.opponents[k].x < playScene.centerY
										+ playScene.opponents[k].ax
										+ Core.Game.screenWidth) {
									playScene.opponents[k].x += playScene.opponents[k].rotation;
									playScene.opponents[k].advanceCooldown();
								}
								// -1.0 marks a slot not yet written, so each opponent's result is
								// stored once per run, with the same time and points formulas as
								// the player.
								if ((playScene.lives > 0)
										&& (playScene.opponents[k].finishTimes[(3 - playScene.lives)] == -1.0D)) {
									double time = playScene.state * 20
											+ playScene.counter;
									double points = 4000.0D
											- (playScene.state * 20
													+ playScene.counter - 170.0D)
											* 20.0D;
									if (points <= 0.0D) {
										points = 0.0D;
									}
									playScene.opponents[k].finishTimes[(3 - playScene.lives)] = time;
									playScene.opponents[k].finishPoints[(3 - playScene.lives)] = ((int) points);
								}
							} else {
								// Unlike the player, only one of clamp, slow-down or accelerate
								// happens per tick.
								if (playScene.opponents[k].rotation < 0.0D) {
									playScene.opponents[k].rotation = 0.0D;
								} else if (playScene.opponents[k].rotation > playScene.opponents[k].scaleX) {
									playScene.opponents[k].rotation -= playScene.opponents[k].scaleY + 0.5D;
								} else {
									playScene.opponents[k].rotation += playScene.opponents[k].scaleY;
								}
								if (playScene.opponents[k].rotation > 0.0D) {
									playScene.opponents[k].celebrate();
								} else {
									playScene.opponents[k].setIdle();
								}
								playScene.opponents[k].x += playScene.opponents[k].rotation;
								// triggered[0] and triggered[1] go from 0 to 1 when the opponent
								// passes x 2000 and x 4000, picking a new acceleration and cap
								// from randomIntInRange(1, 2) - 1.
								if ((playScene.opponents[k].triggered[0] == 0)
										&& (playScene.opponents[k].x >= 2000.0D)) {
									playScene.opponents[k].triggered[0] = 1;
									int n = GameUtil.randomIntInRange(1, 2) - 1;
									playScene.opponents[k].scaleY = playScene.defaultWeights[n];
									playScene.opponents[k].scaleX = playScene.opponents[k].effectFrames[n];
									redraw = true;
								} else if ((playScene.opponents[k].triggered[1] == 0)
										&& (playScene.opponents[k].x >= 4000.0D)) {
									playScene.opponents[k].triggered[1] = 1;
									int i = GameUtil.randomIntInRange(1, 2) - 1;
									playScene.opponents[k].scaleY = playScene.defaultWeights[i];
									playScene.opponents[k].scaleX = playScene.opponents[k].effectFrames[i];
									redraw = true;
								}
								// A trigger in state 1 waits 40 ticks, then moves to 2 and picks
								// from randomIntInRange(1, 4) - 1. With no trigger in state 1, a
								// new pick happens every 20 ticks.
								if (playScene.opponents[k].triggered[0] == 1) {
									if (GameController.getTicks()
											- playScene.opponents[k].animator > 40L) {
										playScene.opponents[k].triggered[0] = 2;
										redraw = true;
										int i = GameUtil.randomIntInRange(1, 4) - 1;
										playScene.opponents[k].scaleY = playScene.defaultWeights[i];
										playScene.opponents[k].scaleX = playScene.opponents[k].effectFrames[i];
									}
								} else if (playScene.opponents[k].triggered[1] == 1) {
									if (GameController.getTicks()
											- playScene.opponents[k].animator > 40L) {
										playScene.opponents[k].triggered[1] = 2;
										redraw = true;
										int i = GameUtil.randomIntInRange(1, 4) - 1;
										playScene.opponents[k].scaleY = playScene.defaultWeights[i];
										playScene.opponents[k].scaleX = playScene.opponents[k].effectFrames[i];
									}
								} else if (GameController.getTicks()
										- playScene.opponents[k].animator > 20L) {
									redraw = true;
									int i = GameUtil.randomIntInRange(1, 4) - 1;
									playScene.opponents[k].scaleY = playScene.defaultWeights[i];
									playScene.opponents[k].scaleX = playScene.opponents[k].effectFrames[i];
								}
								// Restarts the wait measured against animator in the checks above.
								if (redraw) {
									playScene.opponents[k].animator = GameController
											.getTicks();
								}
							}
						}
						// player's place: start last, then adjust against each opponent still running
						if (!playScene.player.finished) {
							// Start at 5, then step down for each running opponent behind. Those
							// ahead, and those finished, keep their places above the player. The
							// guard keeps rank within 1 to 5 with four opponents.
							playScene.player.frameHeight = 5;
						}
						// Finished opponents are skipped, so they keep places above the player.
						// The rank freezes once the player finishes.
						for (int k = 0; k < playScene.opponents.length; k++) {
							if ((!playScene.player.finished)
									&& (!playScene.opponents[k].finished)) {
								if ((playScene.player.x > playScene.opponents[k].x)
										&& (playScene.player.frameHeight > 1)) {
									playScene.player.frameHeight -= 1;
								}
							}
							if (!playScene.opponents[k].finished) {
								playScene.opponents[k].advanceCooldown();
							}
						}
						// The race ends only when every opponent and the player have finished, or
						// earlier by the timeout.
						if ((finishedCount == playScene.opponents.length)
								&& (playScene.player.finished)) {
							playScene.gameOver = true;
						}
					} else {
						// Countdown before the race: when the lights finish, the clock restarts
						// from 0 and each opponent gets its first acceleration and cap.
						LightSignal renderer = playScene.renderer;
						renderer.advance();
						if (renderer.isFinished()) {
							playScene.counter = 0;
							playScene.running = true;
							for (int i = 0; i < playScene.opponents.length; i++) {
								playScene.opponents[i].celebrate();
								int n = GameUtil.randomIntInRange(1, 2) - 1;
								playScene.opponents[i].scaleY = playScene.defaultWeights[n];
								playScene.opponents[i].scaleX = playScene.opponents[i].effectFrames[n];
								playScene.opponents[i].animator = GameController
										.getTicks();
							}
						}
					}
					// setState(3) runs first because the results stage reads this race's data.
					// Only then is the race released.
					if (this.playScene.paused) {
						setState(3);
						this.playScene.release();
						this.playScene = null;
					}
				}
				return;
			case 0:
				// The panel stage ends once the panel reports closed. Its target and the scene are
				// dropped after switching to the race.
				if (this.menuScene != null) {
					OptionSlot menuScene = this.menuScene;
					menuScene.target.update();
					if (menuScene.target.closed) {
						menuScene.selected = true;
					}
					if (this.menuScene.selected) {
						setState(2);
						this.menuScene.target = null;
						this.menuScene = null;
					}
				}
				return;
			case 3:
				// The results stage never switches away here; the chart only updates.
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null)) {
					NearestSampleRecorder result = this.rankScene;
					if (result.chart != null) {
						result.chart.update();
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the time to the race, toggles the chart's running state in stage 3, or activates
	 * the shop in stage 1.
	 */
	public final void setTimeStep(long time) {
		try {
			switch (this.state) {
			case 2:
				if (this.playScene != null) {
					this.playScene.update(time);
				}
				return;
			case 0:
				if (this.menuScene != null) {
					;
				}
				return;
			case 3:
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null)) {
					NearestSampleRecorder result = this.rankScene;
					// This null check repeats the outer one and is always true here.
					if (result.chart != null)
						result.chart.toggleRunning();
				}
				return;
			case 1:
				if (this.splashScene != null)
					this.splashScene.activate();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes to selectUp in the shop stage only.
	 */
	public final void updateTime(long time) {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					;
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.selectUp();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes to selectDown in the shop stage only. Unlike the other input methods, a caught
	 * exception is not printed.
	 */
	public final void updateLate(long time) {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					;
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.selectDown();
				}
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Routes to selectLeft in the shop stage only.
	 */
	public final void stop() {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					;
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.selectLeft();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes to selectRight in the shop stage only.
	 */
	public final void updateFrame(long time) {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					;
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.selectRight();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes a touch to the live scene. In the race, screen regions pick the action.
	 */
	public final void handleTouch(int x, int y, long time) {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					this.menuScene.target.onTouch(x, y);
				}
				return;
			case 2:
				if (this.playScene != null) {
					GameScreen3 playScene = this.playScene;
					// The 40 by 40 top-right corner matches the pause icon drawn there by paint.
					// It is tested first, so pausing still works after the player finishes.
					if ((x >= Core.Game.screenWidth - 40) && (y <= 40)) {
						GameScreen3.pauseGame();
					} else if (!playScene.player.finished) {
						// The 30 by 30 top-left corner triggers boost.
						if ((x >= 0) && (x <= 30)
								&& (y >= 0) && (y <= 30)) {
							playScene.activateBoost();
						} else {
							// Any other tap passes the previous tap time to update, then stores
							// this tap's time for the next one.
							long now = GameController.getTicks();
							playScene.update(playScene.baseTimes);
							playScene.baseTimes = now;
						}
					}
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.pointerPressed(x, y);
				}
				return;
			case 3:
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null))
					this.rankScene.chart.handlePointer(x, y);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per stage: rewinds the panel, boosts in the race, goes back in the chart, or cancels the
	 * shop.
	 */
	public final void dispose() {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					OptionSlot menuScene = this.menuScene;
					menuScene.target.rewind();
				}
				return;
			case 2:
				if (this.playScene != null) {
					GameScreen3 playScene = this.playScene;
					playScene.activateBoost();
				}
				return;
			case 3:
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null)) {
					NearestSampleRecorder result = this.rankScene;
					if (result.chart != null) {
						result.chart.goBack();
					}
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.cancel();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per stage: confirms the panel, buys in the shop, submits the score in the chart, or pauses
	 * the race.
	 */
	public final void start() {
		try {
			switch (this.state) {
			case 0:
				if (this.menuScene != null) {
					OptionSlot menuScene = this.menuScene;
					menuScene.target.confirm();
				}
				return;
			case 1:
				if (this.splashScene != null) {
					this.splashScene.buy();
				}
				return;
			case 3:
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null))
					this.rankScene.chart.submitScore();
				return;
			case 2:
				if (this.playScene != null) {
					GameScreen3.pauseGame();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws only the current stage's scene. Any exception is dropped silently, so a frame may be
	 * left partly drawn.
	 */
	public final void paint(Graphics g) {
		try {
			switch (this.state) {
			case 1:
				if (this.splashScene != null) {
					this.splashScene.paint(g);
				}
				return;
			case 0:
				if (this.menuScene != null) {
					OptionSlot menuScene = this.menuScene;
					menuScene.target.render(g);
				}
				return;
			case 2:
				if (this.playScene != null) {
					GameScreen3 playScene = this.playScene;
					// Platform 46 paints only the sky. Other platforms paint the scene scrolled by
					// scrollOffset.
					if (Core.Game.platform == 46) {
						playScene.scoreBoard.paintSky(g);
					} else {
						playScene.scoreBoard.paintScene(g,
								(int) GameUtil.scrollOffset);
					}
					// Tile count is width / tileWidth + 1, so a partial tile covers the right
					// edge. For example, 240 / 64 + 1 = 4 tiles span 256 pixels. Anchor 36 is
					// BOTTOM|LEFT and 20 is TOP|LEFT.
					for (int i = 0; i < Core.Game.screenWidth
							/ playScene.mapImages[1].getWidth() + 1; i++) {
						g.drawImage(playScene.mapImages[1], i
								* playScene.mapImages[1].getWidth(),
								Core.Game.screenHeight, 36);
						g
								.drawImage(playScene.mapImages[2], i
										* playScene.mapImages[2].getWidth(),
										Core.Game.screenHeight - 136, 20);
					}
					// Five lanes, 22 pixels apart, starting 123 pixels above the bottom.
					for (int i = 0; i < Core.Game.screenWidth
							/ playScene.mapImages[0].getWidth() + 1; i++)
						for (int k = 0; k < 5; k++) {
							g.drawImage(playScene.mapImages[0], i
									* playScene.mapImages[0].getWidth(),
									Core.Game.screenHeight - 123 + k * 22, 20);
						}
					// World x becomes screen x as position + startX - scrollOffset. Index 0 draws
					// the start image in each lane, and the others draw white 2-pixel markers.
					for (int i = 0; i < playScene.positions.length; i++)
						for (int k = 0; k < 5; k++) {
							if (i > 0) {
								g.setColor(16777215);
								g
										.fillRect(
												(int) (playScene.positions[i]
														+ playScene.startX
														- GameUtil.scrollOffset - 1.0D),
												(int) (playScene.startY - 15.0D
														+ 3.0D + k * 22.0D), 2,
												16);
								// Only the last nine markers get a label: the distance left to the
								// finish in metres, (centerY - position) / 50. For example, 5000 -
								// 4500 gives "10m".
								if (i >= playScene.positions.length - 9)
									GameUtil.drawTextWithColor(
											g,
											new StringBuffer()
													.append("")
													.append(((int) ((playScene.centerY - playScene.positions[i]) / 50.0D))).append("m").toString(),
											(int) (playScene.positions[i]
													+ playScene.startX - GameUtil.scrollOffset),
											Core.Game.screenHeight - 138, 2, 255);
							} else {
								g
										.drawImage(
												playScene.mapImages[3],
												(int) (playScene.positions[i]
														+ playScene.startX - GameUtil.scrollOffset),
												(int) (playScene.startY - 15.0D
														+ 11.0D + k * 22.0D),
												3);
							}
						}
					// The finish line sits at centerY in all five lanes, with mapImages[4]
					// anchored above it.
					for (int i = 0; i < 5; i++) {
						g.drawImage(playScene.mapImages[3],
								(int) (playScene.centerY + playScene.startX - GameUtil.scrollOffset),
								(int) (playScene.startY - 15.0D + 11.0D + i * 22.0D), 3);
					}
					g
							.drawImage(
									playScene.mapImages[4],
									(int) (playScene.centerY
											+ playScene.startX
											- GameUtil.scrollOffset - 3.0D),
									(int) (playScene.startY - 16.0D), 36);
					// The player is painted just before opponent 2, which sets who overlaps whom.
					// The boost icon sits above the player's image.
					for (int i = 0; i < playScene.opponents.length; i++) {
						if (i == 2) {
							playScene.player.paint(g);
							if (playScene.boosted) {
								GameUtil.drawAnimatedIcon(
										g,
										(int) (playScene.player.x + 5.0D - GameUtil.scrollOffset),
										(int) (playScene.player.y
												- playScene.player.images[playScene.player.imageCount].getHeight()
												- 16.0D - GameUtil.distance),
										true);
							}
						}
						playScene.opponents[i].paint(g);
					}
					// The lives count, right-aligned near the bottom.
					GameUtil.drawTextWithColor(g,
							new StringBuffer().append("Lượt: ").append(playScene.lives).toString(), Core.Game.screenWidth - 5,
							Core.Game.screenHeight - 20, 1, 255);
					// With a score shown, the clock moves right to make room. The time left is
					// maxDistance / 20, so 800 shows 40.
					if (NumberRenderer.score > 0) {
						g.drawImage(playScene.itemImage, 5, 5, 0);
						NumberRenderer.drawNumber(g,
								NumberRenderer.score, 40, 14, 0, false);
						g.drawImage(playScene.clockImage, 80, 12,
								20);
						NumberRenderer.drawNumber(g,
								playScene.maxDistance / 20, 96, 14, 0, false);
					} else {
						g.drawImage(playScene.clockImage, 10, 12,
								20);
						NumberRenderer.drawNumber(g,
								playScene.maxDistance / 20, 26, 14, 0, false);
					}
					g.drawImage(playScene.pauseImage,
							Core.Game.screenWidth - 10, 10, 24);
					// Result box centred on targetX and targetY: rank, then time as speed / 20
					// whole units and (speed % 20) * 5. For example, speed 253 shows 12s 65.
					if (playScene.started) {
						GameUtil.fillTiledImage(g,
								playScene.targetX - 50 + 1,
								playScene.targetY - 30 + 1, 98, 58);
						if (playScene.resultPanel != null)
							playScene.resultPanel.paint(g,
									playScene.targetX - 50, playScene.targetY
											- 30);
						GameUtil.drawTextWithColor(g,
								new StringBuffer().append("Hạng: ").append(playScene.player.frameHeight).append(" - ")
										.append(((int) (playScene.speed / 20.0D)))
										.append("s ")
										.append(((int) (playScene.speed % 20.0D * 5.0D)))
										.toString(), playScene.targetX,
								playScene.targetY - 15, 2, 255);
						GameUtil.drawTextWithColor(
								g,
								new StringBuffer()
.append("")
										.append(playScene.score)
										.append(" điểm").toString(),
								playScene.targetX, playScene.targetY + 5, 2,
								255);
					}
					// The start lights are drawn until the countdown finishes.
					if (!playScene.renderer.isFinished())
						playScene.renderer.draw(g,
								Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
				}
				return;
			case 3:
				if ((this.rankScene != null)
						&& (this.rankScene.chart != null)) {
					NearestSampleRecorder result = this.rankScene;
					if (result.chart != null) {
						result.chart.render(g);
					}
				}
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Frees the resources of each scene still held. Only the chart and the panel are nulled; the
	 * scene fields stay set.
	 */
	public final void resume() {
		if (this.playScene != null) {
			this.playScene.release();
		}
		if (this.rankScene != null) {
			NearestSampleRecorder result = this.rankScene;
			result.chart.releaseResources();
			result.chart = null;
		}
		if (this.menuScene != null) {
			OptionSlot menuScene = this.menuScene;
			menuScene.target = null;
		}
		if (this.splashScene != null)
			this.splashScene.release();
	}

	/**
	 * The race scene, live in stage 2 and read once more while entering stage 3.
	 */
	private GameScreen3 playScene;
	/**
	 * The results scene for stage 3, built once from the finished race.
	 */
	private NearestSampleRecorder rankScene;
	/**
	 * The tutorial panel holder for stage 0.
	 */
	private OptionSlot menuScene;
	/**
	 * The shop scene for stage 1, the first stage reset enters.
	 */
	private DopingShop splashScene;
	/**
	 * Current stage: 1 shop, 0 panel, 2 race, 3 results. Every dispatch switches on it.
	 */
	public int state;
}
