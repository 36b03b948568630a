/*
 * Draws a layered, scrolling background: a sky band, rows of banners, stands with animated crowd
 * images, a rope line, a roof strip and flag and tower groups. All images sit in static fields and
 * are loaded once, on the first initBuffer or reinitBuffer call, so every instance shares them.
 * One of those two methods must run before paintScene or paintSky, because it also builds the sky
 * buffer and sets height. paintScene takes one scroll value and derives slower values for farther
 * layers, which gives a parallax effect.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Backdrop {

    private static Image standImage;
    private static Image ropeImage;
    private static Image[] flagFrames;
    private static Image towerImage2;
    private static Image towerImage1;
    private static Image roofImage;
    private static Image bannerImage;
    /**
     * initBuffer and reinitBuffer give horizon and height the same value. paintScene and paintSky
     * place every layer relative to height.
     */
    public int horizon;
    public int height;
    private int crowdFrame;
    private int crowdTick;
    private int flagTick;
    private int flagFrame;
    /**
     * A screen-wide strip of tiled sky images, rebuilt on each init call and drawn bottom-aligned.
     */
    private Image buffer;
    private static Image skyImage;
    private static Image[][] crowdFrames;

    /**
     * Loads any shared image that is still null, resets the animation counters and rebuilds the
     * sky buffer for a base line of h. An IOException is printed, and any image after the failing
     * one in the try block stays unloaded.
     */
    public final void initBuffer(int h) {
        this.horizon = h;
        this.height = h;

        try {

            if (bannerImage == null) {
                bannerImage = Image.createImage("/khandai/banner_quang_cao.png");
            }
            if (standImage == null) {
                standImage = Image.createImage("/khandai/khan_dai.png");
            }
            if (crowdFrames == null) {
                // Four crowd variants, each with two frames: the plain file and the file with the
                // a suffix. paintScene alternates between the two frames.
                crowdFrames = new Image[4][2];
                for (int i = 0; i < crowdFrames.length; i++) {
                    crowdFrames[i][0] = Image.createImage("/khandai/khan_gia_" + (i + 1) + ".png");
                    crowdFrames[i][1] = Image.createImage("/khandai/khan_gia_" + (i + 1) + "a.png");
                }
            }
            if (ropeImage == null) {
                ropeImage = Image.createImage("/khandai/ban_ron.png");
            }
            if (roofImage == null) {
                roofImage = Image.createImage("/khandai/mai_nha.png");
            }
            if (flagFrames == null) {
                flagFrames = new Image[3];
                for (int i = 0; i < flagFrames.length; i++) {
                    flagFrames[i] = Image.createImage("/khandai/co_bay_" + (i + 1) + ".png");
                }
            }
            if (towerImage1 == null) {
                towerImage1 = Image.createImage("/khandai/thap_1.png");
            }
            if (towerImage2 == null) {
                towerImage2 = Image.createImage("/khandai/thap_2.png");
            }
            if (skyImage == null) {
                skyImage = Image.createImage("/khandai/sky.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        crowdTick = 0;
        flagTick = 0;
        flagFrame = 0;

        // Capping keeps the buffer no taller than one sky tile. For example, h 300 with a 120-px
        // sky image gives a 120-px buffer.
        int bufferHeight = h;
        if (h > skyImage.getHeight()) {
            bufferHeight = skyImage.getHeight();
        }

        buffer = Image.createImage(Core.Game.screenWidth, bufferHeight);
        int imgWidth = skyImage.getWidth();
        Graphics g = buffer.getGraphics();
        // Tiles the sky at its own width until the screen width is covered, each tile aligned to
        // the buffer's bottom edge.
        for (int x = 0; x < Core.Game.screenWidth; x += imgWidth) {
            g.drawImage(skyImage, x, bufferHeight, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Paints layers back to front, so later layers cover earlier ones. Worked example for scroll
     * 100: bannerScroll 90, standScroll (int) 81.0 = 81, towerScroll (int) 72.9 = 72. The casts
     * truncate, so each layer moves in whole pixels.
     */
    public final void paintScene(Graphics g, int scroll) {
        // Sky
        int horizonY = height - 16 - 49 - 8;
        g.setColor(0x84c6);
        g.fillRect(0, 0, Core.Game.screenWidth, horizonY - 167);
        g.drawImage(buffer, 0, horizonY, Graphics.LEFT | Graphics.BOTTOM);

        // Banners along the track
        int bannerStep = 98;
        int bannerScroll = (int) (scroll * 0.9);
        // Subtracting the remainder starts the first tile at or left of x 0, so the row has no
        // gap. With bannerScroll 90, the first banner is at -90 and the next at 8. For a negative
        // scroll, Java's remainder is negative and the first banner starts right of x 0.
        int bannerX = 0 - bannerScroll % bannerStep;
        while (bannerX < Core.Game.screenWidth) {
            g.drawImage(bannerImage, bannerX, height, Graphics.LEFT | Graphics.BOTTOM);
            bannerX += bannerStep;
        }

        int standScroll = (int) (0.9 * bannerScroll);
        int standOffset = standScroll % 65;
        int standX = 0 - standOffset;
        int standY = height - 16;
        int crowdCount = crowdFrames.length;
        // Picks the crowd variant for the leftmost stand from how many 65-px stands have scrolled
        // past, so each stand keeps its crowd while it moves. With standScroll 81, 81 / 65 = 1
        // gives variant 1, and the first stand is at x -16.
        int crowdIndex = standScroll / 65 % crowdCount;
        crowdTick++;
        // The crowd images toggle every 3 paints, so their speed depends on paint rate.
        if (crowdTick >= 3) {
            crowdTick = 0;
            crowdFrame++;
            if (crowdFrame >= 2) crowdFrame = 0;
        }
        while (standX < Core.Game.screenWidth) {
            g.drawImage(standImage, standX, standY, Graphics.LEFT | Graphics.BOTTOM);
            // The crowd is drawn 10 px right of its stand, bottom-aligned with it, over the stand
            // image.
            g.drawImage(crowdFrames[crowdIndex][crowdFrame], standX + 10, standY, Graphics.LEFT | Graphics.BOTTOM);
            standX += 65;
            // Wraps through the four variants, so neighbouring stands repeat the pattern 0, 1, 2,
            // 3.
            crowdIndex++;
            if (crowdIndex >= crowdCount) crowdIndex = 0;
        }

        int ropeStep = 236;
        int scrollOffset = standScroll % ropeStep;
        int startX = 0 - scrollOffset;
        int ropeRise = -16 - 49;
        // Rope images are top-anchored 65 px above height, and the roof is bottom-anchored at the
        // same y. So the rope hangs below that line and the roof sits above it.
        for (int ropeY = height + ropeRise; startX < Core.Game.screenWidth; ropeY = height + ropeRise) {
            g.drawImage(ropeImage, startX, ropeY, Graphics.LEFT | Graphics.TOP);
            startX += ropeStep;
        }

        int roofStep = 8;
        int roofX = 0 - standScroll % roofStep;
        int roofRise = -16 - 49;
        for (int roofY = height + roofRise; roofX < Core.Game.screenWidth; roofY = height + roofRise) {
            g.drawImage(roofImage, roofX, roofY, Graphics.LEFT | Graphics.BOTTOM);
            roofX += roofStep;
        }

        flagTick++;
        // Flag frames advance every 4 paints.
        if (flagTick > 3) {
            flagTick = 0;
            flagFrame++;
            if (flagFrame >= flagFrames.length) flagFrame = 0;
        }
        // Towers move at 0.9 of the stand speed. With standScroll 81, towerScroll is 72 and the
        // first group starts at x -72.
        int towerScroll = (int) (0.9 * standScroll);
        int towerStep = 1600;
        int towerX = 0 - towerScroll % towerStep;
        int towerDrop = 16 + 49 + 8;
        int xOffset1 = 16;
        int xOffset2 = 81;
        int towerY = height - towerDrop;
        // Each 1600-px group is a flag frame at towerX, towerImage1 16 px right of it and
        // towerImage2 97 px right of it. All are bottom-aligned 73 px above height.
        while (towerX < Core.Game.screenWidth) {
            g.drawImage(flagFrames[flagFrame], towerX, towerY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(towerImage1, towerX + xOffset1, towerY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(towerImage2, towerX + xOffset1 + xOffset2, towerY, Graphics.LEFT | Graphics.BOTTOM);
            towerX += towerStep;
        }

        // This second group repeats every 1920 px. Its flags are drawn up to 32 px left of
        // startPos, so they can start off screen.
        int flagRowStep = 1920;
        // Uses the same towerScroll as the 1600-px groups but its own period, so the two groups'
        // positions relative to each other change as the scene scrolls.
        int startPos = 0 - towerScroll % flagRowStep;
        int flagRowDrop = 16 + 49 + 8;
        int flagRowY = height - flagRowDrop;
        while (startPos < Core.Game.screenWidth) {
            g.drawImage(flagFrames[flagFrame], startPos - 32, flagRowY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(flagFrames[flagFrame], startPos - 16, flagRowY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(flagFrames[flagFrame], startPos, flagRowY, Graphics.LEFT | Graphics.BOTTOM);
            g.drawImage(towerImage1, startPos + 16, flagRowY, Graphics.LEFT | Graphics.BOTTOM);
            startPos += flagRowStep;
        }
    }

    /**
     * Runs the same steps as initBuffer with viewportHeight as the new base line. Images already
     * loaded are skipped, so calling it again only re-lays the backdrop for the new height.
     */
    public final void reinitBuffer(int viewportHeight) {
        this.horizon = viewportHeight;
        this.height = viewportHeight;

        try {

            if (bannerImage == null) {
                bannerImage = Image.createImage("/khandai/banner_quang_cao.png");
            }
            if (standImage == null) {
                standImage = Image.createImage("/khandai/khan_dai.png");
            }
            if (crowdFrames == null) {
                crowdFrames = new Image[4][2];
                for (int i = 0; i < crowdFrames.length; i++) {
                    crowdFrames[i][0] = Image.createImage("/khandai/khan_gia_" + (i + 1) + ".png");
                    crowdFrames[i][1] = Image.createImage("/khandai/khan_gia_" + (i + 1) + "a.png");
                }
            }
            if (ropeImage == null) {
                ropeImage = Image.createImage("/khandai/ban_ron.png");
            }
            if (roofImage == null) {
                roofImage = Image.createImage("/khandai/mai_nha.png");
            }
            if (flagFrames == null) {
                flagFrames = new Image[3];
                for (int i = 0; i < flagFrames.length; i++) {
                    flagFrames[i] = Image.createImage("/khandai/co_bay_" + (i + 1) + ".png");
                }
            }
            if (towerImage1 == null) {
                towerImage1 = Image.createImage("/khandai/thap_1.png");
            }
            if (towerImage2 == null) {
                towerImage2 = Image.createImage("/khandai/thap_2.png");
            }
            if (skyImage == null) {
                skyImage = Image.createImage("/khandai/sky.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        crowdTick = 0;
        flagTick = 0;
        flagFrame = 0;

        int bufferHeight = viewportHeight;
        if (viewportHeight > skyImage.getHeight()) {
            bufferHeight = skyImage.getHeight();
        }

        buffer = Image.createImage(Core.Game.screenWidth, bufferHeight);
        int imgWidth = skyImage.getWidth();
        Graphics g = buffer.getGraphics();
        for (int x = 0; x < Core.Game.screenWidth; x += imgWidth) {
            g.drawImage(skyImage, x, bufferHeight, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Paints only the sky: a solid fill down to 167 px above height, then the buffer
     * bottom-aligned at height itself. paintScene instead lifts the sky 73 px. No animation
     * counter changes here.
     */
    public final void paintSky(Graphics g) {
        int baseY = height;
        g.setColor(0x84c6);
        int skyHeight = baseY - 167;
        g.fillRect(0, 0, Core.Game.screenWidth, skyHeight);
        g.drawImage(buffer, 0, baseY, Graphics.LEFT | Graphics.BOTTOM);
    }

}
