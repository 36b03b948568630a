/*
 * Holds state for one HurdleGameController host: a panel and its placement, labels, an icon,
 * scoring and motion counters, and animation frames. clear drops only the object references and
 * leaves every number and the ready flag as they were.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameState {
    HurdleGameController host;
    public boolean ready;
    HighscoreBanner panel;
    int panelX;
    int panelY;
    int panelWidth;
    int panelHeight;
    String[] labels;
    int textY;
    Image icon;
    int iconShift;
    int offsetY;
    int speed;
    int lives;
    int score;
    int level;
    int timer;
    int minX;
    int maxX;
    int phase;
    Image[] frames;
    int frameIndex;
    int frameCount;

    public GameState(HurdleGameController hurdleGameController) {
        this.host = hurdleGameController;
        this.ready = false;
    }

    public final void clear() {
        this.icon = null;
        this.panel = null;
        this.labels = null;
        this.frames = null;
    }
}
