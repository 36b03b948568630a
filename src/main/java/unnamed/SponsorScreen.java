/*
 * Shows a splash screen whose two buttons also set the music choice. reset loads the cancel and
 * check icons, and layoutSoftKeys puts a 70x40 touch area in each bottom corner. onCommand maps
 * area 0 to key 19 and area 1 to key 20. onKeyAction turns music off for keys 18 and 19, or on for
 * key 20, then moves to screen 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SponsorScreen extends Core.Screen {
    private Image cancelIcon;
    private Image checkIcon;

    public final void reset() {
        try {
            this.cancelIcon = Image.createImage("/bt_cancel.png");
            this.checkIcon = Image.createImage("/bt_check.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset must run again before the next paint, because paint draws these icons.
     */
    public final void releaseResources() {
        this.cancelIcon = null;
        this.checkIcon = null;
    }

    public final void layoutSoftKeys() {
        // Both areas are 40 pixels high along the bottom edge: area 0 at the left, area 1 ending
        // at the right edge.
        int top = Core.Game.screenHeight - 40;
        Core.SoftKeys.setArea(0, 0, top, 70, 40);
        int rightX = Core.Game.screenWidth - 70;
        Core.SoftKeys.setArea(1, rightX, top, 70, 40);
    }

    public final void onCommand(int area, int x, int y) {
        if (area == 0) {
            onKeyAction(19);
        } else if (area == 1) {
            onKeyAction(20);
        }
    }

    public final void onKeyAction(int key) {
        switch (key) {
            case 18:
            case 19:
                GameUtil.musicOn = false;
                switchScreen((short) 2);
                return;
            case 20:
                GameUtil.musicOn = true;
                // musicOn is set before play, and only the confirm key starts playback.
                GameUtil.bgMusic.play();
                switchScreen((short) 2);
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        // The clip is reset first so that earlier clipping cannot leave parts of the black fill
        // undrawn.
        graphics.setClip(0, 0, Core.Game.screenWidth, Core.Game.screenHeight);
        graphics.fillRect(0, 0, Core.Game.screenWidth, Core.Game.screenHeight);
        GameUtil.drawTextWithColor(graphics, "  -Cung cấp bởi Vantaro- ", Core.Game.screenWidth / 2, Core.Game.screenHeight / 2, 2, 1379060);
        // Anchor 36 is bottom-left and 40 is bottom-right, so each icon sits 10 pixels in from its
        // corner, over the matching soft-key area.
        graphics.drawImage(this.cancelIcon, 10, Core.Game.screenHeight - 10, 36);
        graphics.drawImage(this.checkIcon, Core.Game.screenWidth - 10, Core.Game.screenHeight - 10, 40);
    }
}
