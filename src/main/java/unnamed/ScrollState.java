/*
 * Holds a scene's panel layout, images and labels for a scrollable list, with a position that
 * decrease and increase move by step and keep between 0 and maxPosition - 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScrollState {
  GameStateScreen scene;
  public boolean active;
  HighscoreBanner overlay;
  int panelX;
  int panelY;
  int panelWidth;
  int panelHeight;
  Image icon;
  int iconShift;
  int spacing;
  int padding;
  int cols;
  int rows;
  int focusIndex;
  int anchorX;
  int anchorY;
  int itemWidth;
  int itemHeight;
  int gap;
  int columns;
  int rowLength;
  Image[] frames;
  int frameIndex;
  int frameCount;
  String[] labels;
  int labelIndex;
  int labelCount;
  int position;
  int maxPosition;
  int step;

  public ScrollState(GameStateScreen scene) {
    this.scene = scene;
    active = false;
  }

  public final void release() {
    icon = null;
    overlay = null;
    labels = null;
    frames = null;
  }

  public final void decrease() {
    position -= step;
    if (position < 0)
      position = 0;
  }

  public final void increase() {
    // Position 8 with step 3 and maximum 10 gives 11, which is clamped to 9.
    position += step;
    if (position >= maxPosition)
      position = maxPosition - 1;
  }
}
