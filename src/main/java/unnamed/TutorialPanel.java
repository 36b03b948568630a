/*
 * Shows a paged tutorial over the scrolling backdrop and a grass strip. Each page is a tiled box
 * with wrapped text, an animated touch hint and arrow buttons; after the last page comes a ready
 * prompt with cancel and check buttons. Pages are set up by setCapacity followed by addMessage
 * calls. addMessage advances currentIndex, so it equals capacity after the last add, and the ready
 * prompt shows first unless it is set back to 0. update, render, rewind, confirm and onTouch do
 * nothing once confirm on the ready prompt has set closed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TutorialPanel {

    private Image backImage;
    private Image checkImage;
    private Image cancelImage;
    public boolean closed = false;
    private String[][] textLines;
    private int[] boxX, boxY, boxWidth, boxHeight;
    public int currentIndex = 0;
    private int capacity;
    private int hintBobDirection = 3;
    private int hintBobTimer;
    private SpriteImage hint = new SpriteImage(0.0, 0.0, 0, 0);

    private Backdrop backdrop;
    private Image grassTop;
    private Image grassBottom;
    private Image grassLine;
    private int grassY;

    public TutorialPanel() {
        this.hint.allocateFrames(2);
        this.hint.loadFrame("/help/touch_1.png");
        this.hint.loadFrame("/help/touch_2.png");
        try {
            if (grassBottom == null)
                grassBottom = Image.createImage("/map_chay/bottom_grass.png");
            if (grassTop == null)
                grassTop = Image.createImage("/map_chay/top_grass.png");
            if (grassLine == null)
                grassLine = Image.createImage("/map_chay/bis_line.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (backdrop == null)
            backdrop = new Backdrop();
        // grassY is the top of the three stacked grass images, placed so they end at the screen
        // bottom with a 1-px overlap. The backdrop uses it as its base line.
        grassY = Core.Game.screenHeight - (grassTop.getHeight() + grassLine.getHeight() + grassBottom.getHeight() - 1);
        backdrop.initBuffer(grassY);
        try {
            this.backImage = Image.createImage("/bt_back.png");
            this.checkImage = Image.createImage("/bt_check.png");
            this.cancelImage = Image.createImage("/bt_cancel.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new page list: earlier pages are dropped and currentIndex returns to 0.
     */
    public final void setCapacity(int capacity) {
        currentIndex = 0;
        this.capacity = capacity;
        this.textLines = new String[capacity][];
        this.boxX = new int[capacity];
        this.boxY = new int[capacity];
        this.boxWidth = new int[capacity];
        this.boxHeight = new int[capacity];
    }

    public final void addMessage(String text, int x, int y, int w, int h) {
        // Messages beyond capacity are ignored and leave currentIndex at capacity.
        if (currentIndex >= capacity) {
            currentIndex = capacity;
            return;
        }

        this.boxX[currentIndex] = x;
        this.boxY[currentIndex] = y;
        this.boxWidth[currentIndex] = w;
        this.boxHeight[currentIndex] = h;
        // Text wraps 20 px narrower than the box.
        this.textLines[currentIndex] = GameUtil.wrapText(text, this.boxWidth[currentIndex] - 20, true);
        currentIndex++;
    }

    public final void update() {
        if (!closed) {
            this.hintBobTimer++;
            // Flips between +3 and -3 after every 7 updates, so the arrows shift 6 px back and
            // forth.
            if (this.hintBobTimer > 6) {
                this.hintBobTimer = 0;
                this.hintBobDirection = 0 - this.hintBobDirection;
            }
            this.hint.state++;
            // Hint frames change every 5 updates.
            if (this.hint.state > 4) {
                this.hint.state = 0;
                this.hint.frameIndex++;
                if (this.hint.frameIndex >= this.hint.loadedCount)
                    this.hint.frameIndex = 0;

            }
        }
    }

    /**
     * Can reach capacity, which is the ready prompt page.
     */
    private void advance() {

        if (currentIndex < capacity) {
            currentIndex++;
        }
    }

    private void retreat() {

        if (currentIndex > 0)
            currentIndex--;
    }

    public final void render(Graphics g) {
        if (!closed) {

            if (backdrop != null) {
                backdrop.paintScene(g, 0);
            }
            // The grass rows sit at fixed offsets of 0, 13 and 34 px below grassY and are tiled
            // every 62 px, top-left anchored.
            int layerY = grassY;

            int lineY = layerY + 13;

            int bottomY = lineY + 22 - 1;

            for (int drawX = 0; drawX < Core.Game.screenWidth; drawX += 62) {
                g.drawImage(grassTop, drawX, layerY, 0);
                g.drawImage(grassLine, drawX, lineY, 0);
                g.drawImage(grassBottom, drawX, bottomY, 0);
            }
            if (currentIndex < capacity) {
                GameUtil.fillTiledImage(g, boxX[currentIndex], boxY[currentIndex], boxWidth[currentIndex],
                        boxHeight[currentIndex]);
                // Each line is centred on the box and drawn at boxY + 40 + 16*i. For example, a
                // box at y 100 puts lines at 140, 156 and 172.
                for (int i = 0; i < textLines[currentIndex].length; i++) {

                    GameUtil.drawTextWithColor(g, textLines[currentIndex][i],
                            boxX[currentIndex] + boxWidth[currentIndex] / 2,
                            boxY[currentIndex] + 5 + 35 + (i << 4), 2, 0x00ff);

                }
                // The hint is bottom-centre anchored (33) at boxY + 35, 5 px above the first
                // line's y.
                this.hint.setPosition(boxX[currentIndex] + boxWidth[currentIndex] / 2, boxY[currentIndex] + 5 + 30);
                SpriteImage hint = this.hint;
                if (hint.visible && hint.frames != null && hint.frameIndex < hint.loadedCount
                        && hint.frames[hint.frameIndex] != null)
                    g.drawImage(hint.frames[hint.frameIndex], (int) hint.x, (int) hint.y, 33);

                // Mirrored back arrow serves as the "next" button
                g.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 2,
                        Core.Game.screenWidth - 10 + hintBobDirection,
                        Core.Game.screenHeight - 10, 40);
                // The back arrow appears only after the first page. It is anchored at its bottom
                // left (36) and bobs opposite to the next arrow.
                if (currentIndex > 0) {

                    g.drawImage(backImage, 10 - hintBobDirection,
                            Core.Game.screenHeight - 10, 36);
                }
                return;
            } else if (currentIndex == capacity) {
                GameUtil.fillTiledImage(g, 0, 0, Core.Game.screenWidth, Core.Game.screenHeight);
                String msg = HintText.readyPrompts[0];

                GameUtil.drawTextWithColor(g, msg,
                        Core.Game.screenWidth / 2,
                        Core.Game.screenHeight / 2,
                        2,
                        0x33ff);
                g.drawImage(cancelImage,
                        Core.Game.screenWidth / 2 - 80,
                        Core.Game.screenHeight / 2 + 45,
                        3);
                g.drawImage(checkImage,
                        Core.Game.screenWidth / 2 + 80,
                        Core.Game.screenHeight / 2 + 45,
                        3);
            }
        }
    }

    /**
     * On the ready prompt, goes back to the first page. On a message page, steps back one page,
     * stopping at 0.
     */
    public final void rewind() {
        if (!closed) {
            if (currentIndex == capacity) {

                currentIndex = 0;
            } else if (currentIndex < capacity) {
                retreat();
            }
        }
    }

    /**
     * On the ready prompt, closes the panel; otherwise moves forward one page.
     */
    public final void confirm() {
        if (!closed) {

            if (currentIndex == capacity) {
                closed = true;
                return;
            }
            if (currentIndex < capacity)
                advance();
        }
    }

    /**
     * On the ready prompt, a touch must fall within 30 px of a button centre. On a 240x320 screen,
     * y must be 175 to 235; x 10 to 70 hits cancel (rewind) and x 170 to 230 hits check (confirm).
     */
    public final void onTouch(int x, int y) {
        if (!closed) {
            if (currentIndex == capacity) {
                if (y < Core.Game.screenHeight / 2 + 45 - 30 || y > Core.Game.screenHeight / 2 + 45 + 30)
                    return;

                if (x < Core.Game.screenWidth / 2 - 80 - 30 || x > Core.Game.screenWidth / 2 - 80 + 30) {

                    if (x < Core.Game.screenWidth / 2 + 80 - 30 || x > Core.Game.screenWidth / 2 + 80 + 30)
                        return;

                    confirm();
                    return;
                }
                rewind();
                return;
            }
            // On message pages, the bottom-left and bottom-right 40-px corners act as back and
            // next; other touches do nothing.
            if (x <= 40 && y >= Core.Game.screenHeight - 40) {
                retreat();

            } else if (x >= Core.Game.screenWidth - 40 && y >= Core.Game.screenHeight - 40) {
                advance();
            }
        }
    }
}
