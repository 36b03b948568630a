/*
 * Runs a five-lane swimming race: initRace loads images and builds the swimmers, buoy rows and
 * lane positions, update advances one frame, render draws it, and tap and touch calls feed the
 * player's swimmer. Before the start, update only steps the start light. After it, each swimmer
 * ticks until its elapsed value reaches camera.position, where it gets the next finish rank. Once
 * all five have finished, the best score is stored and the host switches to a ChartPanel.
 * releaseResources nulls the objects, so initRace must run again before the next update or render.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SwimRace {
    
    public Image floatWhiteImage;
    public Image floatRedImage;
    public Image waterShadowImage;
    /**
     * Rows follow character indices 0 to 4, with four swim images in each.
     */
    public Image[][] swimmerFrames;  // [character][frame]
    public Image fillOpacityImage;
    private Image waterBottomImage;
    public Image waterWaveImage;
    public Image poolEdgeImage;
    public Image waterFloatImage;
    private Image dopingItemImage;
    private Image pauseButtonImage;
    /**
     * Its position is the finish value for every swimmer, its offset follows the player's swimmer,
     * and xAt of a swimmer's elapsed value gives the x where that swimmer is drawn.
     */
    private ProgressBar camera;
    /**
     * The player's swimmer: the only one that receives tap speed updates and boosts, and the
     * source of the score.
     */
    public FrameAnimation mainSwimmer;
    public FrameAnimation swimmerB;
    public FrameAnimation swimmerC;
    public FrameAnimation swimmerD;
    public FrameAnimation swimmerE;
    private LightSignal startGate;
    
    private boolean raceStarted;
    /**
     * A tap sets pendingTap and update consumes it. Taps that arrive while handlingTap is true are
     * dropped, and several taps between two updates count as one.
     */
    private boolean handlingTap = false;
    private boolean pendingTap = false;

    // Vertical positions of the five swimming lanes
    private int laneYA;
    /**
     * Rank for the next swimmer to finish; it starts at 1, so it reads 6 once all five have
     * finished.
     */
    private int finishRank;
    private int laneYB;
    private int laneYC;
    private int laneYD;
    private int laneYE;

    /**
     * Tick count taken when the start light finishes; update lowers it by one after each finish.
     */
    private long raceStartTime;

    private Backdrop background;
    /**
     * True when Core.Game.platform is 46; the background then uses reinitBuffer and paintSky
     * instead of initBuffer and paintScene.
     */
    private boolean useAltBackground;
    private SegmentRow buoyA;
    private SegmentRow buoyB;
    private SegmentRow buoyC;
    private SegmentRow buoyD;
    private GameScreen host;
    
    public SwimRace(GameScreen parent) {
        this.host = parent;
    }
    
    // Loads images and sets up swimmers, lanes and buoys
    public final void initRace() {
        try {
            // Each image loads only if it is still null, so a repeated initRace reuses whatever
            // releaseResources has not cleared. An IOException skips the rest of this block and is
            // only printed.
            if (floatWhiteImage == null) {
                floatWhiteImage = Image.createImage("/map_boi/phao_trang.png");
            }
            if (floatRedImage == null) {
                floatRedImage = Image.createImage("/map_boi/phao_do.png");
            }
            if (waterShadowImage == null) {
                waterShadowImage = Image.createImage("/map_boi/water_shadow.png");
            }
            if (swimmerFrames == null) {
                swimmerFrames = new Image[5][4];
                Image[] frames = swimmerFrames[0];

                int index;
                for(index = 0; index < frames.length; ++index) {
                    frames[index] = Image.createImage("/nhanvat/thoxanh/boi/" + index + ".png");
                }

                frames = swimmerFrames[1];

                for(index = 0; index < frames.length; ++index) {
                    frames[index] = Image.createImage("/nhanvat/vit/boi/" + index + ".png");
                }

                frames = swimmerFrames[2];

                for(index = 0; index < frames.length; ++index) {
                    frames[index] = Image.createImage("/nhanvat/cu/boi/" + index + ".png");
                }

                frames = swimmerFrames[3];

                for(index = 0; index < frames.length; ++index) {
                    frames[index] = Image.createImage("/nhanvat/cho/boi/" + index + ".png");
                }

                frames = swimmerFrames[4];

                for(index = 0; index < frames.length; ++index) {
                    frames[index] = Image.createImage("/nhanvat/thohong/boi/" + index + ".png");
                }
            }
            if (fillOpacityImage == null) {
                fillOpacityImage = Image.createImage("/map_boi/fill_opacity.png");
            }
            if (waterBottomImage == null) {
                waterBottomImage = Image.createImage("/map_boi/water_bottom.png");
            }
            if (waterWaveImage == null) {
                waterWaveImage = Image.createImage("/map_boi/water_wave.png");
            }
            if (poolEdgeImage == null) {
                poolEdgeImage = Image.createImage("/map_boi/dich_boi.png");
            }
            if (waterFloatImage == null) {
                waterFloatImage = Image.createImage("/map_boi/nuoc_phao.png");
            }
            if (dopingItemImage == null) {
                dopingItemImage = Image.createImage("/doping/doping_item.png");
            }
            if (pauseButtonImage == null) {
                pauseButtonImage = Image.createImage("/bt_pause.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each opponent gets a distinct character index picked from this list
        Vector<String> ids = new Vector();

        for(int id = 0; id < 5; ++id) {
            ids.addElement(id + "");
        }

        // Removing each chosen entry keeps the four opponents distinct from one another, and one
        // of the five ids is left over.
        int pick = GameUtil.pickRandomDifferent(ids, GameUtil.selectedIndex);
        int opponentB = Integer.parseInt((String)ids.elementAt(pick));
        ids.removeElementAt(pick);
        pick = GameUtil.pickRandomDifferent(ids, GameUtil.selectedIndex);
        int opponentC = Integer.parseInt((String)ids.elementAt(pick));
        ids.removeElementAt(pick);
        pick = GameUtil.pickRandomDifferent(ids, GameUtil.selectedIndex);
        int opponentD = Integer.parseInt((String)ids.elementAt(pick));
        ids.removeElementAt(pick);
        pick = GameUtil.pickRandomDifferent(ids, GameUtil.selectedIndex);
        int opponentE = Integer.parseInt((String)ids.elementAt(pick));
        ids.removeElementAt(pick);
        // The player gets a FrameAnimation; the opponents get IdleAnimation.
        this.mainSwimmer = new FrameAnimation(this.host);
        this.mainSwimmer.setAnimation(GameUtil.selectedIndex);

        this.swimmerB = new IdleAnimation(this.host);
        this.swimmerB.setAnimation(opponentB);

        this.swimmerC = new IdleAnimation(this.host);
        this.swimmerC.setAnimation(opponentC);

        this.swimmerD = new IdleAnimation(this.host);
        this.swimmerD.setAnimation(opponentD);

        this.swimmerE = new IdleAnimation(this.host);
        this.swimmerE.setAnimation(opponentE);
        this.startGate = new LightSignal();
        this.startGate.loadImages();
        this.raceStarted = false;
        this.finishRank = 1;
        this.camera = new ProgressBar(this.host);
        this.background = new Backdrop();
        // Water starts at mid-screen but keeps at least 140 pixels. With screenHeight 240, 240/2 =
        // 120 leaves only 120 pixels, so waterTop becomes 100.
        int waterTop = Core.Game.screenHeight / 2;
        if (Core.Game.screenHeight - waterTop < 140) {
            waterTop = Core.Game.screenHeight - 140;
        }

        this.useAltBackground = Core.Game.platform == 46;
        if (this.useAltBackground) {
            this.background.reinitBuffer(waterTop);
        } else {
            this.background.initBuffer(waterTop);
        }

        // The progress bar is started with secondsToFrames(150.0), and render shows 150 minus
        // framesToSeconds(elapsed) as the remaining meters.
        this.camera.start(GameUtil.secondsToFrames(150.0), waterTop - 3);
        // Five lanes share the water below waterTop, minus a 29-pixel bottom margin, and are
        // stacked upward from the bottom lane. With waterTop 100 and height 240 this gives
        // laneHeight 22, E 200, D 178, A 156, C 134 and B 112, which puts the player's lane A in
        // the middle.
        int laneHeight = (Core.Game.screenHeight - waterTop - 29) / 5;
        this.laneYE = Core.Game.screenHeight - 29 - laneHeight / 2;
        this.laneYD = this.laneYE - laneHeight;
        this.laneYA = this.laneYD - laneHeight;
        this.laneYC = this.laneYA - laneHeight;
        this.laneYB = this.laneYC - laneHeight;
        this.buoyA = new SegmentRow(this.host);
        this.buoyB = new SegmentRow(this.host);
        this.buoyC = new SegmentRow(this.host);
        this.buoyD = new SegmentRow(this.host);
        // Each buoy row sits two-thirds of a lane below a lane's y, between that lane and the next
        // one down; for example, buoyA is at 112 + 22/1.5 ≈ 126.
        this.buoyA.init((int)((double)this.laneYB + (double)laneHeight / 1.5), Core.Game.screenWidth);
        this.buoyB.init((int)((double)this.laneYC + (double)laneHeight / 1.5), Core.Game.screenWidth);
        this.buoyC.init((int)((double)this.laneYA + (double)laneHeight / 1.5), Core.Game.screenWidth);
        this.buoyD.init((int)((double)this.laneYD + (double)laneHeight / 1.5), Core.Game.screenWidth);
    }

    public final void releaseResources() {
        // Race data is saved before the objects are dropped. mainSwimmer becomes null here, which
        // strokeLeft checks.
        RaceScreen.saveRaceData();
        this.floatRedImage = null;
        this.floatWhiteImage = null;
        this.waterShadowImage = null;
        this.swimmerFrames = null;
        this.fillOpacityImage = null;
        this.waterBottomImage = null;
        this.waterWaveImage = null;
        this.poolEdgeImage = null;
        this.waterFloatImage = null;
        this.camera = null;
        this.mainSwimmer = null;
        this.swimmerB = null;
        this.swimmerC = null;
        this.swimmerD = null;
        this.swimmerE = null;
        this.background = null;
        this.buoyA = null;
        this.buoyB = null;
        this.buoyC = null;
        this.buoyD = null;
        this.dopingItemImage = null;
        this.pauseButtonImage = null;
        this.startGate = null;
    }

    /**
     * The buoy rows and the progress bar's offset and width are refreshed every frame, even before
     * the start.
     */
    public final void update() {
        this.buoyA.update();
        this.buoyB.update();
        this.buoyC.update();
        this.buoyD.update();
        this.camera.offset = this.mainSwimmer.elapsed;
        this.camera.width = Core.Game.screenWidth;
        if (this.raceStarted) {
            // At most one queued tap is applied per frame, and updateSpeed receives the current
            // tick count.
            if (this.pendingTap) {
                this.handlingTap = true;
                this.pendingTap = false;
                this.mainSwimmer.updateSpeed(GameController.getTicks());
                this.handlingTap = false;
            }

            // Each swimmer ticks until it reaches camera.position, and the pending == 0 check
            // ranks it only once. Swimmers are checked in the order player, B, C, D, E, which
            // decides ties within one frame.
            if (this.mainSwimmer.elapsed < this.camera.position) {
                this.mainSwimmer.tick();
            } else if (this.mainSwimmer.pending == 0 && this.mainSwimmer.elapsed >= this.camera.position) {
                this.mainSwimmer.elapsed = this.camera.position;
                this.mainSwimmer.pending = this.finishRank;
                // The finish time is the tick count since the start. Lowering raceStartTime after
                // each finish makes a later finisher's time larger even within the same frame: at
                // tick 5000 with start 1000, the first gets 4000 and the next in that frame gets
                // 4001.
                this.mainSwimmer.timeOffset = GameController.getTicks() - this.raceStartTime;
                --this.raceStartTime;
                ++this.finishRank;}

            if (this.swimmerB.elapsed < this.camera.position) {
                this.swimmerB.tick();
            } else if (this.swimmerB.pending == 0 && this.swimmerB.elapsed >= this.camera.position) {
                this.swimmerB.elapsed = this.camera.position;
                this.swimmerB.pending = this.finishRank;
                this.swimmerB.timeOffset = GameController.getTicks() - this.raceStartTime;
                --this.raceStartTime;
                ++this.finishRank;}

            if (this.swimmerC.elapsed < this.camera.position) {
                this.swimmerC.tick();
            } else if (this.swimmerC.pending == 0 && this.swimmerC.elapsed >= this.camera.position) {
                this.swimmerC.elapsed = this.camera.position;
                this.swimmerC.pending = this.finishRank;
                this.swimmerC.timeOffset = GameController.getTicks() - this.raceStartTime;
                --this.raceStartTime;
                ++this.finishRank;}

            if (this.swimmerD.elapsed < this.camera.position) {
                this.swimmerD.tick();
            } else if (this.swimmerD.pending == 0 && this.swimmerD.elapsed >= this.camera.position) {
                this.swimmerD.elapsed = this.camera.position;
                this.swimmerD.pending = this.finishRank;
                this.swimmerD.timeOffset = GameController.getTicks() - this.raceStartTime;
                --this.raceStartTime;
                ++this.finishRank;}

            if (this.swimmerE.elapsed < this.camera.position) {
                this.swimmerE.tick();
            } else if (this.swimmerE.pending == 0 && this.swimmerE.elapsed >= this.camera.position) {
                this.swimmerE.elapsed = this.camera.position;
                this.swimmerE.pending = this.finishRank;
                this.swimmerE.timeOffset = GameController.getTicks() - this.raceStartTime;
                --this.raceStartTime;
                ++this.finishRank;}

            // All five swimmers have finished
            if (this.finishRank == 6) {
                // The player's computeTarget is the score, and it replaces the value stored for
                // host.zOrder only when it is higher.
                int score = this.mainSwimmer.computeTarget();
                if (GameUtil.scores[this.host.zOrder] < score) {
                    GameUtil.scores[this.host.zOrder] = score;
                }

                this.host.battleScene = new ChartPanel(this.host);
                this.host.battleScene.buildChart();
                this.host.state = 1;
            }
        } else {
            // The start light is stepped until it reports finished; its images are released at
            // that point, because render draws it only before the start.
            this.startGate.advance();
            if (this.startGate.isFinished()) {
                this.raceStarted = true;
                this.startGate.releaseImages();
                this.raceStartTime = GameController.getTicks();
            }
        }
    }

    /**
     * Swimmers and buoy rows are drawn alternately from the top lane (B) down to the bottom lane
     * (E), so each row is painted over the one above it.
     */
    public final void render(Graphics g) {
        if (this.useAltBackground) {
            this.background.paintSky(g);
        } else {
            this.background.paintScene(g, this.camera.offset);
        }

        this.camera.draw(g);
        this.swimmerB.draw(g, this.camera.xAt(this.swimmerB.elapsed), this.laneYB);
        this.buoyA.draw(g, this.camera.offset);
        this.swimmerC.draw(g, this.camera.xAt(this.swimmerC.elapsed), this.laneYC);
        this.buoyB.draw(g, this.camera.offset);
        this.mainSwimmer.draw(g, this.camera.xAt(this.mainSwimmer.elapsed), this.laneYA);
        this.buoyC.draw(g, this.camera.offset);
        this.swimmerD.draw(g, this.camera.xAt(this.swimmerD.elapsed), this.laneYD);
        this.buoyD.draw(g, this.camera.offset);
        this.swimmerE.draw(g, this.camera.xAt(this.swimmerE.elapsed), this.laneYE);

        // Tiled every 6 pixels with anchor 36 (LEFT|BOTTOM), so the strip hangs up from the
        // screen's bottom edge.
        for(int x = 0; x < Core.Game.screenWidth; x += 6) {
            g.drawImage(this.waterBottomImage, x, Core.Game.screenHeight, 36);
        }

        // The remaining distance is 150 minus the player's elapsed value converted by
        // framesToSeconds, then rounded by roundToHundredth.
        double distance = 150.0 - GameUtil.framesToSeconds(this.mainSwimmer.elapsed);
        double meters = GameUtil.roundToHundredth(distance, 2);
        GameUtil.drawTextWithColor(g, meters + "m", Core.Game.screenWidth - 10, Core.Game.screenHeight - 10 - 15, 1, 255);
        if (!this.raceStarted) {
            this.startGate.draw(g, Core.Game.screenWidth / 2, Core.Game.screenHeight - 200);
        }

        // The doping icon and its count show only when NumberRenderer.score is positive, at the
        // top left, where a touch with x ≤ 60 calls strokeLeft.
        if (NumberRenderer.score > 0) {
            g.drawImage(this.dopingItemImage, 5, 5, 20);
            NumberRenderer.drawNumber(g, NumberRenderer.score, 40, 14, 0, false);
        }

        // Anchor 24 is RIGHT|TOP, which places the pause button in the top-right corner that
        // onTouch treats as the menu zone.
        g.drawImage(this.pauseButtonImage, Core.Game.screenWidth - 10, 10, 24);
    }

    // Input handlers
    public final void queueTap() {
        // Ignored while update is inside updateSpeed.
        if (!this.handlingTap) {
            this.pendingTap = true;
        }
    }

    // Spends one credit on a boost; the credit is refunded if the boost fails
    public final void strokeLeft() {
        // Needs at least one credit and a mainSwimmer, which releaseResources sets to null.
        if (GameUtil.getCredits() > 0 && this.mainSwimmer != null) {
            GameUtil.setCredits(GameUtil.getCredits() - 1);

            try {
                this.mainSwimmer.flash(150);
            } catch (Exception e) {
                GameUtil.setCredits(GameUtil.getCredits() + 1);
                e.printStackTrace();
            }

        }
    }

    public static void openMenu() {
        Core.Game.screenManager.setScreen((short)7, true);
    }

    public final void onTouch(int x, int y) {
        // The top 60 pixels hold two buttons: x ≤ 60 is the boost and x ≥ screenWidth − 60 is the
        // menu. On a 240-wide screen, a touch at x 61–179 in that strip, or any touch lower down,
        // is taken as a swim tap.
        if (y < 60) {
            if (x <= 60) {
                this.strokeLeft();
                return;
            }

            if (x >= Core.Game.screenWidth - 60) {
                openMenu();
                return;
            }
        }

        if (!this.handlingTap) {
            this.pendingTap = true;
        }

    }
}
