/*
 * Runs a three-row pause menu whose rows are images named by labels. Keys or pointer presses move
 * selectedIndex and activate a row: row 0 returns to returnScreen, row 1 toggles music, and row 2
 * switches to screen 2, after which rows 0 and 2 let syncMusic restart background music for the
 * new screen. reset stops background music while the menu shows, and paint draws the bars, the row
 * images and an on/off indicator beside row 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenu extends Core.Screen {
    private String[] labels = new String[]{"choi_tiep", "am_thanh", "thoat"};
    private int itemCount;
    private Image[] itemImages;
    private Image background;
    private Image onImage;
    private Image offImage;
    private Image barSelected;
    private Image barNormal;
    private int selectedIndex;
    private int menuTop;

    public PauseMenu() {
        this.itemCount = this.labels.length;
        this.itemImages = new Image[this.labels.length];
    }

    public final void reset() {
        // Images reload only when one of the three checked images is missing, as after
        // releaseResources.
        if (this.background == null || this.barSelected == null || this.barNormal == null) {
            try {
                this.background = Image.createImage("/menu/menu_pause.png");
                this.onImage = Image.createImage("/on.png");
                this.offImage = Image.createImage("/off.png");
                this.barSelected = Image.createImage("/menu/bar_1.png");
                this.barNormal = Image.createImage("/menu/bar_2.png");
                this.itemImages = new Image[this.labels.length];

                for (int i = 0; i < this.labels.length; ++i) {
                    this.itemImages[i] = Image.createImage("/menu/" + this.labels[i] + ".png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.selectedIndex = 0;
        // Rows are 26 pixels apart, and the first is centered 10 pixels above screen center.
        this.menuTop = Core.Game.screenHeight / 2 - 10;
        if (GameUtil.musicOn) {
            GameUtil.bgMusic.stop();
        }

    }

    public final void releaseResources() {
        this.background = null;
        this.onImage = null;
        this.barSelected = null;
        this.barNormal = null;

        for (int i = 0; i < this.itemCount; ++i) {
            if (this.itemImages[i] != null) {
				this.itemImages[i] = null;
			}
        }

        this.itemImages = null;
        this.offImage = null;
    }

    public final void onPointerPressed(int x, int y) {
        // The hit area spans 93 pixels around the center column, from 13 pixels above the first
        // row's center down to menuTop + 78 for three rows. For example, with menuTop 150, y = 170
        // gives row (170 - 137) / 26 = 1.
        byte itemWidth = 93;
        byte rowHeight = 26;
        byte rowOffset = 13;
        int left = (Core.Game.screenWidth - itemWidth) >> 1;
        int right = (Core.Game.screenWidth + itemWidth) >> 1;
        int top = this.menuTop - rowOffset;
        int bottom = this.menuTop + this.itemCount * rowHeight;
        if (x >= left && x <= right && y >= top && y <= bottom) {
            int row = (y - top) / rowHeight;
            // A press on the row already selected activates it through key 18; a press on the
            // bottom edge can yield row 3, which the itemCount check ignores.
            if (row == this.selectedIndex) {
                this.onKeyAction(18);
            } else if (row < this.itemCount) {
                this.selectedIndex = row;
            }
        }

    }

    public final void paint(Graphics g) {
        int centerX = Core.Game.screenWidth / 2;
        int y = Core.Game.screenHeight / 2;
        // Anchor 3 centers each image on its point; the indicator uses anchor 6, which is vertical
        // center and left edge.
        g.drawImage(this.background, centerX, y, 3);

        for (int i = 0; i < this.itemCount; ++i) {
            Image bar = this.selectedIndex == i ? this.barSelected : this.barNormal;
            y = this.menuTop + i * 26;
            g.drawImage(bar, centerX, y, 3);
            g.drawImage(this.itemImages[i], centerX, y, 3);
        }

        g.drawImage(GameUtil.musicOn ? this.onImage : this.offImage, centerX + 24, this.menuTop + 26, 6);
    }

    public final void onKeyAction(int key) {
        switch(key) {
            // Keys 12 and 13 step the selection back and forward within 0..itemCount-1 without
            // wrapping; key 17 jumps to row 0 and activates it.
            case 12:
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                    return;
                }
                break;
            case 13:
                if (this.selectedIndex < this.itemCount - 1) {
                    ++this.selectedIndex;
                    return;
                }
                break;
            case 17:
                this.selectedIndex = 0;
                this.activate();
                return;
            case 18:
                if (this.selectedIndex >= 0) {
                    this.activate();
                    return;
                }
            default:
        }

    }

    private void activate() {
        switch(this.selectedIndex) {
            case 0:
                // Navigation happens before syncMusic, so its check sees whichever screen is
                // current after the switch.
                if (this.returnScreen != null) {
                    Core.Game.screenManager.navigate(this.returnScreen, false);
                }

                syncMusic();
                return;
            case 1:
                // Toggling never restarts background music here, and the confirm sound plays only
                // when music is switched on.
                GameUtil.confirmSound.stop();
                if (GameUtil.musicOn) {
                    GameUtil.musicOn = false;
                } else {
                    GameUtil.musicOn = true;
                    GameUtil.confirmSound.play();
                }
                break;
            case 2:
                this.switchScreen((short)2);
                syncMusic();
        }

    }

    // Restarts the background music when the current screen's state allows it.
    private static void syncMusic() {
        if (GameUtil.musicOn) {
            boolean shouldPlay = false;
            // The state value that blocks music differs by screen type: 0 for GameScreen,
            // GameStateScreen and HurdleGameController, and 2 for the other listed types; any
            // screen type not listed never restarts music.
            if (GameController.currentScreen instanceof GameScreen) {
                GameScreen screen = (GameScreen) GameController.currentScreen;
                shouldPlay = screen.state != 0;
            } else if (GameController.currentScreen instanceof OptionsScreen) {
                OptionsScreen screen = (OptionsScreen) GameController.currentScreen;
                shouldPlay = screen.state != 2;
            } else if (GameController.currentScreen instanceof GameStateScreen) {
                GameStateScreen screen = (GameStateScreen) GameController.currentScreen;
                shouldPlay = screen.state != 0;
            } else if (GameController.currentScreen instanceof GameScreen2) {
                GameScreen2 screen = (GameScreen2) GameController.currentScreen;
                shouldPlay = screen.state != 2;
            } else if (GameController.currentScreen instanceof SceneManager) {
                SceneManager screen = (SceneManager) GameController.currentScreen;
                shouldPlay = screen.state != 2;
            } else if (GameController.currentScreen instanceof GameStateScreen2) {
                GameStateScreen2 screen = (GameStateScreen2) GameController.currentScreen;
                shouldPlay = screen.state != 2;
            } else if (GameController.currentScreen instanceof HurdleGameController) {
                HurdleGameController screen = (HurdleGameController) GameController.currentScreen;
                shouldPlay = screen.state != 0;
            }

            // Music starts only when it is not already playing, so repeated calls do not restart
            // it.
            if (!GameUtil.bgMusic.isPlaying() && shouldPlay) {
                GameUtil.bgMusic.play();
            }
        }

    }
}
