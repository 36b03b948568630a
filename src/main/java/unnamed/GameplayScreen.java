/*
 * Runs the end-of-run screen. reset builds the labels, images, button bar and name field; tick
 * counts the shown score up to the final score and runs a countdown; paint draws the track strip,
 * the name entry panel and the score. Phase 0 is name entry, phase 2 shows a blinking message
 * until the countdown ends, and phase 1 shows the record and retry labels. Keys, soft-key commands
 * and pointer events either feed the name field or leave for screen 2. Confirming trims the name
 * and sends a signed packet through Core.Network, while a final score of 0 skips entry and
 * submission and leaves once the countdown ends.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameplayScreen extends Core.Screen {
  private Image saveIcon = null;
  private Image turnIcon = null;
  private Backdrop background;
  private Image bottomGrass;
  private Image topGrass;
  private Image trackLine;
  private int trackY;
  private HighscoreBanner namePanel;
  private Image highscoreOverlay;
  private int progress = 0;
  /**
   * Final score from setScore; 0 means there is nothing to enter or submit.
   */
  private int target;
  private int displayedScore = 0;
  /**
   * Countdown in ticks; until it reaches 0, tick does nothing beyond the progress and score
   * animation.
   */
  private int timer = 100;
  /**
   * 0 is name entry and 2 is a timed message from showMessage; paint treats 1 as the record view
   * with start and retry labels.
   */
  private int phase = 0;
  private String message = "";
  private Core.TextField nameField;
  private Core.ButtonBar menu;
  public static String gameTitle;
  public static String serverUrl;
  public static String playerName = "";
  public String titleText;
  public String emptyNameText;
  private String tapHint;
  private String okLabel;
  private String backLabel;
  private String newRecordText;
  private String startLabel;
  private String scoreLabel;
  private String retryLabel;

  /**
   * Stores the score as the value the display counts up to, and restarts the 100-tick countdown.
   */
  public final void setScore(int duration, int score) {
    target = score;
    timer  = 100;
  }

  public final void reset() {
    try {
      // Each label is decrypted from an embedded string by a new Core.Cipher and decoded as UTF-8;
      // a decoding failure only prints a trace and leaves the remaining labels unset.
      titleText      = new String(new Core.Cipher().decrypt("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF".getBytes("UTF-8")), "UTF-8");
      emptyNameText  = new String(new Core.Cipher().decrypt("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8")), "UTF-8");
      tapHint        = new String(new Core.Cipher().decrypt("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")), "UTF-8");
      okLabel        = new String(new Core.Cipher().decrypt("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
      backLabel      = new String(new Core.Cipher().decrypt("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
      newRecordText  = new String(new Core.Cipher().decrypt("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
      startLabel     = new String(new Core.Cipher().decrypt("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
      scoreLabel     = new String(new Core.Cipher().decrypt("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
      retryLabel     = new String(new Core.Cipher().decrypt("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      // Images load only when null, so they survive repeated resets until releaseResources clears
      // them.
      if (bottomGrass == null)
        bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
      if (topGrass == null)
        topGrass = Image.createImage("/map_chay/top_grass.png");
      if (trackLine == null)
        trackLine = Image.createImage("/map_chay/bis_line.png");
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (background == null) {
      background = new Backdrop();
    }
    // Places the three strips so they end at the screen bottom, the last overlapping the track
    // line by one pixel; heights 13, 22 and 13 on a 320-pixel screen give trackY 320 - 47 = 273,
    // and paint draws them at 273, 286 and 307.
    trackY = Core.Game.screenHeight - (topGrass.getHeight() + trackLine.getHeight() + bottomGrass.getHeight() - 1);
    background.initBuffer(trackY);
    namePanel = new HighscoreBanner();
    namePanel.buildPanel(172, 28);

    try {
      if (highscoreOverlay == null)
        highscoreOverlay = Image.createImage("/highscore/bang_thanh_tich_opacity.png");
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    try {
      saveIcon = Image.createImage("/IGP/save.png");
      turnIcon = Image.createImage("/IGP/turn.png");

      menu = new Core.ButtonBar();
      menu.init(-1, -1, true);
      nameField = new Core.TextField("", 25, 0);
      // Clears held keys so input from the previous screen does not reach the new name field.
      Core.Game.keyState.clear();
      menu.setIcons(saveIcon, null, turnIcon);
      menu.setActions(new ResetAction(this), new NavigateAction(this));
      layoutMenu();
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (GameUtil.musicOn) {
      GameUtil.bgMusic.stop();
      GameUtil.bgMusic.play();
    }
  }

  public final void layoutMenu() {
    // Bar height is 185 on screens shorter than 360 pixels, else 252; the last argument is 2 on
    // screens up to 360 wide, else 0.
    menu.setLayout(-1, -1, -1, Core.Game.screenHeight < 360 ? 185 : 252, Core.Game.screenWidth <= 360 ? (byte) 2 : (byte) 0);
    // Without a pointer the field sits 70 pixels above the bottom of the screen area; with a
    // pointer it sits 30 pixels down on screens under 300 high, else 90.
    int fieldY = y + (!Core.Game.hasPointer ? height - 70 :
           (Core.Game.hasPointer && Core.Game.screenHeight < 300 ? 30 : 90));
    // keep the name field above the button bar
    if (menu.isShown() && fieldY + 26 > Core.Game.screenHeight - menu.getHeight())
      fieldY = Core.Game.screenHeight - menu.getHeight() - 26;
    // The 150-wide field ends 10 pixels inside the right edge, and its height of 25 plus one pixel
    // is the 26 used in the clamp; a 320-high screen with an 80-high bar, no pointer, y 0 and
    // height 320 gives 250, and 276 > 240 moves it to 214.
    nameField.setBounds(x + width - 160, fieldY, 150, 25, 0xff0000);
    nameField.activate();
  }

  /**
   * Drops image references so the next reset reloads them through its null checks.
   */
  public final void releaseResources() {
    saveIcon = null;
    turnIcon = null;
    background = null;
    trackLine = null;
    bottomGrass = null;
    topGrass = null;
    namePanel = null;
    highscoreOverlay = null;
  }

  public final void layoutSoftKeys() {
    // Soft key 0 is a 70 by 40 area in the bottom-left corner, and soft key 1 is the same area in
    // the bottom-right.
    Core.SoftKeys.setArea(0, 0,                           Core.Game.screenHeight - 40, 70, 40);
    Core.SoftKeys.setArea(1, Core.Game.screenWidth - 70, Core.Game.screenHeight - 40, 70, 40);
  }

  public final void onCommand(int command, int unused1, int unused2) {
    switch (command) {
      case 0: break;
      case 1:
        // Command 1 leaves for screen 2 only after name entry is over; command 0 and all other
        // commands do nothing.
        if (phase > 0)
          switchScreen((short) 2);
     }
  }

  public final void onKeyAction(int key) {
    // During name entry with a score, every key, including the 18 and 19 handled below, goes to
    // the name field first.
    if (phase == 0 && target != 0) {
      nameField.keyPressed(key);
      nameField.changed = true;
    }
    if (phase == 0) {
      if (key == 19) {
        switchScreen((short) 2);
        return;
      } else if (key == 18) {
        submitName();
        submitScore();
        return;
      }
    } else if (key == 19 && phase == 1) {
      submitScore();
      return;
    } else if (key == 20) {
      switchScreen((short) 2);
    }
  }

  void submitName() {
    if (target == 0) return;
    // Trims the typed name and falls back to "Unknown" when nothing remains.
    nameField.setText(nameField.getText().trim());
    if (nameField.getText().length() == 0)
      nameField.setText("Unknown");
    menu.close();
  }

  public final void onPointerPressed(int x, int y) {
    if (Core.Game.hasPointer && target != 0) {
      if (menu.isShown())
        menu.pointerPressed(x, y);
    }
  }

  public final void onPointerDragged(int x, int y) {
    if (Core.Game.hasPointer && target != 0) {
      // A drag clears any button the press had marked and passes the point to the name field
      // instead.
      if (menu.isShown()) {
        menu.clearPressed();
        nameField.pointerPressed(x, y);
      }
    }
  }

  public final void tick() {
    if (progress < 111) {
      // Adds a quarter of the remaining gap to 111, plus one, so it never overshoots: 0 becomes
      // 28, then 49, and a gap of 1 to 3 closes by 1.
      progress += ((111 - progress + 4) >> 2);
    }
    if (displayedScore < target) {
      // Counts up by 200 per tick and clamps, so a score of 650 shows 200, 400, 600 and then 650.
      displayedScore += 200;
      if (displayedScore > target)
        displayedScore = target;
    }

    // While the countdown runs, the leaving checks and the field update wait.
    if (timer > 0) {
      timer--;
      return;
    }
    // A score of 0 leaves as soon as the countdown ends, and so does a message shown through
    // showMessage.
    if (target == 0) {
      switchScreen((short) 2);
    }
    if (phase==2) {
      switchScreen((short) 2);
    }
    if (target != 0)
      nameField.update();
  }

  public final void paint(Graphics g) {
    background.paintScene(g, 0);
    int grassY = trackY;
    int laneY  = grassY + 13;
    int baseY  = laneY  + 22 - 1;
    // The three strips repeat every 62 pixels across the screen width.
    for (int x = 0; x < Core.Game.screenWidth; x += 62) {
      g.drawImage(topGrass,   x, grassY, 0);
      g.drawImage(trackLine,  x, laneY,  0);
      g.drawImage(bottomGrass, x, baseY, 0);
    }
    if (target != 0 && phase == 0) {
      int panelX = nameField.x + 2;
      int panelY = nameField.y;
      int panelW = 12;
      int panelH = 8;
      int panelDY = 8;
      int tileX = panelX;
      // Draws a column of overlay tiles 4 pixels apart from panelY + 4 through panelY + 20, five
      // tiles in all; anchor 20 is top-left in MIDP.
      int tileY1 = panelY + panelW + panelH + panelDY - 4;
      int tileX1 = tileX + 4;
      for (int tileY = panelY + 4; tileY < tileY1; tileY += 4) {
        g.drawImage(highscoreOverlay, tileX1, tileY, 20);
      }
      namePanel.paint(g, tileX, panelY);
      nameField.paint(g);
      // The hint blinks with the countdown and shows while timer % 10 is 3 to 9; once the
      // countdown stops at 0 it stays hidden.
      if (nameField.getText().length() == 0 && timer % 10 > 2) {
        GameUtil.drawTextWithColor(g, tapHint, nameField.x + 10, nameField.y + nameField.height / 2 - 7, 0, 0);
      }

      if (!Core.Game.hasPointer && phase == 0) {
        // Alignment codes 2, 1 and 0 go with centred, right-edge and left-edge x positions
        // throughout.
        GameUtil.drawTextWithColor(g, okLabel,   Core.Game.screenWidth >> 1, Core.Game.screenHeight - 15, 2, 0x5F3232);
        GameUtil.drawTextWithColor(g, backLabel, Core.Game.screenWidth - 5, Core.Game.screenHeight - 15, 1, 0x5F3232);
      }
      if (Core.Game.hasPointer)
        menu.paint(g);
    }
    if (phase == 2 && timer % 10 > 2) {
      GameUtil.drawTextWithColor(g, message, Core.Game.screenWidth >> 1, nameField.y, 2, 0xff1100);
    }
    if (phase == 1) {
      GameUtil.drawTextWithColor(g, startLabel, Core.Game.screenWidth - 5, Core.Game.screenHeight - 15, 1, 0x5F3232);
      GameUtil.drawTextWithColor(g, retryLabel, 5, Core.Game.screenHeight - 15, 0, 0x5F3232);

      // Drawn twice one pixel apart, grey then orange, which gives the text a shadow.
      GameUtil.drawTextWithColor(g, newRecordText, x + 5, y + 3, 0, 0x999999);
      GameUtil.drawTextWithColor(g, newRecordText, x + 6, y + 3, 0, 0xffaa00);
    } else if (!Core.Game.hasPointer) {
      GameUtil.drawTextWithColor(g, startLabel, 5, Core.Game.screenHeight - 15, 0, 0x5F3232);
    }
    // The score text is right-aligned 5 pixels from the area's right edge.
    String scoreStr = new StringBuffer().append(scoreLabel).append(displayedScore).toString();
    GameUtil.drawTextWithColor(g, scoreStr, x + width - 5, y + 5, 1, 0);
  }

  /**
   * Phase 2 with a 50-tick countdown: paint blinks the text, and tick leaves for screen 2 once the
   * countdown runs out.
   */
  void showMessage(String text) {
    message = text;
    timer   = 50;
    phase   = 2;
  }

  void submitScore() {
    // A score of 0 has nothing to submit. An empty server URL shows emptyNameText instead of
    // sending.
    if (target == 0) return;
    if (serverUrl.length() == 0) {
      showMessage(emptyNameText);
      return;
    } else {
      String name   = nameField.getText();
      int    score  = target;
      // The name and score are signed together and sent after the game title and player name,
      // separated by spaces; Core.Network gets two callback actions, and SaveAction receives the
      // name and score.
      String signed = NumberRenderer.signPayload(name, score);

      String packet = new StringBuffer()
          .append(gameTitle).append(" ")
          .append(playerName).append(" ")
          .append(signed).toString();

      Core.Network.send(packet, serverUrl,
          new SaveAction(this, name, score),
          new ReturnToMenuAction(this));
    }
  }
}
