/*
 * Animates one racing character. The constructor loads eleven frames, in order: dung 0–1, chay
 * 2–5, nhay 6–7, nhaycao 8–9 and buon 10, and starts idle. animate advances whichever state flag
 * is set, once per call. Here frameWidth counts ticks, imageCount is the frame index, and rotation
 * is the value that sets the running frame rate. The jumping state moves y and the shared
 * GameUtil.distance, and decides fallen. On landing it hands over to winning or losing, and each
 * start method sets exactly one flag through resetFlags.
 */
package unnamed;

public final class RacerSprite extends Sprite {
	public boolean fallen;
	public int stunFrames;
	public boolean finished;
	public boolean running;
	private boolean idle;
	public boolean jumping;
	private boolean winning;
	private boolean losing;
	public double verticalVelocity;
	public double baseSpeed;
	public double pace;
	/**
	 * Descending rotation bounds for the running speed levels in animate.
	 */
	public double[] speedThresholds;
	public double[] speedThresholdsAlt;
	private int speedLevel;

	public RacerSprite(int character, double startX, double startY) {
		this.speedThresholds = new double[]{15.0, 12.0, 9.0, 6.0};
		this.speedThresholdsAlt = new double[]{17.5, 14.5, 11.5, 8.5};
		// The character index, 0–4, is kept in frameCount; other values leave the folder empty.
		this.frameCount = character;
		this.imageCount = 0;
		this.loadIndex = 0;
		this.frameWidth = 0;
		this.alpha = 0.0D;
		this.rotation = 0.0D;
		this.scaleX = 0.0D;
		this.scaleY = 0.0D;
		this.baseSpeed = 10.0D;
		this.verticalVelocity = 10.0D;
		this.pace = 0.0D;
		this.frameHeight = 1;
		this.setPosition(startX, startY);
		// ay, set to the start height, is the ground a jump lands on when short of the finish.
		this.setAcceleration(startX, startY);
		this.visible = true;
		this.finished = false;
		this.fallen = false;
		this.resetFlags();
		this.startIdle();
		int type = this.frameCount;

		try {
			String folder = "";
			switch (type) {
				case 0:
					folder = "thoxanh";
					break;
				case 1:
					folder = "vit";
					break;
				case 2:
					folder = "cu";
					break;
				case 3:
					folder = "cho";
					break;
				case 4:
					folder = "thohong";
			}

			// Load order must match the frame indices used by animate.
			this.allocateImages(11);
			this.loadImage("/nhanvat/" + folder + "/dung/0.png");
			this.loadImage("/nhanvat/" + folder + "/dung/1.png");
			this.loadImage("/nhanvat/" + folder + "/chay/0.png");
			this.loadImage("/nhanvat/" + folder + "/chay/1.png");
			this.loadImage("/nhanvat/" + folder + "/chay/2.png");
			this.loadImage("/nhanvat/" + folder + "/chay/3.png");
			this.loadImage("/nhanvat/" + folder + "/nhay/0.png");
			this.loadImage("/nhanvat/" + folder + "/nhay/1.png");
			this.loadImage("/nhanvat/" + folder + "/nhaycao/0.png");
			this.loadImage("/nhanvat/" + folder + "/nhaycao/1.png");
			this.loadImage("/nhanvat/" + folder + "/buon/0.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void resetFlags() {
		this.losing = false;
		this.winning = false;
		this.jumping = false;
		this.idle = false;
		this.running = false;
	}

	public final void animate() {
		if (this.visible) {
			if (this.idle) {
				// Idle wraps imageCount back to 0, so only frame 0 is shown.
				++this.frameWidth;
				if (this.frameWidth > 2) {
					this.frameWidth = 0;
					++this.imageCount;
					if (this.imageCount > 0) {
						this.imageCount = 0;
					}
				}
			} else if (this.running) {
				// choose how many ticks each running frame is shown
				if (this.speedThresholds[0] + 50.0D >= this.rotation && this.rotation > this.speedThresholds[1]) {
					this.speedLevel = 1;
				} else if (this.rotation <= this.speedThresholds[1] && this.rotation > this.speedThresholds[2]) {
					this.speedLevel = 2;
				} else if (this.rotation <= this.speedThresholds[2] && this.rotation > this.speedThresholds[3]) {
					this.speedLevel = 3;
				} else {
					this.speedLevel = 4;
				}

				++this.frameWidth;
				if (this.frameWidth > this.speedLevel) {
					this.frameWidth = 0;
					++this.imageCount;
					if (this.imageCount > 5) {
						this.imageCount = 2;
					}
				}
			} else if (this.jumping) {
				// While stunFrames runs, pace tracks height above ay divided by 50. When it
				// reaches zero, the racer is fallen if it is more than 30 px short of the finish
				// or pace is below 1.8.
				if (this.stunFrames > 0) {
					--this.stunFrames;
					this.pace = (this.ay - this.y) / 50.0D;
					if (this.stunFrames == 0) {
						if (this.x < RunTrack.finishX - 30.0D) {
							this.fallen = true;
						}

						if (this.pace < 1.8D) {
							this.fallen = true;
						}
					}

					// Touching the 4×80 rectangle at the score mark, in screen coordinates, also
					// marks the racer fallen and ends the stun at once.
					if (!this.fallen && GameUtil.collidesRect((int) (this.vx - GameUtil.scrollOffset), (int) (this.vy - this.height / 2 - GameUtil.distance), this.width, this.height, (int) (RunTrack.scoreX - GameUtil.scrollOffset), (int) (RunTrack.scoreY - GameUtil.distance), 4, 80)) {
						this.fallen = true;
						this.stunFrames = 0;
					}
				}

				this.frameWidth++;
				if (this.frameWidth > 3) {
					this.frameWidth = 0;
					this.imageCount++;
					// Frame 7 is held while stunned; otherwise the frame climbs every 4 ticks and
					// stops at 8.
					if (this.stunFrames > 0) {
						this.imageCount = 7;
					}

					if (this.imageCount > 8) {
						this.imageCount = 8;
					}
				}

				if (this.stunFrames <= 0) {
					if (this.y < Core.Game.screenHeight / 2) {
						// GameUtil.distance follows the racer in the upper half of the screen and
						// is clamped to at most 0.
						GameUtil.distance -= this.verticalVelocity - this.baseSpeed;
					}

					this.y -= this.verticalVelocity - this.baseSpeed;
					if (GameUtil.distance > 0.0D) {
						GameUtil.distance = 0.0D;
					}

					// With both speeds at the constructor value of 10, the first step is 0, then y
					// grows by 0.5, 1.0, 1.5 and so on, moving down.
					this.verticalVelocity -= 0.5D;
				}

				// landing: past the finish line the racer lands on the track's finish height
				if (this.stunFrames <= 0) {
					// Past finishX the landing height is RunTrack.finishY; otherwise it is ay.
					// Either way the frame becomes 9, and fallen decides losing or winning.
					if (this.x > RunTrack.finishX) {
						if (this.y - GameUtil.distance >= RunTrack.finishY) {
							GameUtil.distance = 0.0D;
							this.y = RunTrack.finishY + GameUtil.distance;
							this.finished = true;
							this.imageCount = 9;
							if (this.fallen) {
								// jumping is still set here, so the start method delays the next
								// frame by 30 ticks, holding frame 9.
								this.startLosing();
							} else {
								this.startWinning();
							}
						}
					} else if (this.y >= this.ay) {
						this.y = this.ay;
						GameUtil.distance = 0.0D;
						this.finished = true;
						this.imageCount = 9;
						if (this.fallen) {
							this.startLosing();
						} else {
							this.startWinning();
						}
					}
				}
			} else if (this.winning) {
				// A negative frameWidth is that delay; afterwards winning alternates frames 0 and
				// 1 every 11 ticks.
				if (this.frameWidth < 0) {
					++this.frameWidth;
					if (this.frameWidth == 0) {
						this.imageCount = 0;
					}
				} else {
					++this.frameWidth;
					if (this.frameWidth > 10) {
						this.frameWidth = 0;
						++this.imageCount;
						if (this.imageCount > 1) {
							this.imageCount = 0;
						}
					}
				}
			} else if (this.losing) {
				if (this.frameWidth < 0) {
					++this.frameWidth;
					if (this.frameWidth == 0) {
						this.imageCount = 10;
					}
				} else {
					++this.frameWidth;
					if (this.frameWidth > 10) {
						this.frameWidth = 0;
						++this.imageCount;
						if (this.imageCount > 10) {
							this.imageCount = 10;
						}
					}
				}
			}

			// Each visible tick hands the updated position to setVelocity.
			this.setVelocity(this.x, this.y);
		}
	}

	/**
	 * The guard keeps repeat calls from restarting the delay; coming from a jump, the buon frame
	 * shows after 30 ticks, otherwise at once.
	 */
	public final void startLosing() {
		if (!this.losing) {
			if (!this.jumping) {
				this.imageCount = 10;
				this.frameWidth = 0;
			} else {
				this.frameWidth = -30;
			}

			this.resetFlags();
			this.losing = true;
		}
	}

	private void startWinning() {
		if (!this.winning) {
			if (!this.jumping) {
				this.imageCount = 0;
				this.frameWidth = 0;
			} else {
				this.frameWidth = -30;
			}

			this.resetFlags();
			this.winning = true;
		}
	}

	/**
	 * Jumps start at frame 6 with a fresh tick count.
	 */
	public final void startJumping() {
		if (!this.jumping) {
			this.resetFlags();
			this.jumping = true;
			this.imageCount = 6;
			this.frameWidth = 0;
		}
	}

	public final void startIdle() {
		if (!this.idle) {
			this.resetFlags();
			this.idle = true;
			this.imageCount = 0;
			this.frameWidth = 0;
		}
	}
}
