/*
 * Shows a ranked results panel and, for outcomes 1 and 2, a celebration scene after it. setup
 * sorts the caller's parallel score arrays in place, loads images and arms a countdown. update and
 * render are then called each frame: update slides the panel in, counts row scores up and ends the
 * countdown; render paints the background, the total, and the panel or celebration. The running
 * flag selects the panel and finished the celebration. toggleRunning, goBack, submitScore and
 * handlePointer let input cut the countdown short or leave the screen, and releaseResources drops
 * every reference.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen {
    /**
     * Outcome 1 adds a text line, outcomes 1 and 2 load and later show the celebration, and
     * outcome 0 draws a mirrored back button on the panel.
     */
    private int outcome;
    /**
     * running shows the panel; finished drives the celebration and only becomes true for outcome 1
     * or 2, the cases where loadAssets has created the arrays it uses.
     */
    private boolean running;
    private boolean finished;
    private int gameMode;
    private int[] avatarIndices;
    private double[] scores;
    private int[] rawScores;
    private int totalScore;
    /**
     * Per-frame increment for totalScore, a thirtieth of the target, so the count-up takes about
     * 30 frames.
     */
    private int scoreStep;
    private DigitRenderer numberFont;
    private Backdrop skyBackground;
    private Image bottomGrass;
    private Image topGrass;
    private int grassY;
    private HighscoreBanner panel;
    private Image logo;
    private Image translucentBg;
    private Image[] avatars;
    private Image[] rankBadges;
    private Image scoreIcon;
    private int panelX;
    private int panelY;
    /**
     * Vertical slide of the panel; negative means above its resting place, and update raises it
     * toward 0.
     */
    private int panelOffsetY;
    private int[] displayedScores;
    /**
     * Per-row count-up increments, each a thirtieth of that row's raw score, at least 1.
     */
    private int[] scoreSteps;
    /**
     * Counts down once per update after the panel has settled; while above 0, input only ends the
     * wait.
     */
    private int timer;
    private Image ribbon;
    private Image[] topFrames;
    private Image[] leftFrames;
    private Image[] rightFrames;
    private int ribbonY;
    private int ribbonX;
    private int[] frameTimers;
    /**
     * Indexed per character (0 top, 1 left, 2 right in render): the current frame of two; poses
     * holds 0 for drawn as is, 2 for mirrored.
     */
    private int[] frameIndex;
    private int[] poses;
    private Image[] fireworkFrames;
    /**
     * Three firework spots, visited in turn by fireworkIndex.
     */
    private int[] fireworkX;
    private int[] fireworkYs;
    private int fireworkIndex;
    private int fireworkFrame;
    private int fireworkTick;
    /**
     * Downward drift in pixels of the last firework frame.
     */
    private int fireworkOffset;
    private Image saveButton;
    private Image backButton;
    /**
     * Bobbing offset 0 to 4 for the save button, advanced once per render.
     */
    private int saveFrame;
    public final void setup(int gameMode, int[] avatarIndices, double[] scores, int[] rawScores, int outcome) {
        this.outcome = outcome;
        this.gameMode = gameMode;
        this.avatarIndices = avatarIndices;
        this.scores = scores;
        this.rawScores = rawScores;
        totalScore = 0;
        GameUtil.sumScores();
        // Example: if GameController.selected is 450 the step is 15, so render reaches it in 30
        // frames; values under 30 give 0, raised to 1.
        scoreStep = GameController.selected / 30;
        if (scoreStep <= 0) {
            scoreStep = 1;
        }
        // Sort entries by score, highest first, keeping the parallel arrays aligned
        int count = rawScores.length;
        for (int i = 0; i < count - 1; i++) {
            int max = rawScores[i];
            int maxIndex = i;
            for (int j = i + 1; j < count; j++) {
                // The strict comparison keeps the earlier entry on ties. Example: raw [10, 30, 20]
                // becomes [30, 10, 20] at i = 0 and [30, 20, 10] at i = 1, with avatars and scores
                // swapped alongside; the caller's arrays are reordered too.
                if (max < rawScores[j]) {
                    max = rawScores[j];
                    maxIndex = j;
                }
            }
            if (maxIndex != i) {
                int temp = rawScores[i];
                rawScores[i] = rawScores[maxIndex];
                rawScores[maxIndex] = temp;
                temp = avatarIndices[i];
                avatarIndices[i] = avatarIndices[maxIndex];
                avatarIndices[maxIndex] = temp;
                double temp2 = scores[i];
                scores[i] = scores[maxIndex];
                scores[maxIndex] = temp2;
            }
        }
        for (int i = 0; i < rawScores.length; i++) {
            scores[i] = GameUtil.roundToHundredth(scores[i], 2);
        }
        // Images load only when null, so later setup calls reuse them until releaseResources
        // clears them; a failed load prints its trace and skips the rest of its try block, leaving
        // those fields null.
        if (numberFont == null) {
            try {
                numberFont = new DigitRenderer(Image.createImage("/highscore/number.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        skyBackground = new Backdrop();
        // The grass band starts at mid-screen but keeps at least 100 px: on a 160 px screen grassY
        // becomes 60, not 80.
        grassY = Core.Game.screenHeight / 2;
        if (Core.Game.screenHeight - grassY < 100) {
            grassY = Core.Game.screenHeight - 100;
        }
        skyBackground.initBuffer(grassY);
        try {
            if (bottomGrass == null) {
                bottomGrass = Image.createImage("/map_chay/bottom_grass.png");
            }
            if (topGrass == null) {
                topGrass = Image.createImage("/map_chay/top_grass.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (translucentBg == null) {
                translucentBg = Image.createImage("/highscore/bang_thanh_tich_opacity.png");
            }
            if (logo == null) {
                logo = Image.createImage("/highscore/bang_thanh_tich_logo.png");
            }
            if (avatars == null) {
                avatars = new Image[5];
                avatars[0] = Image.createImage("/highscore/ava_tho_xanh.png");
                avatars[1] = Image.createImage("/highscore/ava_vit.png");
                avatars[2] = Image.createImage("/highscore/ava_cu.png");
                avatars[3] = Image.createImage("/highscore/ava_cho.png");
                avatars[4] = Image.createImage("/highscore/ava_tho_hong.png");
            }
            if (rankBadges == null) {
                rankBadges = new Image[4];
                for (int i = 0; i < rankBadges.length; i++) {
                    rankBadges[i] = Image.createImage("/highscore/hang_" + (i + 1) + ".png");
                }
            }
            if (scoreIcon == null) {
                scoreIcon = Image.createImage("/highscore/ki_luc_diem.png");
            }
            if (backButton == null) {
                backButton = Image.createImage("/bt_back.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The 172 by 202 panel is centred, then moved 15 px down; drawRows and loadAssets rebuild
        // that 202 height as 186 + 8 + 8.
        panel = new HighscoreBanner();
        panel.buildPanel(172, 202);
        panelX = (Core.Game.screenWidth - 172) / 2;
        panelY = (Core.Game.screenHeight - 202) / 2 + 15;
        // Every row climbs by its own step, so large and small scores finish in about 30 updates
        // together.
        displayedScores = new int[rawScores.length];
        scoreSteps = new int[rawScores.length];
        for (int i = 0; i < rawScores.length; i++) {
            displayedScores[i] = 0;
            scoreSteps[i] = rawScores[i] / 30;
            if (scoreSteps[i] <= 0) {
                scoreSteps[i] = 1;
            }
        }
        // About 15 seconds if update runs fps times per second.
        timer = 15 * GameUtil.fps;
        // loadAssets also sets panelOffsetY so the panel slides in; outcome 0 leaves panelOffsetY
        // as it is.
        if (outcome == 2 || outcome == 1) {
            loadAssets();
        }
        running = true;
        finished = false;
        if (GameUtil.musicOn) {
            GameUtil.bgMusic.stop();
            GameUtil.bgMusic.play();
        }
    }
 public final void update() {
        if (running) {
            // The panel first rises 30 px per update; scores and the countdown wait until it
            // rests. Example: panelY 34 gives an offset of -236, which reaches 0 after 8 updates.
            if (panelOffsetY < 0) {
                panelOffsetY += 30;
                if (panelOffsetY > 0) {
                    panelOffsetY = 0;
                }
            } else {
                for (int i = 0; i < rawScores.length; i++) {
                    if (displayedScores[i] < rawScores[i]) {
                        displayedScores[i] += scoreSteps[i];
                        // Clamped so the last step never overshoots the raw score.
                        if (displayedScores[i] > rawScores[i]) {
                            displayedScores[i] = rawScores[i];
                        }
                    }
                }
                if (timer > 0) {
                    timer--;
                    // On expiry, outcomes 1 and 2 hide the panel and start the celebration; for
                    // outcome 0 the panel stays up with nothing left counting.
                    if (timer <= 0) {
                        if (outcome == 2) {
                            running = false;
                            finished = true;
                        } else if (outcome == 1) {
                            running = false;
                            finished = true;
                        }
                    }
                }
            }
        }
        if (finished) {
            // The ribbon starts 150 px below the screen and rises 3 px per update, settling after
            // 50 updates; it is drawn by its bottom centre, so it comes up into view.
            if (ribbonY > Core.Game.screenHeight) {
                ribbonY -= 3;
                if (ribbonY < Core.Game.screenHeight) {
                    ribbonY = Core.Game.screenHeight;
                }
            }
            // Each character steps a frame every 7 updates and, after its second frame, picks a
            // new pose at random; the random starting timers and frames set by loadAssets keep the
            // three out of step.
            for (int i = 0; i < frameIndex.length; i++) {
                frameTimers[i]++;
                if (frameTimers[i] > 6) {
                    frameTimers[i] = 0;
                    frameIndex[i]++;
                    if (frameIndex[i] >= 2) {
                        frameIndex[i] = 0;
                        if (GameUtil.rng.nextInt(2) == 0) {
                            poses[i] = 0;
                        } else {
                            poses[i] = 2;
                        }
                    }
                }
            }
            // Frames 0 to 2 each last 3 updates; on the last frame the firework drifts down 4 px
            // per update, render hides it from 20 px, and past 28 px the next spot starts again at
            // frame 0.
            if (fireworkFrame == fireworkFrames.length - 1) {
                fireworkOffset += 4;
                if (fireworkOffset > 28) {
                    fireworkIndex++;
                    if (fireworkIndex >= fireworkX.length) {
                        fireworkIndex = 0;
                    }
                    fireworkFrame = 0;
                    fireworkTick = 0;
                    fireworkOffset = 0;
                }
            } else {
                fireworkTick++;
                if (fireworkTick > 2) {
                    fireworkTick = 0;
                    fireworkFrame++;
                }
            }
        }
    }
  public final void render(Graphics g) {
        skyBackground.paintScene(g, 0);
        g.setColor(6336512);
        g.fillRect(0, grassY, Core.Game.screenWidth, Core.Game.screenHeight - grassY);
        // Tiles every 62 px: top grass hangs from grassY by its top-left corner, bottom grass sits
        // on the screen bottom by its bottom-left corner, over the solid fill.
        for (int i = 0; i < Core.Game.screenWidth; i += 62) {
            g.drawImage(topGrass, i, grassY, 20);
            g.drawImage(bottomGrass, i, Core.Game.screenHeight, 36);
        }
        // The total is drawn before it advances, so the shown value trails by one frame, and it
        // only counts up while render runs.
        GameUtil.drawTextWithColor(g, "Tổng điểm: " + totalScore, Core.Game.screenWidth - 10, 10, 1, 14698496);
        if (totalScore < GameController.selected) {
            totalScore += scoreStep;
            if (totalScore > GameController.selected) {
                totalScore = GameController.selected;
            }
        }
        if (outcome == 1) {
            GameUtil.drawTextWithColor(g, "Bạn thua rồi", 10, 10, 0, 14698496);
        }
        if (finished) {
            // Characters stand on the ribbon, drawn by bottom centre: left and right 65 px to each
            // side and 48 px above the ribbon's bottom, the top one 80 px above; pose 2 uses
            // drawRegion with MIDP transform 2, a mirror.
            g.drawImage(ribbon, ribbonX, ribbonY, 33);
            Image img = rightFrames[frameIndex[2]];
            if (poses[2] == 0) {
                g.drawImage(img, ribbonX + 65, ribbonY - 48, 33);
            } else {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, ribbonX + 65, ribbonY - 48, 33);
            }
            img = leftFrames[frameIndex[1]];
            if (poses[1] == 0) {
                g.drawImage(img, ribbonX - 65, ribbonY - 48, 33);
            } else {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, ribbonX - 65, ribbonY - 48, 33);
            }
            img = topFrames[frameIndex[0]];
            if (poses[0] == 0) {
                g.drawImage(img, ribbonX, ribbonY - 80, 33);
            } else {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, ribbonX, ribbonY - 80, 33);
            }
            // Hidden once the drift reaches 20 px, so the falling frame shows at offsets 0, 4, 8,
            // 12 and 16.
            if (fireworkOffset < 20) {
                g.drawImage(fireworkFrames[fireworkFrame], fireworkX[fireworkIndex], fireworkYs[fireworkIndex] + fireworkOffset, 3);
            }
            g.drawImage(backButton, 10, Core.Game.screenHeight - 10, 36);
            // Shown only when GameController.selected is positive, the same check submitScore
            // makes.
            if (GameController.selected > 0) {
                g.drawImage(saveButton, Core.Game.screenWidth - 10, Core.Game.screenHeight - 10 - saveFrame, 40);
                saveFrame++;
                if (saveFrame > 4) {
                    saveFrame = 0;
                }
            }
        }
        // Rows are drawn only while running, so toggling running hides or shows the panel.
        if (running) {
            drawRows(g);
        }
    }
    public final void releaseResources() {
        // Drops every image and array, so the next setup reloads through its null checks; update
        // and render must not run again before that setup.
        avatarIndices = null;
        scores = null;
        rawScores = null;
        numberFont = null;
        skyBackground = null;
        bottomGrass = null;
        topGrass = null;
        panel = null;
        logo = null;
        translucentBg = null;
        avatars = null;
        rankBadges = null;
        scoreIcon = null;
        displayedScores = null;
        scoreSteps = null;
        ribbon = null;
        topFrames = null;
        leftFrames = null;
        rightFrames = null;
        frameTimers = null;
        frameIndex = null;
        poses = null;
        fireworkFrames = null;
        fireworkX = null;
        fireworkYs = null;
        saveButton = null;
        backButton = null;
    }
    public final void toggleRunning() {
        // During the countdown this ends it at once: timer becomes 0 and outcomes 1 and 2 jump to
        // the celebration. With the timer already 0, each call just flips the panel's visibility.
        running = !running;
        if (!running) {
            timer = 0;
            if (outcome == 2 || outcome == 1) {
                finished = true;
            }
        }
    }
    public final void submitScore() {
        // Does nothing unless GameController.selected is positive. During the countdown it only
        // ends it; once the timer is 0 it switches to screen 11 and passes the value through
        // setScore(1, ...). The cast requires screen 11 to be current and a GameplayScreen.
        if (GameController.selected > 0) {
            if (timer > 0) {
                toggleRunning();
            } else {
                Core.Game.screenManager.setScreen((short) 11, false);
                GameplayScreen g = (GameplayScreen) Core.Game.screenManager.currentScreen;
                GameUtil.sumScores();
                g.setScore(1, GameController.selected);
            }
            if (GameUtil.musicOn) {
                GameUtil.bgMusic.stop();
                GameUtil.bgMusic.play();
            }
        }
    }
    public final void goBack() {
        // The first press during the countdown only ends it; a later press switches to screen 3.
        if (timer > 0) {
            toggleRunning();
        } else {
            Core.Game.screenManager.setScreen((short) 3, false);
        }
        if (GameUtil.musicOn) {
            GameUtil.bgMusic.stop();
            GameUtil.bgMusic.play();
        }
    }
    public final void handlePointer(int x, int y) {
        // Any tap during the countdown, or above the bottom 60 px, only toggles running. In the
        // bottom strip the left 60 px go back, the right 60 px submit, and the middle toggles.
        // Example: on a 240 by 320 screen after the countdown, a tap at (200, 300) calls
        // submitScore.
        if (timer > 0 || y < Core.Game.screenHeight - 60) {
            toggleRunning();
        } else if (x <= 60) {
            goBack();
        } else if (x >= Core.Game.screenWidth - 60) {
            submitScore();
        } else {
            toggleRunning();
        }
    }

    private void drawRows(Graphics g) {
        int top = panelY + panelOffsetY;
        // The translucent fill is tiled every 4 px from 4 px below the panel top to 198 px below
        // it, inside its 202 px height, and the frame is painted over it.
        int bottom = top + 186 + 8 + 8 - 4;
        int left = panelX + 4;
        for (int y = top + 4; y < bottom; y += 4) {
            g.drawImage(translucentBg, left, y, 20);
        }
        panel.paint(g, panelX, top);
        // 86 is half of the 172 px panel width, so the logo is centred.
        int logoX = panelX + 8 + 78;
        g.drawImage(logo, logoX, top + 5, 33);
        int rowX = panelX + 22;
        int rowY = top + 13;
        // Exactly five rows 38 px apart are drawn, so avatarIndices, scores and displayedScores
        // need five entries each, and every avatar index must lie in 0 to 4; ranks past the fourth
        // reuse the fourth badge.
        for (int i = 0; i < 5; i++) {
            g.drawImage(avatars[avatarIndices[i]], rowX, rowY, 20);
            g.drawImage(rankBadges[i > 3 ? 3 : i], rowX - 14, rowY - 5, 20);
            g.drawImage(scoreIcon, panelX + 65, rowY, 20);
            numberFont.drawDouble(g, scores[i], panelX + 110, rowY + 3, 20);
            numberFont.drawInt(g, displayedScores[i], panelX + 110, rowY + 20, 20);
            rowY += 38;
        }
        // Only outcome 0 gets this mirrored back button at the bottom right; outcomes 1 and 2 show
        // their buttons in the celebration.
        if (outcome == 0) {
            g.drawRegion(backButton, 0, 0, backButton.getWidth(), backButton.getHeight(), 2, Core.Game.screenWidth - 10, Core.Game.screenHeight - 10, 40);
        }
    }
    private void loadAssets() {
        try {
            if (ribbon == null) {
                ribbon = Image.createImage("/highscore/buc_thanh_tich.png");
            }
            // The three characters come from the first three entries of avatarIndices, which setup
            // has already sorted, so they are the three highest raw scores. gameMode 1 loads
            // frames 8 and 9 from one subfolder, other modes frames 0 and 1 from another.
            if (topFrames == null || leftFrames == null || rightFrames == null) {
                String[] avatarNames = {"thoxanh", "vit", "cu", "cho", "thohong"};
                Image[] top = new Image[2];
                for (int i = 0; i < top.length; i++) {
                    if (gameMode == 1) {
                        top[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[0]] + "/cuta/" + (i + 8) + ".png");
                    } else {
                        top[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[0]] + "/dung/" + i + ".png");
                    }
                }
                topFrames = top;
                Image[] left = new Image[2];
                for (int i = 0; i < left.length; i++) {
                    if (gameMode == 1) {
                        left[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[1]] + "/cuta/" + (i + 8) + ".png");
                    } else {
                        left[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[1]] + "/dung/" + i + ".png");
                    }
                }
                leftFrames = left;
                Image[] right = new Image[2];
                for (int i = 0; i < right.length; i++) {
                    if (gameMode == 1) {
                        right[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[2]] + "/cuta/" + (i + 8) + ".png");
                    } else {
                        right[i] = Image.createImage("/nhanvat/" + avatarNames[avatarIndices[2]] + "/dung/" + i + ".png");
                    }
                }
                rightFrames = right;
            }
            if (fireworkFrames == null) {
                fireworkFrames = new Image[4];
                for (int i = 0; i < fireworkFrames.length; i++) {
                    fireworkFrames[i] = Image.createImage("/highscore/phao_hoa_" + (i + 1) + ".png");
                }
            }
            if (saveButton == null) {
                saveButton = Image.createImage("/bt_save.png");
            }
            if (backButton == null) {
                backButton = Image.createImage("/bt_back.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The celebration state below restarts on every call, even when the images were cached.
        ribbonY = Core.Game.screenHeight + 150;
        ribbonX = Core.Game.screenWidth / 2;
        frameTimers = new int[3];
        frameIndex = new int[3];
        poses = new int[3];
        for (int i = 0; i < frameIndex.length; i++) {
            frameIndex[i] = GameUtil.rng.nextInt(2);
            frameTimers[i] = GameUtil.rng.nextInt(4);
            if (GameUtil.rng.nextInt(2) == 0) {
                poses[i] = 0;
            } else {
                poses[i] = 2;
            }
        }
        // Spots sit at a third, five sixths and half the width: on a 240 px screen x is 80, 200
        // and 120.
        fireworkX = new int[3];
        fireworkX[0] = Core.Game.screenWidth / 3;
        fireworkX[1] = Core.Game.screenWidth / 2 + Core.Game.screenWidth / 3;
        fireworkX[2] = Core.Game.screenWidth / 2;
        fireworkYs = new int[3];
        fireworkYs[0] = Core.Game.screenHeight / 3;
        fireworkYs[1] = Core.Game.screenHeight / 3;
        fireworkYs[2] = Core.Game.screenHeight / 2;
        fireworkIndex = 0;
        fireworkFrame = 0;
        fireworkTick = 0;
        fireworkOffset = 0;
        // Puts the panel's bottom edge at the screen top (panelY plus its 202 px height), so
        // update slides it in from out of view.
        panelOffsetY = -(panelY + 8 + 8 + 186);
    }
}
