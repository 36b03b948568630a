/*
 * Runs a purchase screen: seven item slots in a panel on the right, drawn over a tiled grass scene
 * with an animated character, an optional hint and a score readout. enter must run before tick or
 * paint, since it loads the images and computes the slot centers; release drops most of them, so
 * enter must run again before reuse. The arrow methods and pointerPressed move selectedItem,
 * activate opens a confirmation overlay, and buy sends one network request per confirmation.
 * confirmOpen and buyStatus together gate input: cancel works only at status 0, and tick closes
 * the overlay once status reaches 2 or 3.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DopingShop {
    private Image buyButtonImage;
    private Image backImage;
    private int backAnimFrame;
    /**
     * Centers {x, y} of the seven slots; the index order is shared by itemIcons, the rows of
     * itemData and the grid used by the select methods.
     */
    private int[][] itemSlots;
    private int slotHalfWidth;
    private int slotHalfHeight;
    /**
     * Index 0..6 into itemSlots, itemIcons and itemData.
     */
    private int selectedItem;
    private Image slotFrame;
    private Image[] itemIcons;
    private Image focusFrame;
    private Image checkIcon;
    private Image cancelIcon;
    private Image dopingItemIcon;
    private Image dopingTitleIcon;
    private Image[] animFrames;
    private String[] hintLines;
    private int animTimer;
    private int animIndex;
    /**
     * True only when at most one entry of GameUtil.scores is non-negative; it turns on the
     * left-side animation and the wrapped hint text.
     */
    private boolean hasHint;
    private boolean confirmOpen;
    private String[][] itemData;
    /**
     * 0 lets a new purchase start, 1 is set by buy while its request is out, and 2 or 3 are
     * cleared back to 0 by tick. It is package-visible, so code outside this class can set it.
     */
    int buyStatus;
    private int statusTimer;
    private HighscoreBanner panel;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private Backdrop background;
    private Image bottomGrass;
    private Image topGrass;
    private Image grassLine;
    private int groundY;
    private Image[] charFrames;
    private int groundDrawY;
    private int charFrame;
    private int charTimer;
    private int charTransform;
    private int charX;
    /**
     * Set by buy when no confirmation is open; the owning screen polls it to leave the shop.
     */
    public boolean finished = false;

    public DopingShop() {
        // Columns used below: [0] is parsed as the amount and shown in the question, [1] is shown
        // in the question, and [2] is the target passed to the network send.
        this.itemData = LoaderScreen.modeTable;
    }

    public final void enter() {
        this.panel = new HighscoreBanner();
        this.panelX = 100;
        this.panelY = 5;
        // The panel starts at x 100 and keeps a 5-pixel margin on the right and bottom; on a
        // 320x240 screen it is 215 wide and 230 high.
        this.panelWidth = Core.Game.screenWidth - this.panelX - 5;
        this.panelHeight = Core.Game.screenHeight - this.panelY - 5;
        this.panel.buildPanel(this.panelWidth, this.panelHeight);
        int count = 0;

        for(int i = 0; i < GameUtil.scores.length; ++i) {
            if(GameUtil.scores[i] >= 0) {
                ++count;
            }
        }

        this.hasHint = count <= 1;

        try {
            if(this.buyButtonImage == null) {
                this.buyButtonImage = Image.createImage("/doping/bt_mua.png");
            }

            if(this.backImage == null) {
                this.backImage = Image.createImage("/bt_back.png");
            }

            // Rebuilt on every enter, unlike the single images, which load only while null; its
            // seven entries match the seven slots.
            this.itemIcons = new Image[7];

            for(int i = 0; i < this.itemIcons.length; ++i) {
                this.itemIcons[i] = Image.createImage(new StringBuffer().append("/doping/x").append(i).append(".png").toString());
            }

            if(this.slotFrame == null) {
                this.slotFrame = Image.createImage("/doping/bang_x.png");
            }

            if(this.focusFrame == null) {
                this.focusFrame = Image.createImage("/doping/focus_bang_x.png");
            }

            if(this.checkIcon == null) {
                this.checkIcon = Image.createImage("/bt_check.png");
            }

            if(this.cancelIcon == null) {
                this.cancelIcon = Image.createImage("/bt_cancel.png");
            }

            if(this.dopingItemIcon == null) {
                this.dopingItemIcon = Image.createImage("/doping/doping_item.png");
            }

            if(this.dopingTitleIcon == null) {
                this.dopingTitleIcon = Image.createImage("/doping/doping.png");
            }

            // Shares the GameUtil.dopingIcons array rather than loading its own frames.
            if(this.hasHint && this.animFrames == null) {
                this.animFrames = GameUtil.dopingIcons;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(this.itemSlots == null) {
            // 3 columns by 3 rows of slot centers inside the panel
            int columnWidth = this.panelWidth / 4;
            // The rows share the panel height left after 30 pixels at the top and 40 at the
            // bottom. With a 215x230 panel: columnWidth 53, rowHeight 53, columns at x 153, 206
            // and 259, rows at y 56, 109 and 162, and slot 6 sits alone under slot 3.
            int rowHeight = (this.panelHeight - 30 - 40) / 3;
            int row1 = this.panelY + 25 + rowHeight / 2;
            int row2 = row1 + rowHeight;
            int row3 = row2 + rowHeight;
            this.itemSlots = new int[][]{{this.panelX + columnWidth, row1}, {this.panelX + (columnWidth << 1), row1}, {this.panelX + columnWidth * 3, row1}, {this.panelX + columnWidth, row2}, {this.panelX + (columnWidth << 1), row2}, {this.panelX + columnWidth * 3, row2}, {this.panelX + columnWidth, row3}};
            // Half sizes of a slot cell, used by pointerPressed to hit-test taps around each
            // center.
            this.slotHalfHeight = rowHeight / 2;
            this.slotHalfWidth = columnWidth / 2;
        }

        this.selectedItem = 0;
        if(this.hasHint) {
            String hint = "Nh\u1ea5n ph\u00edm Menu tr\u00e1i \u0111\u1ec3 d\u00f9ng thu\u1ed1c t\u0103ng l\u1ef1c";
            if(Core.Game.hasPointer) {
                hint = "Nh\u1ea5n ph\u00edm Menu tr\u00e1i ho\u1eb7c ch\u1ea1m v\u00e0o \u0111\u1ec3 d\u00f9ng thu\u1ed1c t\u0103ng l\u1ef1c";
            }

            // Wrapped to panelX - 14 pixels so the lines fit in the strip left of the panel.
            this.hintLines = GameUtil.wrapText(hint, this.panelX - 14, true);
        }

        this.confirmOpen = false;
        this.buyStatus = 0;
        try {
            if(this.bottomGrass == null) {
                this.bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
            }

            if(this.topGrass == null) {
                this.topGrass = Image.createImage("/map_chay/top_grass.png");
            }

            if(this.grassLine == null) {
                this.grassLine = Image.createImage("/map_chay/bis_line.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(this.background == null) {
            this.background = new Backdrop();
        }

        // Top of the three grass strips stacked up to the screen bottom. It reads the heights of
        // the grass images, so if their load threw, these fields are still null and this line
        // throws.
        this.groundY = Core.Game.screenHeight - (this.topGrass.getHeight() + this.grassLine.getHeight() + this.bottomGrass.getHeight() - 1);
        this.background.initBuffer(this.groundY);
        // Loaded only while null, so a change to GameUtil.selectedIndex shows only after release;
        // selectedIndex picks one of the five folder names, and frames 8 and 9 are loaded.
        if(this.charFrames == null) {
            try {
                this.charFrames = new Image[2];
                String[] characters = new String[]{"thoxanh", "vit", "cu", "cho", "thohong"};

                for(int i = 0; i < this.charFrames.length; ++i) {
                    this.charFrames[i] = Image.createImage(new StringBuffer().append("/nhanvat/").append(characters[GameUtil.selectedIndex]).append("/cuta/").append(i + 8).append(".png").toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.charFrame = 0;
        this.charTransform = 0;
        this.charTimer = 0;
        this.groundDrawY = Core.Game.screenHeight - 24;
        // In paint, charX and groundDrawY place the sprite's feet.
        this.charX = 50;
    }

    public final void tick() {
        // charTimer counts 0..7, so the character frame changes on every eighth tick; after both
        // frames have played, the sprite is randomly left as is (transform 0) or mirrored (Sprite
        // transform 2).
        ++this.charTimer;
        if(this.charTimer > 7) {
            this.charTimer = 0;
            ++this.charFrame;
            if(this.charFrame >= this.charFrames.length) {
                this.charFrame = 0;
                this.charTransform = GameUtil.rng.nextInt(2) == 0 ? 0 : 2;
            }
        }

        // A status of 2 or 3 stays on screen for 26 ticks, then the overlay closes and buying is
        // allowed again.
        if(this.confirmOpen && (this.buyStatus == 2 || this.buyStatus == 3)) {
            ++this.statusTimer;
            if(this.statusTimer > 25) {
                this.confirmOpen = false;
                this.statusTimer = 0;
                this.buyStatus = 0;
            }
        }

    }

    public final void paint(Graphics graphics) {
        this.background.paintScene(graphics, 0);
        int topY = this.groundY;
        // The strip offsets are fixed: the line strip 13 pixels below the top strip and the bottom
        // strip 21 below the line, repeated every 62 pixels across the width.
        int lineY = topY + 13;
        int bottomY = lineY + 22 - 1;

        for(int x = 0; x < Core.Game.screenWidth; x += 62) {
            graphics.drawImage(this.topGrass, x, topY, 0);
            graphics.drawImage(this.grassLine, x, lineY, 0);
            graphics.drawImage(this.bottomGrass, x, bottomY, 0);
        }

        Image frame = this.charFrames[this.charFrame];
        // Anchor 33 (HCENTER | BOTTOM) stands the sprite's feet on charX, groundDrawY, and
        // charTransform mirrors it when set to 2.
        graphics.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), this.charTransform, this.charX, this.groundDrawY, 33);
        // The panel interior is filled first so the panel frame painted next lies on top of it.
        GameUtil.fillTiledImage(graphics, this.panelX + 1, this.panelY + 1, this.panelWidth - 2, this.panelHeight - 2);
        this.panel.paint(graphics, this.panelX, this.panelY);
        int centerX = Core.Game.screenWidth / 2;
        graphics.drawImage(this.dopingTitleIcon, this.panelX + this.panelWidth / 2, this.panelY + 5, 17);

        for(int i = 0; i < this.itemSlots.length; ++i) {
            int slotX = this.itemSlots[i][0];
            int slotY = this.itemSlots[i][1];
            graphics.drawImage(this.slotFrame, slotX, slotY, 3);
            graphics.drawImage(this.itemIcons[i], slotX, slotY, 3);
            if(i == this.selectedItem) {
                graphics.drawImage(this.focusFrame, slotX, slotY, 3);
            }
        }

        graphics.drawImage(this.dopingItemIcon, 5, 5, 0);
        NumberRenderer.drawNumber(graphics, NumberRenderer.score, 40, 14, 0, false);
        if(this.hasHint) {
            // This animation steps in paint, not tick: the frame index advances on every third
            // paint and wraps at the end of animFrames.
            graphics.drawImage(this.animFrames[this.animIndex], 19, 55, 33);
            ++this.animTimer;
            if(this.animTimer > 2) {
                this.animTimer = 0;
                ++this.animIndex;
                if(this.animIndex >= this.animFrames.length) {
                    this.animIndex = 0;
                }
            }

            int hintY = 60;

            for(int i = 0; i < this.hintLines.length; ++i) {
                GameUtil.drawTextWithColor(graphics, this.hintLines[i], 5, hintY, 0, 255);
                hintY += 10;
            }
        }

        if(this.confirmOpen) {
            // darken everything except the selected slot
            int focusLeft = this.itemSlots[this.selectedItem][0] - 16;
            int focusTop = this.itemSlots[this.selectedItem][1] - 16;
            int focusRight = focusLeft + 32;
            int focusBottom = focusTop + 32;
            GameUtil.fillTiledImage(graphics, 0, 0, Core.Game.screenWidth, focusTop);
            GameUtil.fillTiledImage(graphics, 0, focusBottom, Core.Game.screenWidth, Core.Game.screenHeight - focusBottom);
            GameUtil.fillTiledImage(graphics, 0, focusTop, focusLeft, focusBottom - focusTop);
            GameUtil.fillTiledImage(graphics, focusRight, focusTop, Core.Game.screenWidth - focusRight, focusBottom - focusTop);
            int centerY = Core.Game.screenHeight / 2;
            String question = new StringBuffer().append("B\u1ea1n mu\u1ed1n mua ").append(this.itemData[this.selectedItem][0]).append(" thu\u1ed1c t\u0103ng l\u1ef1c (").append(this.itemData[this.selectedItem][1]).append("\u0111) kh\u00f4ng?").toString();
            GameUtil.drawTextWithColor(graphics, question, centerX, centerY, 2, 16711680);
            // Anchor 20 (LEFT | TOP) puts cancel to the right of centerX - 80 and anchor 24 (RIGHT
            // | TOP) puts check to the left of centerX + 80, both 35 below center, inside the band
            // pointerPressed splits at centerX.
            graphics.drawImage(this.cancelIcon, centerX - 80, centerY + 35, 20);
            graphics.drawImage(this.checkIcon, centerX + 80, centerY + 35, 24);
        } else {
            graphics.drawImage(this.buyButtonImage, centerX, Core.Game.screenHeight - 20, 33);
            // The back icon is drawn mirrored with its right-bottom corner near the screen corner,
            // and its x shifts by backAnimFrame 0..4, moving one pixel per paint.
            graphics.drawRegion(this.backImage, 0, 0, this.backImage.getWidth(), this.backImage.getHeight(), 2, Core.Game.screenWidth - 20 + this.backAnimFrame, Core.Game.screenHeight - 20, 40);
            ++this.backAnimFrame;
            if(this.backAnimFrame > 4) {
                this.backAnimFrame = 0;
            }
        }

        // The status message replaces nothing else; it is drawn over whatever the overlay or
        // buttons left at the bottom-left.
        if(this.buyStatus == 1) {
            GameUtil.drawTextWithColor(graphics, "\u0110ang mua thu\u1ed1c t\u0103ng l\u1ef1c...", 10, Core.Game.screenHeight - 20, 0, 0);
        } else if(this.buyStatus == 2) {
            GameUtil.drawTextWithColor(graphics, "Mua thu\u1ed1c t\u0103ng l\u1ef1c th\u00e0nh c\u00f4ng", 10, Core.Game.screenHeight - 20, 0, 0);
        } else if(this.buyStatus == 3) {
            GameUtil.drawTextWithColor(graphics, "Mua thu\u1ed1c t\u0103ng l\u1ef1c th\u1ea5t b\u1ea1i", 10, Core.Game.screenHeight - 20, 0, 0);
        }

    }

    /**
     * Dropping these forces enter to reload them; dopingItemIcon and dopingTitleIcon are kept and
     * reused by the next enter.
     */
    public final void release() {
        this.buyButtonImage = null;
        this.backImage = null;
        this.itemSlots = null;
        this.slotFrame = null;
        this.itemIcons = null;
        this.focusFrame = null;
        this.checkIcon = null;
        this.cancelIcon = null;
        this.background = null;
        this.bottomGrass = null;
        this.topGrass = null;
        this.grassLine = null;
        this.panel = null;
        this.charFrames = null;
        this.animFrames = null;
        this.hintLines = null;
    }

    /**
     * With the overlay open, only taps with y from centerY to centerY + 60 count: left of centerX
     * cancels and right of it buys, while x exactly at centerX does nothing. Otherwise the bottom
     * 60 rows act as buttons, and the rest of the screen hit-tests the slots, where a first tap
     * selects a slot and a second tap on it opens the overlay.
     */
    public final void pointerPressed(int x, int y) {
        if(this.confirmOpen) {
            int centerX = Core.Game.screenWidth / 2;
            int buttonY = Core.Game.screenHeight / 2;
            buttonY += 30;
            if(buttonY - 30 <= y && y <= buttonY + 30) {
                if(x < centerX) {
                    this.cancel();
                } else if(x > centerX) {
                    this.buy();
                }
            }
        } else if(y > Core.Game.screenHeight - 60) {
            int centerX = Core.Game.screenWidth / 2;
            if(centerX - 30 <= x && x < centerX + 30) {
                this.activate();
            } else if(x >= Core.Game.screenWidth - 60) {
                // With the overlay closed, buy only sets finished, so this corner leaves the shop.
                this.buy();
            }
        } else {
            for(int i = 0; i < this.itemSlots.length; ++i) {
                int slotX = this.itemSlots[i][0];
                int slotY = this.itemSlots[i][1];
                if(slotX - this.slotHalfWidth <= x && x < slotX + this.slotHalfWidth && slotY - this.slotHalfHeight <= y && y < slotY + this.slotHalfHeight) {
                    if(this.selectedItem == i) {
                        this.activate();
                    } else {
                        this.selectedItem = i;
                    }
                    break;
                }
            }
        }

    }

    /**
     * Slots form the grid 0 1 2 / 3 4 5 / 6; moves stay inside a row without wrapping, so slots 0,
     * 3 and 6 stay put. All four select methods do nothing while the overlay is open.
     */
    public final void selectLeft() {
        if(!this.confirmOpen) {
            switch(this.selectedItem) {
            case 1:
                this.selectedItem = 0;
                break;
            case 2:
                this.selectedItem = 1;
                break;
            case 4:
                this.selectedItem = 3;
                break;
            case 5:
                this.selectedItem = 4;
            }
        }

    }

    public final void selectRight() {
        if(!this.confirmOpen) {
            switch(this.selectedItem) {
            case 0:
                this.selectedItem = 1;
                break;
            case 1:
                this.selectedItem = 2;
                break;
            case 3:
                this.selectedItem = 4;
                break;
            case 4:
                this.selectedItem = 5;
            }
        }

    }

    public final void selectUp() {
        if(!this.confirmOpen) {
            switch(this.selectedItem) {
            // Case 3 falls through the empty cases into the default break, so it only moves to
            // slot 0; slots 0..2 have nothing above.
            case 3:
                this.selectedItem = 0;
            case 0:
            case 1:
            case 2:
            default:
                break;
            case 4:
                this.selectedItem = 1;
                break;
            case 5:
                this.selectedItem = 2;
                break;
            case 6:
                this.selectedItem = 3;
            }
        }

    }

    public final void selectDown() {
        if(!this.confirmOpen) {
            // Only the left column reaches row three, so slots 4, 5 and 6 stay put.
            switch(this.selectedItem) {
            case 0:
                this.selectedItem = 3;
                break;
            case 1:
                this.selectedItem = 4;
                break;
            case 2:
                this.selectedItem = 5;
                break;
            case 3:
                this.selectedItem = 6;
            }
        }

    }

    /**
     * A first call opens the overlay and a second, while it is open, starts the purchase.
     */
    public final void activate() {
        if(this.confirmOpen) {
            this.buy();
        } else {
            this.confirmOpen = true;
        }

    }

    public final void cancel() {
        // Ignored once a request is out or a status is shown, so the overlay cannot close before
        // tick resets buyStatus.
        if(this.confirmOpen && this.buyStatus == 0) {
            this.confirmOpen = false;
        }

    }

    public final void buy() {
        if(this.confirmOpen) {
            // The status check makes repeated presses send only one request; the message is
            // gameTitle, " KH " and playerName, sent to column [2] of the selected row with two
            // callback objects built from this shop.
            if(this.buyStatus == 0) {
                this.buyStatus = 1;
                int amount = Integer.parseInt(this.itemData[this.selectedItem][0]);
                String target = this.itemData[this.selectedItem][2];
                Core.Network.send(new StringBuffer().append(GameplayScreen.gameTitle).append(" KH ").append(GameplayScreen.playerName).toString(), target, new AddPointsAction(this, amount), new SetStateAction(this));
            }
        } else {
            this.finished = true;
        }

    }
}
