/*
 * Shows the high score table over a backdrop and a tiled grass strip. reset lays out the panel and
 * loads images, tick slides the panel up and swings the back icon, and paint draws the ground,
 * then the translated panel with one row per score slot, then the untranslated back icon. Key 19
 * or a press in the bottom-left 40-pixel corner switches to screen 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen2 extends Core.Screen {
    private HighscoreBanner panel;
    private int panelX;
    private int panelY;
    private int rowHeight;
    private int panelWidth;
    private Image backIcon;
    private int backX;
    private int backY;
    private int bounce;
    private int tickCounter;
    private Image titleImage;
    private Backdrop background;
    private Image bottomGrass;
    private Image topGrass;
    private Image divider;
    private int grassY;

    public final void reset() {
        // distance starts at 100 and tick lowers it by 10 per call, so paint's vertical
        // translation slides the panel up into place over 10 ticks.
        GameUtil.scrollOffset = 0.0D;
        GameUtil.distance = 100.0D;
        this.rowHeight = 20;
        this.panelWidth = 280;
        this.panelX = Core.Game.screenWidth / 2 - this.panelWidth / 2;
        this.panelY = 30;
        this.backX = 10;
        this.backY = Core.Game.screenHeight - 10;
        this.bounce = 3;
        this.panel = new HighscoreBanner();
        // Panel height is 20 pixels per score slot plus 30; for example, 5 slots give 130.
        this.panel.buildPanel(this.panelWidth, GameUtil.highScores.length * this.rowHeight + 30);

        try {
            // Grass images load only once and survive releaseResources, which clears just the
            // backdrop and the panel.
            if (this.bottomGrass == null) {
                this.bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
            }

            if (this.topGrass == null) {
                this.topGrass = Image.createImage("/map_chay/top_grass.png");
            }

            if (this.divider == null) {
                this.divider = Image.createImage("/map_chay/bis_line.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (this.background == null) {
            this.background = new Backdrop();
        }

        // grassY puts the stacked grass strip flush with the screen bottom, so all three grass
        // images must have loaded by this point.
        this.grassY = Core.Game.screenHeight - (this.topGrass.getHeight() + this.divider.getHeight() + this.bottomGrass.getHeight() - 1);
        this.background.initBuffer(this.grassY);

        try {
            this.backIcon = Image.createImage("/bt_back.png");
            Image.createImage("/bt_check.png");
            Image.createImage("/bt_cancel.png");
            this.titleImage = Image.createImage("/highscore/bang_thanh_tich_logo.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void tick() {
        ++this.tickCounter;
        // tickCounter reaches 7 before it resets, so the back icon's 3-pixel offset flips sign
        // every 7 ticks.
        if (this.tickCounter > 6) {
            this.tickCounter = 0;
            this.bounce = 0 - this.bounce;
        }

        GameUtil.distance -= 10.0D;
        if (GameUtil.distance <= 0.0D) {
            GameUtil.distance = 0.0D;
        }

    }

    public final void onKeyAction(int key) {
        try {
            switch(key) {
                case 19:
                    this.switchScreen((short)2);
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void onPointerPressed(int x, int y) {
        try {
            if (x <= 40 && y >= Core.Game.screenHeight - 40) {
                this.switchScreen((short)2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void paint(Graphics g) {
        if (this.background != null) {
            this.background.paintScene(g, 0);
        }

        int grassTop = this.grassY;
        // Ground strips repeat every 62 pixels across the width; the divider sits 13 pixels and
        // the bottom grass 34 pixels below grassTop.
        short tileWidth = 62;
        int lineY = grassTop + 13;
        int bottomY = lineY + 22 - 1;

        for (int x = 0; x < Core.Game.screenWidth; x += tileWidth) {
            g.drawImage(this.topGrass, x, grassTop, 0);
            g.drawImage(this.divider, x, lineY, 0);
            g.drawImage(this.bottomGrass, x, bottomY, 0);
        }

        g.translate((int)GameUtil.scrollOffset, (int)GameUtil.distance);
        // The fill covers the panel inset by one pixel on each side before the panel frame is
        // painted over it.
        GameUtil.fillTiledImage(g, this.panelX + 1, this.panelY + 1, this.panelWidth - 2, GameUtil.highScores.length * this.rowHeight + 30 - 2);
        if (this.panel != null) {
            this.panel.paint(g, this.panelX, this.panelY);
        }

        g.drawImage(this.titleImage, this.panelX + this.panelWidth / 2, this.panelY + 4, 33);

        for (int i = 0; i < GameUtil.highScores.length; ++i) {
            // Slots with score -1 or an empty name are skipped and leave a gap at their row; rows
            // sit 20 pixels apart, starting 15 below the panel top.
            if (GameUtil.highScores[i] != -1 && !GameUtil.highScoreNames[i].equals("")) {
                GameUtil.drawTextWithColor(g, i + 1 + ". " + GameUtil.highScoreNames[i], this.panelX + 10, this.panelY + 15 + i * this.rowHeight, 0, 13311);
                GameUtil.drawTextWithColor(g, " - ", this.panelX + 175, this.panelY + 15 + i * this.rowHeight, 2, 13311);
                GameUtil.drawTextWithColor(g, "" + GameUtil.highScores[i] + " \u0111i\u1ec3m", this.panelX + this.panelWidth - 10, this.panelY + 15 + i * this.rowHeight, 1, 13311);
            }
        }

        // Undoing the translation keeps the back icon at its fixed bottom-left spot; anchor 36 is
        // BOTTOM|LEFT.
        g.translate((int)(-GameUtil.scrollOffset), (int)(-GameUtil.distance));
        g.drawImage(this.backIcon, this.backX + this.bounce, this.backY, 36);
    }

    public final void releaseResources() {
        this.background = null;
        this.panel = null;
    }
}
