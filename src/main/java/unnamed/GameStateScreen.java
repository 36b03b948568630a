/*
 * Routes the game's per-tick update, painting and each input callback to one of five screens,
 * chosen by the int field state, and moves state between them. reset builds introScreen,
 * raceScreen and the scrolling help panel. chartPanel and resultScreen are created on first use by
 * showPlayScreen and showResult. From the starting STATE_HELP, pause moves to STATE_HELP_SCROLL
 * once introScreen reports finished, and to STATE_MENU once the help panel is marked active.
 * showResult and showPlayScreen switch to STATE_RESULT and STATE_PLAY. resume releases the
 * resources of every screen built so far.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Responsible for managing the flow between different screens, such as moving from the menu to the playing section or the results
public final class GameStateScreen extends GameEntity {

    /**
     * Each dispatcher below compares state against these values with ==. STATE_HELP shows
     * introScreen, STATE_HELP_SCROLL the wrapped help text, STATE_MENU raceScreen, STATE_PLAY
     * chartPanel and STATE_RESULT resultScreen.result.
     */
    public static final int STATE_MENU = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_HELP = 2;
    public static final int STATE_HELP_SCROLL = 3;
    public static final int STATE_RESULT = 4;

    /**
     * Built in reset. In STATE_HELP_SCROLL, paint first draws helpScreen.scene.raceScreen as the
     * background behind the hint and the text panel.
     */
    public RaceScreen raceScreen;
    /**
     * Stays null until showPlayScreen. In this file only showPlayScreen sets STATE_PLAY, and it
     * builds the panel first, so the STATE_PLAY branches can use it.
     */
    private SummaryChartPanel chartPanel;
    /**
     * Stays null until showResult. That method builds it before setting STATE_RESULT, so the
     * STATE_RESULT branches can rely on it.
     */
    public TurnResolver resultScreen;
    private ScrollState helpScreen;

    /**
     * Built and entered in reset. It receives the ticks, paints and inputs while state is
     * STATE_HELP, and it is released once its finished flag is seen.
     */
    private DopingShop introScreen;

    /**
     * The first state shown after reset. Its screen is introScreen, so reset must run before the
     * first pause or paint.
     */
    public int state = GameStateScreen.STATE_HELP;

    /**
     * Builds introScreen, raceScreen and helpScreen. chartPanel and resultScreen are built later,
     * on first use. The help panel is centred: with screenWidth 240, panelWidth is 120 and panelX is 60,
     * so the panel spans x 60 to 180.
     */
    public final void reset() {
        String helpText;

        // enter() runs right after construction, so the intro screen is ready before the first
        // tick reaches it.
        this.introScreen = new DopingShop();
        this.introScreen.enter();

        this.raceScreen = new RaceScreen(this);
        this.raceScreen.loadImages();

        // New HelpScreen
        this.helpScreen = new ScrollState(this);
        // The arrow icon is loaded only while it is still null. If loading fails, the stack trace
        // is printed and icon stays null.
        if (this.helpScreen.icon == null) {
            try {
                this.helpScreen.icon = Image.createImage("/bt_back.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.helpScreen.overlay = new HighscoreBanner();
        // Sets the panel width to half the screen width. panelX then centres the panel
        // horizontally.
        this.helpScreen.panelWidth = Core.Game.screenWidth / 2;
        this.helpScreen.panelX = (Core.Game.screenWidth - this.helpScreen.panelWidth) / 2;
        // The key-based help text is the default. It is replaced below on devices that report a
        // pointer.
        helpText = "- Khi ng\u01b0\u1eddi ch\u01a1i nh\u1ea5n OK/ph\u00edm 5 tr\u00ean \u0111i\u1ec7n tho\u1ea1i li\u00ean t\u1ee5c t\u01b0\u01a1ng \u1ee9ng ho\u1eb7c h\u01a1n s\u1ed1 l\u1ea7n nh\u1ea5n ph\u00edm m\u00e0 m\u1ee9c \u0111\u00f3 quy \u0111\u1ecbnh th\u00ec v\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh s\u1ebd \u0111\u1ed5i m\u00e0u.\n- Sau khi nh\u1ea5n ph\u00edm thao t\u00e1c \u0111\u00fang s\u1ed1 l\u1ea7n y\u00eau c\u1ea7u c\u1ee7a m\u1ee9c ti\u1ebfp theo th\u00ec ng\u01b0\u1eddi ch\u01a1i s\u1ebd nh\u1ea5n phim L\u00caN/ph\u00edm 2 \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e2ng t\u1ea1 l\u00ean \u0111\u1ec3 n\u00e2ng t\u1ea1 t\u1edbi m\u1ee9c ti\u1ebfp theo.\n- V\u00f2ng tr\u00f2n \u0111\u00f3 \u0111\u01b0\u1ee3c chia th\u00e0nh 6 m\u00e0u kh\u00e1c nhau \u1ee9ng v\u1edbi m\u1ed7i m\u1ee9c n\u00e2ng t\u1ea1:\n + M\u1ee9c 1: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh M\u00c0U XANH LAM NH\u1ea0T, ng\u01b0\u1eddi ch\u01a1i \u1edf t\u01b0 th\u1ebf s\u1eb3n sang n\u00e2ng t\u1ea1.\n + M\u1ee9c 2: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH \u0110\u1eacM, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang g\u1ed1i.\n + M\u1ee9c 3: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH L\u00c1 CHU\u1ed0I, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang h\u00f4ng.\n + M\u1ee9c 4: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH N\u00c2U, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang ng\u1ef1c.\n + M\u1ee9c 5: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u V\u00c0NG, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang c\u1ed5.\n + M\u1ee9c 6: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u N\u00c2U \u0110\u1eacM, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c n\u00e2ng l\u00ean cao.\n- C\u00e0ng lo\u1ea1i \u0111\u01b0\u1ee3c nhi\u1ec1u \u0111\u1ed1i th\u1ee7 b\u1ea1n c\u00e0ng \u0111\u01b0\u1ee3c nhi\u1ec1u \u0111i\u1ec3m";

        // On pointer devices, paint reads the fields below as the geometry of a touch hint. In one
        // phase a strip is drawn at x cols, y 0, width itemWidth, height gap, and a band at x 0, y
        // anchorX, width itemHeight, height columns. The other phase fills from y anchorY with
        // height rowLength. On a 240x320 screen the strip is 120x60 at x 60, the band is 240x100
        // at y 60, and the lower fill is 240x160 starting at the divider y 160.
        if (Core.Game.hasPointer) {
            helpText = "- Khi ng\u01b0\u1eddi ch\u01a1i ch\u1ea1m v\u00e0o n\u1eeda d\u01b0\u1edbi m\u00e0n h\u00ecnh li\u00ean t\u1ee5c t\u01b0\u01a1ng \u1ee9ng ho\u1eb7c h\u01a1n s\u1ed1 l\u1ea7n ch\u1ea1m m\u00e0 m\u1ee9c \u0111\u00f3 quy \u0111\u1ecbnh th\u00ec v\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh s\u1ebd \u0111\u1ed5i m\u00e0u.\n- Sau khi v\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh chuy\u1ec3n sang m\u00e0u m\u1ee9c ti\u1ebfp theo th\u00ec ng\u01b0\u1eddi ch\u01a1i s\u1ebd ch\u1ea1m v\u00e0o n\u1eeda m\u00e0n h\u00ecnh tr\u00ean \u0111\u1ec3 th\u1ef1c hi\u1ec7n thao t\u00e1c n\u00e2ng t\u1ea1 l\u00ean \u0111\u1ec3 n\u00e2ng t\u1ea1 t\u1edbi m\u1ee9c ti\u1ebfp theo.\n- V\u00f2ng tr\u00f2n \u0111\u00f3 \u0111\u01b0\u1ee3c chia th\u00e0nh 6 m\u00e0u kh\u00e1c nhau \u1ee9ng v\u1edbi m\u1ed7i m\u1ee9c n\u00e2ng t\u1ea1:\n + M\u1ee9c 1: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh M\u00c0U XANH LAM NH\u1ea0T, ng\u01b0\u1eddi ch\u01a1i \u1edf t\u01b0 th\u1ebf s\u1eb3n sang n\u00e2ng t\u1ea1.\n + M\u1ee9c 2: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH \u0110\u1eacM, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang g\u1ed1i.\n + M\u1ee9c 3: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH L\u00c1 CHU\u1ed0I, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang h\u00f4ng.\n + M\u1ee9c 4: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u XANH N\u00c2U, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang ng\u1ef1c.\n + M\u1ee9c 5: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u V\u00c0NG, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c ngang c\u1ed5.\n + M\u1ee9c 6: V\u00f2ng tr\u00f2n s\u1ee9c m\u1ea1nh m\u00e0u N\u00c2U \u0110\u1eacM, \u1edf m\u1ee9c n\u00e0y nh\u00e2n v\u1eadt \u0111ang n\u00e2ng t\u1ea1 \u1edf m\u1ee9c n\u00e2ng l\u00ean cao.\n- C\u00e0ng lo\u1ea1i \u0111\u01b0\u1ee3c nhi\u1ec1u \u0111\u1ed1i th\u1ee7 b\u1ea1n c\u00e0ng \u0111\u01b0\u1ee3c nhi\u1ec1u \u0111i\u1ec3m";
            this.helpScreen.cols = 60;
            this.helpScreen.rows = 0;
            this.helpScreen.focusIndex = 0;
            this.helpScreen.anchorX = 60;
            this.helpScreen.anchorY = Core.Game.screenHeight / 2;
            this.helpScreen.itemWidth = Core.Game.screenWidth - 120;
            this.helpScreen.itemHeight = Core.Game.screenWidth;
            this.helpScreen.gap = 60;
            this.helpScreen.columns = (Core.Game.screenHeight / 2) - 60;
            this.helpScreen.rowLength = Core.Game.screenHeight / 2;
            // spacing picks the hint phase: 1 for the lower-half picture, 0 for the top strip and
            // the band. padding counts the ticks in pause. Because spacing starts at 1, the
            // lower-half hint is shown first.
            this.helpScreen.spacing = 1;
            this.helpScreen.padding = 0;

            // The frames are loaded only once, from /help/touch_1.png and /help/touch_2.png. A
            // failed load prints the trace, and any slot not yet filled stays null.
            if (this.helpScreen.frames == null) {
                try {
                    this.helpScreen.frames = new Image[2];
                    for (int i = 0; i < this.helpScreen.frames.length; i++) {
                        this.helpScreen.frames[i] = Image.createImage(new StringBuffer().append("/help/touch_").append(i + 1). append(".png").toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Restarts the hint animation at its first frame, with the paint counter cleared.
            this.helpScreen.frameCount = 0;
            this.helpScreen.frameIndex = 0;
        }

        // With screenHeight 320, panelHeight is 280 and panelY is 20.
        this.helpScreen.panelHeight = Core.Game.screenHeight - 40;
        this.helpScreen.panelY = (Core.Game.screenHeight - this.helpScreen.panelHeight) / 2;
        // Called only after panelWidth and panelHeight have their final values, because the
        // overlay is built to that size.
        this.helpScreen.overlay.buildPanel(this.helpScreen.panelWidth, this.helpScreen.panelHeight);
        // Lines are wrapped to 20 px less than panelWidth. position is the first visible line. labelIndex
        // to labelCount is the vertical band lines are drawn in, and step is how many 15 px lines
        // fit in it.
        this.helpScreen.labels = GameUtil.wrapText(helpText, this.helpScreen.panelWidth - 20, true);
        this.helpScreen.position = 0;
        this.helpScreen.labelIndex = this.helpScreen.panelY;
        this.helpScreen.labelCount = (this.helpScreen.panelY + this.helpScreen.panelHeight) - 30;
        this.helpScreen.step = (this.helpScreen.labelCount - this.helpScreen.labelIndex) / 15;
        // With panelY 20 and panelHeight 280, labelIndex is 20, labelCount is 270 and step is 250
        // / 15 = 16. Thirty wrapped lines then give maxPosition 30 - 16 + 1 = 15.
        this.helpScreen.maxPosition = (this.helpScreen.labels.length - this.helpScreen.step) + 1;
        // Text shorter than one page gives zero or less, which is clamped to 1. paint then draws
        // no down arrow while position is 0.
        if (this.helpScreen.maxPosition <= 0) {
            this.helpScreen.maxPosition = 1;
        }

    }

    /**
     * Releases the resources of each screen that exists. The null checks are needed because
     * chartPanel and resultScreen are built lazily and every field is null before reset. Nothing
     * is rebuilt here. Only reset creates new introScreen, raceScreen and helpScreen objects.
     */
    public final void resume() {
        if (this.raceScreen != null) {
            this.raceScreen.releaseImages();
        }
        if (this.resultScreen != null) {
            this.resultScreen.result.releaseResources();
        }
        if (this.chartPanel != null) {
            this.chartPanel.releaseResources();
        }
        if (this.helpScreen != null) {
            this.helpScreen.release();
        }
        if (this.introScreen != null) {
            this.introScreen.release();
        }
    }

    /**
     * Runs one update tick for the current state's screen. Only the STATE_HELP and
     * STATE_HELP_SCROLL branches change state here. An exception thrown by a screen is caught,
     * which ends this tick.
     */
    public final void pause() {
        try {
            if (this.state == GameStateScreen.STATE_MENU) {
                this.raceScreen.update();
            } else if (this.state == GameStateScreen.STATE_RESULT) {
                this.resultScreen.result.update();
            } else if (this.state == GameStateScreen.STATE_PLAY) {
                this.chartPanel.update();
            } else if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
                // The local copy only shortens the field accesses below. It points at the same
                // ScrollState.
                ScrollState helpScreen = this.helpScreen;
                // Toggles the touch hint every five seconds
                if (++helpScreen.padding > (GameUtil.fps * 5)) {
                    helpScreen.padding = 0;
                    // Incrementing from 1 gives 2, which resets to 0, and incrementing from 0
                    // gives 1. spacing therefore alternates between the two hint phases each time
                    // padding passes fps * 5.
                    if (++helpScreen.spacing > 1) {
                        helpScreen.spacing = 0;
                    }
                }

                // active is set by touching the bottom-right 60 px corner or by start. Leaving
                // stops bgMusic when music is on and switches to the menu.
                if (this.helpScreen.active) {
                    // The help panel is released before the switch, so the STATE_MENU branches no
                    // longer depend on its images.
                    this.helpScreen.release();
                    if (GameUtil.musicOn) {
                        GameUtil.bgMusic.stop();
                    }
                    this.state = GameStateScreen.STATE_MENU;
                }
            } else if (this.state == GameStateScreen.STATE_HELP) {
                // The intro advances one tick. Once it reports finished, it is released and the
                // help text prepared in reset takes over.
                this.introScreen.tick();
                if (this.introScreen.finished) {
                    this.introScreen.release();
                    this.state = GameStateScreen.STATE_HELP_SCROLL;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the current state's screen. In STATE_HELP_SCROLL it layers, in order, the race screen,
     * the pointer-only touch hint, the panel background, the overlay, the visible text lines, the
     * scroll arrows and the back icon. The animation counters advance here, so their speed follows
     * the paint rate, not the tick rate.
     */
    public final void paint(Graphics g) {
        try {
            if (this.state == GameStateScreen.STATE_MENU) {
                this.raceScreen.paint(g);
            } else if (this.state == GameStateScreen.STATE_RESULT) {
                this.resultScreen.result.render(g);
            } else if (this.state == GameStateScreen.STATE_PLAY) {
                this.chartPanel.paint(g);
            } else {
                if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
                    ScrollState helpScreen = this.helpScreen;
                    helpScreen.scene.raceScreen.paint(g);
                    // The touch hint is drawn only on pointer devices. Its two phases follow
                    // spacing, which pause flips.
                    if (Core.Game.hasPointer) {
                        if (helpScreen.spacing == 0) {
                            GameUtil.fillTiledImage(g, helpScreen.cols, 0, helpScreen.itemWidth, helpScreen.gap);
                            GameUtil.fillTiledImage(g, 0, helpScreen.anchorX, helpScreen.itemHeight, helpScreen.columns);
                            g.drawImage(helpScreen.frames[helpScreen.frameIndex], Core.Game.screenWidth / 2, helpScreen.panelY - 30, Graphics.HCENTER | Graphics.BOTTOM);
                            // frameCount counts paints. Incrementing it from 3 gives 4, which
                            // resets it and advances frameIndex, so the picture changes every
                            // fourth paint and wraps after the last loaded frame.
                            if (++helpScreen.frameCount > 3) {
                                helpScreen.frameCount = 0;
                                if (++helpScreen.frameIndex >= helpScreen.frames.length) {
                                    helpScreen.frameIndex = 0;
                                }
                            }
                            g.setColor(8752272);
                            // Outlines the two 60x60 top corners and draws the divider at anchorY,
                            // the half-height line that handleTouch also uses.
                            g.drawRect(0, 0, 60, 60);
                            g.drawRect(Core.Game.screenWidth - 60, 0, 60, 60);
                            g.drawLine(0, helpScreen.anchorY, 0 + Core.Game.screenWidth, helpScreen.anchorY);
                        } else {
                            GameUtil.fillTiledImage(g, 0, helpScreen.anchorY, helpScreen.itemHeight, helpScreen.rowLength);
                            // The hint frame's bottom-centre is placed 60 px in from the right and
                            // bottom edges. handleTouch treats the 60 px square in that corner as
                            // the exit zone.
                            g.drawImage(helpScreen.frames[helpScreen.frameIndex], Core.Game.screenWidth - 60, Core.Game.screenHeight - 60, Graphics.HCENTER | Graphics.BOTTOM);
                            if (++helpScreen.frameCount > 3) {
                                helpScreen.frameCount = 0;
                                if (++helpScreen.frameIndex >= helpScreen.frames.length) {
                                    helpScreen.frameIndex = 0;
                                }
                            }
                            g.setColor(8752272);
                            g.drawLine(0, helpScreen.anchorY, 0 + Core.Game.screenWidth, helpScreen.anchorY);
                        }
                    }
                    // The tiled background is inset by 1 px on every side, so the overlay painted
                    // at panelX and panelY frames it.
                    GameUtil.fillTiledImage(g, helpScreen.panelX + 1, helpScreen.panelY + 1, helpScreen.panelWidth - 2, helpScreen.panelHeight - 2);
                    helpScreen.overlay.paint(g, helpScreen.panelX, helpScreen.panelY);
                    // The y value moves down 15 px before each line, so the first line is drawn at
                    // labelIndex + 15. The loop stops once the next y would pass labelCount. With
                    // labelIndex 20 and labelCount 270, lines are drawn at y 35 through 260, which
                    // is sixteen lines, matching step.
                    int helpScreenLabelIndex = helpScreen.labelIndex;
                    for (int i = helpScreen.position; i < helpScreen.labels.length; i++) {
                        helpScreenLabelIndex += 15;
                        if (helpScreenLabelIndex > helpScreen.labelCount) {
                            break;
                        }
                        GameUtil.drawTextWithColor(g, helpScreen.labels[i], helpScreen.panelX + 5, helpScreenLabelIndex, 0, 255);
                    }
                    // Transform 5 is Sprite.TRANS_ROT90. This arrow sits above the panel top
                    // whenever the view is scrolled past the first line.
                    if (helpScreen.position != 0) {
                        g.drawRegion(helpScreen.icon, 0, 0, helpScreen.icon.getWidth(), helpScreen.icon.getHeight(), 5, Core.Game.screenWidth / 2, helpScreen.panelY, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    // Transform 6 is Sprite.TRANS_ROT270. This arrow hangs below the panel bottom
                    // while position is less than maxPosition - 1.
                    if (helpScreen.position < helpScreen.maxPosition - 1) {
                        g.drawRegion(helpScreen.icon, 0, 0, helpScreen.icon.getWidth(), helpScreen.icon.getHeight(), 6, Core.Game.screenWidth / 2, helpScreen.panelY + helpScreen.panelHeight, Graphics.HCENTER | Graphics.TOP);
                    }
                    // Transform 2 is Sprite.TRANS_MIRROR. iconShift cycles through 0 to 4 on each
                    // paint and shifts the icon by that many pixels.
                    g.drawRegion(helpScreen.icon, 0, 0, helpScreen.icon.getWidth(), helpScreen.icon.getHeight(), 2, Core.Game.screenWidth - 10 + helpScreen.iconShift, Core.Game.screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT);
                    if (++helpScreen.iconShift > 4) {
                        helpScreen.iconShift = 0;
                        return;
                    } else {
                        return;
                    }
                }
                // The intro screen paints itself while state is STATE_HELP.
                if (this.state == GameStateScreen.STATE_HELP) {
                    this.introScreen.paint(g);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This handler and the ones below route a single input to the current state's screen. A state
     * without a branch ignores that input.
     */
    public final void setTimeStep(long now) {
        if (this.state == GameStateScreen.STATE_MENU) {
            this.raceScreen.queueJump();
        } else if (this.state == GameStateScreen.STATE_PLAY) {
            this.chartPanel.toggleRunning();
        } else if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.activate();
        }
    }

    /**
     * In STATE_HELP_SCROLL this calls decrease, the same action as a touch in the upper half of
     * the screen.
     */
    public final void updateTime(long now) {
        if (this.state == GameStateScreen.STATE_MENU) {
            this.raceScreen.queueBoost();
        } else if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.selectUp();
        } else if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
            this.helpScreen.decrease();
        }
    }

    /**
     * In STATE_HELP_SCROLL this calls increase, the same action as a touch in the lower half
     * outside the exit corner.
     */
    public final void updateLate(long now) {
        if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.selectDown();
        } else if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
            this.helpScreen.increase();
        }
    }

    /**
     * Only the intro screen reacts to this input.
     */
    public final void stop() {
        if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.selectLeft();
        }
    }

    /**
     * Only the intro screen reacts to this input.
     */
    public final void updateFrame(long now) {
        if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.selectRight();
        }
    }

    /**
     * In STATE_RESULT any touch advances the stage, wherever it lands. In STATE_HELP_SCROLL, on a
     * 240x320 screen, y below 160 scrolls with decrease, x from 180 and y from 260 marks the panel
     * active, and any other point scrolls with increase.
     */
    public final void handleTouch(int x, int y, long now) {
        if (this.state == GameStateScreen.STATE_MENU) {
            this.raceScreen.handleTouch(x, y);
        } else if (this.state == GameStateScreen.STATE_RESULT) {
            this.resultScreen.advanceStage();
        } else if (this.state == GameStateScreen.STATE_PLAY) {
            this.chartPanel.onPointer(x, y);
        } else if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
            ScrollState helpScreen = this.helpScreen;
            if (y < Core.Game.screenHeight / 2) {
                helpScreen.decrease();
            } else if (y >= Core.Game.screenHeight - 60 && x >= Core.Game.screenWidth - 60) {
                // Only a flag is set here. The switch to STATE_MENU happens on the next pause
                // tick.
                helpScreen.active = true;
            } else {
                helpScreen.increase();
            }
        } else if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.pointerPressed(x, y);
        }
    }

    public final void start() {
        if (this.state == GameStateScreen.STATE_MENU) {
            this.raceScreen.quitToMenu();
        } else if (this.state == GameStateScreen.STATE_HELP_SCROLL) {
            // Sets the same exit flag as the corner touch. pause acts on it on its next tick.
            this.helpScreen.active = true;
        } else if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.buy();
        } else if (this.state == GameStateScreen.STATE_RESULT) {
            this.resultScreen.advanceStage();
        } else if (this.state == GameStateScreen.STATE_PLAY) {
            this.chartPanel.submitScore();
        }
    }

    /**
     * Routes this input to the race screen, the chart panel or the intro screen, depending on the
     * state.
     */
    public final void dispose() {
        if (this.state == GameStateScreen.STATE_MENU) {
            this.raceScreen.useDoping();
        } else if (this.state == GameStateScreen.STATE_PLAY) {
            this.chartPanel.goBack();
        } else if (this.state == GameStateScreen.STATE_HELP) {
            this.introScreen.cancel();
        }
    }

    /**
     * The result screen and its entries are built only on the first call. resolveTurn runs on
     * every call. With showPlay true, state ends as STATE_PLAY right after the turn is resolved,
     * so the result screen is not what gets drawn.
     */
    public final void showResult(boolean showPlay) {
        if (this.resultScreen == null) {
            this.resultScreen = new TurnResolver(this);
            this.resultScreen.buildEntries();
        }
        this.state = GameStateScreen.STATE_RESULT;
        this.resultScreen.resolveTurn();
        if (showPlay) {
            this.showPlayScreen();
        }
    }

    /**
     * The chart panel is created and initialised once. Later calls only switch the state back to
     * STATE_PLAY.
     */
    public final void showPlayScreen() {
        if (this.chartPanel == null) {
            this.chartPanel = new SummaryChartPanel(this);
            this.chartPanel.init();
        }
        this.state = GameStateScreen.STATE_PLAY;
    }
}
