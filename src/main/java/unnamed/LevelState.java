/*
 * Holds per-level display and counter fields for its owning GameScreen; the constructor only
 * records the owner and starts hidden, leaving every other field at its default.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class LevelState {
    GameScreen stage;
    public boolean visible;
    HighscoreBanner scroll;
    int width;
    int height;
    int offsetX;
    int offsetY;
    String[] labels;
    int frameIndex;
    Image icon;
    int frameCount;
    int delay;
    int speed;
    int angle;
    int alpha;
    int hits;
    int misses;
    int lives;
    int timer;
    int phase;
    int maxPhase;
    int step;
    Image[] frames;

    public LevelState(GameScreen owner) {
        this.stage = owner;
        this.visible = false;
    }

    /**
     * Drops the image, banner and label references, while numeric fields keep their values.
     */
    public final void releaseResources() {
        this.icon = null;
        this.scroll = null;
        this.labels = null;
        this.frames = null;
    }
}
