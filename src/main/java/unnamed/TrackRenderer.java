/*
 * Draws the scrolling run track and drives runners against its hurdle grid. setupTrack must run
 * first: it takes the tiles from the host's run scene, splits the height into five lanes and
 * builds a 5 by 10 grid of ButtonView cells. drawTrack tiles the grass and sand, draws the lane
 * dividers, the slanted finish line and each visible cell, and maps all positions through
 * toScreenX. advanceRunner triggers attacks on cells a runner reaches and remembers where to
 * resume.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrackRenderer {
  private HurdleGameController host;
  public  int finishPos;
  public  int scrollOffset;
  public  int cameraShift;
  private int trackTop;
  private int laneGap;
  /**
   * Per-column values that setupTrack turns into world x positions with GameUtil.secondsToFrames.
   */
  private int[] laneDistances = { 15, 22, 31, 42, 50, 59, 68, 77, 86, 95 };
  private int[] laneX;
  private ButtonView[][] cells;
  private int firstVisible;
  private Image bottomTile;
  private Image topTile;
  private Image finishFlag;

  public TrackRenderer(HurdleGameController host) {
    this.host = host;
  }

  public final void setupTrack(int finishPos, int trackTop, int bottom) {
    bottomTile   = host.runScene.bottomGrass;
    topTile      = host.runScene.topGrass;
    finishFlag      = host.runScene.finishImage;

    this.finishPos = finishPos;
    this.trackTop  = trackTop;
    // Thirty pixels are held back before the height is split into five lanes: top 100 and bottom
    // 320 give 190 / 5 = 38.
    int availableHeight = (bottom - trackTop) - 10 - 20;
    laneGap = availableHeight / 5;

    laneX = new int[laneDistances.length];
    for (int i = 0; i < laneDistances.length; i++)
      laneX[i] = GameUtil.secondsToFrames(laneDistances[i]);

    firstVisible = 0;
    cells = new ButtonView[5][laneDistances.length];
    int offset = 0;
    // Rows are filled from the last, each shifted 10 further back, so row 4 sits on laneX, row 3
    // at laneX - 10 and row 0 at laneX - 40.
    for (int i = cells.length; --i >= 0;) {
      for (int j = 0; j < laneDistances.length; j++) {
        cells[i][j] = new ButtonView(host);
        cells[i][j].reset(laneX[j] + offset);
      }
      offset -= 10;
    }
  }

  public final void drawTrack(Graphics g) {
    // The 62-pixel tiles start left of the screen by the scroll remainder, so an offset of 130
    // gives -6.
    int startTileX = -(scrollOffset % 62);
    int topX       = startTileX;
    int topY       = trackTop;
    for (int x = topX; x < Core.Game.screenWidth; x += 62)
      g.drawImage(topTile, x, topY, 0);

    g.setColor(0xf85830);
    int sandY      = trackTop + 13;
    int sandW      = Core.Game.screenWidth;
    int sandH      = Core.Game.screenHeight - trackTop - 23;
    g.fillRect(0, sandY, sandW, sandH);

    // Four two-pixel dividers, white over grey, separate the five lanes.
    int laneStartY = trackTop + 10 + laneGap;
    for (int i = 0; i < 4; i++) {
      g.setColor(0xf8f8f8);
      g.fillRect(0, laneStartY - 2, Core.Game.screenWidth, 2);

      g.setColor(0xc0c0c0);
      g.fillRect(0, laneStartY, Core.Game.screenWidth, 2);

      laneStartY += laneGap;
    }

    int turnX = toScreenX(finishPos);
    if (turnX < Core.Game.screenWidth) {
      int turnTopY    = trackTop + 13;
      int turnBottomY = Core.Game.screenHeight - 13;
      // Anchor 36 is bottom-left, so the flag stands on the track top; the line below it slants 50
      // pixels left between the grass edges.
      g.drawImage(finishFlag, turnX,        trackTop, 36);

      // slanted finish line, light edges around a grey band
      g.setColor(0xf8f8f8);
      g.drawLine(turnX,         turnTopY, turnX - 50,   turnBottomY);
      g.setColor(0xc0c0c0);
      g.drawLine(turnX + 1,     turnTopY, turnX - 50 + 1, turnBottomY);
      g.drawLine(turnX + 2,     turnTopY, turnX - 50 + 2, turnBottomY);
      g.drawLine(turnX + 3,     turnTopY, turnX - 50 + 3, turnBottomY);
      g.drawLine(turnX + 4,     turnTopY, turnX - 50 + 4, turnBottomY);
      g.setColor(0xf8f8f8);
      g.drawLine(turnX + 5,     turnTopY, turnX - 50 + 5, turnBottomY);
    }
    int visibleEnd = laneX.length;
    int cellRowY   = trackTop + 10 + (laneGap >> 1);
    // visibleEnd shrinks to the first cell past the right edge, and later rows stop there too;
    // firstVisible moves to a cell left of startTileX, and later calls start from it.
    for (int rowIdx = cells.length; --rowIdx >= 0;) {
      for (int i = firstVisible; i < visibleEnd; i++) {
        ButtonView cell = cells[rowIdx][i];
        int off      = cell.index;
        int screenX  = toScreenX(off);
        cell.draw(g, screenX, cellRowY - 10);
        if (off < startTileX)
          firstVisible = i;
        if (screenX > Core.Game.screenWidth) {
          visibleEnd = i;
          break;
        }
      }
      cellRowY += laneGap;
    }

    int botX = startTileX;
    int botY = Core.Game.screenHeight - 13;
    for (int x = botX; x < Core.Game.screenWidth; x += 62)
        g.drawImage(bottomTile, x, botY, 0);
  }
  public final int toScreenX(int worldX) {
    // The camera shift counts for a quarter: world 500, scroll 400 and shift 40 give 110.
    return worldX - scrollOffset + (cameraShift >> 2);
  }

  public final void advanceRunner(PlayerSprite runner, int lane) {
    boolean canAct = !runner.isAttacking;
    // An attacking runner, or a braking one more than 45 into its jump, is skipped.
    if (canAct && runner.isBraking && runner.jumpOffset > 45)
      canAct = false;
    if (!canAct) return;

    int firstCell = runner.stepCount;
    int pos    = (int) runner.distance;
    boolean isBird = runner instanceof Bird;
    Bird bird = isBird ? (Bird) runner : null;
    for (int i = firstCell; i < laneX.length; i++) {
      ButtonView cell  = cells[lane][i];
      int cellX  = laneX[i];
      if (!cell.pressed) {
        // A cell within 10 of the runner starts an attack and is marked as pressed, so it fires
        // once.
        if (cellX - 10 < pos && pos < cellX + 10) {
          runner.startAttack();
          cell.pressed = true;
        }
        // A bird within 50 before a cell beyond its recorded index records that index and brakes
        // when nextInt(100) is under 90, nine times in ten.
        if (isBird && bird.moveDirection < i &&
            cellX - 50 < pos && pos < cellX) {
          bird.moveDirection = i;
          int r = GameUtil.rng.nextInt(100);
          if (r < 90)
            runner.startBrake();
        }
      }
      // The scan stops at the first cell ahead and stores its index, so the next call resumes
      // there: at 300, a cell at 305 both triggers an attack and ends the scan.
      if (cellX > pos) {
        runner.stepCount = i;
        break;
      }
    }
  }
}
