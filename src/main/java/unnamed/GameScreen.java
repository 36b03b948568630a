/*
 * Routes each frame update, paint, key and touch callback to one of four scenes chosen by state: 0
 * the swim race, 1 the chart panel, 2 the doping shop, and 3 a help overlay drawn on top of the
 * race. reset must run first, as it builds the shop, race and help screen and fills the help
 * layout fields. Control moves from the shop, once it reports finished, to the help overlay, and
 * from the overlay to the race once its visible flag is set by a tap or by start. resume releases
 * every scene that exists.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends GameEntity {

    /**
     * Starts at 2, so the shop is the first scene shown.
     */
    public int state = 2;
    public SwimRace worldScene;
    public ChartPanel battleScene;
    private DopingShop dopingScene;
    private LevelState helpScreen;
    
    public GameScreen() {
    }

    public final void reset() {
        this.dopingScene = new DopingShop();
        this.dopingScene.enter();
        this.worldScene = new SwimRace(this);
        this.worldScene.initRace();
        this.helpScreen = new LevelState(this);
        LevelState help = this.helpScreen;
        if(help.icon == null) {
            try {
                help.icon = Image.createImage("/bt_back.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        help.scroll = new HighscoreBanner();
        // offsetX and offsetY are the help panel's size, width and height its top-left corner; on
        // a 320-pixel-wide screen the panel is 160 wide and starts at x 80.
        help.offsetX = Core.Game.screenWidth / 2;
        help.width = (Core.Game.screenWidth - help.offsetX) / 2;
        String hint = "Nh\u1ea5n ph\u00edm OK ho\u1eb7c ph\u00edm 5 th\u1eadt nhanh \u0111\u1ec3 b\u01a1i v\u1ec1 \u0111\u00edch";
        if(Core.Game.hasPointer) {
            hint = "Nh\u1ea5n ph\u00edm OK/ph\u00edm 5 ho\u1eb7c ch\u1ea1m v\u00e0o gi\u1eefa m\u00e0n h\u00ecnh th\u1eadt nhanh \u0111\u1ec3 b\u01a1i v\u1ec1 \u0111\u00edch";
            // These fields lay out the touch hint: the first fill covers x 60..width-60 over the
            // top 60 rows, the second covers everything below y 60. On 320x240 that is (60, 0,
            // 200, 60) and (0, 60, 320, 180), leaving only the two top 60x60 corners, which paint
            // outlines.
            help.delay = 0;
            help.speed = 60;
            help.angle = 0;
            help.alpha = 0;
            help.hits = 60;
            help.misses = Core.Game.screenWidth - help.speed * 2;
            help.lives = Core.Game.screenWidth;
            help.timer = help.speed;
            help.phase = Core.Game.screenHeight - help.speed;
            if(help.frames == null) {
                try {
                    help.frames = new Image[2];

                    for(int i = 0; i < help.frames.length; ++i) {
                        help.frames[i] = Image.createImage(new StringBuffer().append("/help/touch_").append(i + 1).append(".png").toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            help.step = 0;
            help.maxPhase = 0;
        }

        help.labels = GameUtil.wrapText(hint, help.offsetX - 20, true);
        // Text lines are 15 pixels apart and centered vertically; the panel is 40 pixels taller
        // than the text and centered too. Three lines on a 240-high screen give text from y 97, a
        // panel 85 high, and a panel top of 77.
        help.frameIndex = (Core.Game.screenHeight - help.labels.length * 15) / 2;
        help.offsetY = help.labels.length * 15 + 40;
        help.height = (Core.Game.screenHeight - help.offsetY) / 2;
        help.scroll.buildPanel(help.offsetX, help.offsetY);
        help.stage.worldScene.update();
    }

    public final void resume() {
        if(this.dopingScene != null) {
            this.dopingScene.release();
        }

        if(this.helpScreen != null) {
            this.helpScreen.releaseResources();
        }

        if(this.worldScene != null) {
            this.worldScene.releaseResources();
        }

        if(this.battleScene != null) {
            this.battleScene.releaseChart();
        }

    }

    /**
     * Exceptions from any scene are caught below, so a failing scene skips that frame instead of
     * ending the loop.
     */
    public final void pause() {
        try {
            if(this.state == 0) {
                this.worldScene.update();
            } else if(this.state == 1) {
                this.battleScene.startChart();
            } else if(this.state == 2) {
                this.dopingScene.tick();
                if(this.dopingScene.finished) {
                    this.dopingScene.release();
                    this.state = 3;
                }
            } else if(this.state == 3) {
                LevelState help = this.helpScreen;
                // delay cycles from 0 to 4 * fps; paint shades the touch areas only while it is
                // above 2 * fps, so the shading blinks on for the second half of each cycle.
                ++help.delay;
                if(help.delay > GameUtil.fps << 2) {
                    help.delay = 0;
                }

                // visible is set by a tap in the bottom-right 60x60 corner or by start; the
                // overlay is then released, music resumes if enabled, and the race takes over.
                if(this.helpScreen.visible) {
                    this.helpScreen.releaseResources();
                    if(GameUtil.musicOn) {
                        GameUtil.bgMusic.play();
                    }

                    this.state = 0;
                }
            }
        } catch (Exception e) {
            // errors during a frame update are ignored
        }
    }

    public final void paint(Graphics graphics) {
        try {
            if(this.state == 0) {
                this.worldScene.render(graphics);
            } else if(this.state == 1) {
                this.battleScene.drawChart(graphics);
            } else if(this.state == 2) {
                this.dopingScene.paint(graphics);
            } else if(this.state == 3) {
                LevelState help = this.helpScreen;
                help.stage.worldScene.render(graphics);
                if(Core.Game.hasPointer) {
                    // blink the touch areas
                    if(help.delay > GameUtil.fps << 1) {
                        GameUtil.fillTiledImage(graphics, help.speed, 0, help.misses, help.timer);
                        GameUtil.fillTiledImage(graphics, 0, help.hits, help.lives, help.phase);
                        graphics.setColor(8752272);
                        graphics.drawRect(0, 0, 60, 60);
                        graphics.drawRect(Core.Game.screenWidth - 60, 0, 60, 60);
                    }

                    // The hand image alternates between the two loaded frames, switching after
                    // every fourth paint.
                    graphics.drawImage(help.frames[help.maxPhase], Core.Game.screenWidth - 60, Core.Game.screenHeight - 60, 33);
                    ++help.step;
                    if(help.step > 3) {
                        help.step = 0;
                        ++help.maxPhase;
                        if(help.maxPhase >= help.frames.length) {
                            help.maxPhase = 0;
                        }
                    }
                }

                GameUtil.fillTiledImage(graphics, help.width + 1, help.height + 1, help.offsetX - 2, help.offsetY - 2);
                help.scroll.paint(graphics, help.width, help.height);
                int lineY = help.frameIndex;

                for(int i = 0; i < help.labels.length; ++i) {
                    GameUtil.drawTextWithColor(graphics, help.labels[i], help.width + 10, lineY, 0, 255);
                    lineY += 15;
                }

                // Same mirrored, one-pixel-per-paint jitter as the shop's back icon, anchored at
                // the bottom-right corner.
                graphics.drawRegion(help.icon, 0, 0, help.icon.getWidth(), help.icon.getHeight(), 2, Core.Game.screenWidth - 10 + help.frameCount, Core.Game.screenHeight - 10, 40);
                ++help.frameCount;
                if(help.frameCount > 4) {
                    help.frameCount = 0;
                }
            }
        } catch (Exception e) {
            // errors during painting are ignored
        }
    }

    public final void setTimeStep(long time) {
        // In the race this queues a tap, in the chart it steps the chart, and in the shop it opens
        // or confirms the overlay.
        if(this.state == 0) {
            this.worldScene.queueTap();
        } else if(this.state == 1) {
            this.battleScene.stepChart();
        } else if(this.state == 2) {
            this.dopingScene.activate();
        }

    }

    public final void updateTime(long time) {
        // This and the next three methods pass the shop's up, down, left and right moves on in
        // state 2 only; other states ignore them.
        if(this.state == 2) {
            this.dopingScene.selectUp();
        }

    }

    public final void updateLate(long time) {
        if(this.state == 2) {
            this.dopingScene.selectDown();
        }

    }

    public final void stop() {
        if(this.state == 2) {
            this.dopingScene.selectLeft();
        }

    }

    public final void updateFrame(long time) {
        if(this.state == 2) {
            this.dopingScene.selectRight();
        }

    }

    public final void handleTouch(int x, int y, long time) {
        if(this.state == 0) {
            this.worldScene.onTouch(x, y);
        } else if(this.state == 1) {
            this.battleScene.handleTouch(x, y);
        } else if(this.state == 2) {
            this.dopingScene.pointerPressed(x, y);
        } else if(this.state == 3) {
            LevelState help = this.helpScreen;
            // Matches the 60x60 bottom-right corner where the hand and back icon are drawn.
            if(y >= Core.Game.screenHeight - 60 && x >= Core.Game.screenWidth - 60) {
                help.visible = true;
            }
        }

    }

    public final void start() {
        // In the shop, buy with no overlay open sets finished, so this key also leaves the shop.
        if(this.state == 0) {
            SwimRace.openMenu();
        } else {
            if(this.state == 3) {
                this.helpScreen.visible = true;
            } else if(this.state == 2) {
                this.dopingScene.buy();
            } else if(this.state == 1) {
                this.battleScene.endDrag();
            }
        }

    }

    public final void dispose() {
        // In the shop this closes the confirmation overlay, unless a purchase is already in
        // progress.
        if(this.state == 0) {
            this.worldScene.strokeLeft();
        } else if(this.state == 1) {
            this.battleScene.beginDrag();
        } else if(this.state == 2) {
            this.dopingScene.cancel();
        }

    }

}
