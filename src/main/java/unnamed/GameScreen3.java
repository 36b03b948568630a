/*
 * Sets up and drives one race. The constructor resets the shared distance and scroll values, then
 * builds the score board, the player, four opponents, the light-signal renderer, the result panel
 * and the map images. launch fixes a target point once, and activateBoost spends a credit to
 * switch update onto the boost tables. update turns the time between its own calls into the
 * player's scaleX and scaleY. release saves race data and drops the resources; update must not run
 * after it, because player becomes null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameScreen3 {
    public LightSignal renderer;
    public Image[] mapImages;
    public Image itemImage;
    public Image pauseImage;
    public Image clockImage;
    public Backdrop scoreBoard;
    public HighscoreBanner resultPanel;

    public int lastIndex = -1;
    public int lives = 3;
    public double speed;
    public int score;

    public boolean started;
    public int targetX;
    public int targetY;
    public boolean paused;
    public RunningCharacter player;
    public RunningCharacter[] opponents;

    int state;
    long lastTime;
    long baseTimes;
    int phase;

    double startX;
    double startY;
    /**
     * Used only to derive centerY and positions[0]; with 10000, centerY becomes 5030.
     */
    private double maxHeight = 10000.0;
    double centerY;
    double[] positions;

    /**
     * Exclusive upper bounds of the four delta-time bands in update; a delta of 11 or more maps to
     * zero scales.
     */
    private int[] timeThresholds = {4, 6, 8, 11};

    public int counter;
    public boolean running;
    public boolean gameOver;

    /**
     * scaleY per band when not boosted; boostWeights keeps the same band layout, 0.05 higher in
     * each band.
     */
    private double[] normalWeights = {0.5, 0.4, 0.3, 0.2};
    public double[] defaultWeights = {0.55, 0.45, 0.35, 0.25};
    public int maxDistance;
    public boolean boosted = false;
    public long boostTime = 0L;
    private double[] boostWeights = {0.55, 0.45, 0.35, 0.25};

    public GameScreen3() {
        // The integer division runs before the conversion to double; a 240-wide screen gives
        // startX 60.
        startX = (Core.Game.screenWidth / 3 - 20);
        // Equals screenHeight - 108, for example 212 on a 320-high screen; the lanes are laid out
        // below this in steps of 22.
        startY = Core.Game.screenHeight - 123 + 15;
        centerY = maxHeight * 0.5 + 30.0;
        // positions[0] = 5030 - 5000 = 30; the rest step down from centerY in 50s to 4530 at index
        // 10, then in 500s to 530 at index 18.
        positions = new double[]{
                centerY - maxHeight * 0.5,
                centerY - 50.0,
                centerY - 100.0,
                centerY - 150.0,
                centerY - 200.0,
                centerY - 250.0,
                centerY - 300.0,
                centerY - 350.0,
                centerY - 400.0,
                centerY - 450.0,
                centerY - 500.0,
                centerY - 1000.0,
                centerY - 1500.0,
                centerY - 2000.0,
                centerY - 2500.0,
                centerY - 3000.0,
                centerY - 3500.0,
                centerY - 4000.0,
                centerY - 4500.0
        };
        // The shared GameUtil race values are zeroed here, so a new screen never inherits the
        // previous race's distance or scroll.
        GameUtil.distance = 0.0;
        GameUtil.scrollOffset = 0.0;
        counter = 65;
        running = false;
        gameOver = false;
        started = false;
        paused = false;
        state = 0;
        lastIndex = -1;
        maxDistance = 800;
        lives = 3;
        boosted = false;
        boostTime = 0L;

        // Create score board
        scoreBoard = new Backdrop();
        // Platform 46 takes reinitBuffer instead of initBuffer; both are given screenHeight - 136.
        if (Core.Game.platform == 46) {
            scoreBoard.reinitBuffer(Core.Game.screenHeight - 136);
        } else {
            scoreBoard.initBuffer(Core.Game.screenHeight - 136);
        }

        // Create player character
        player = new RunningCharacter(GameUtil.selectedIndex, startX, startY + 44.0);
        // The player sits at startY + 44, the middle of five lanes 22 apart; the opponents take
        // offsets 0, 22, 66 and 88.
        player.setVelocity(startX, startY + 44.0);
        player.setBounds(20, 20);

        // Create opponent characters
        Vector opponentPool;
        (opponentPool = new Vector()).addElement("0");
        // Pool of five character ids held as strings; each pick removes its entry, so no two
        // opponents get the same id.
        opponentPool.addElement("1");
        opponentPool.addElement("2");
        opponentPool.addElement("3");
        opponentPool.addElement("4");
        opponents = new RunningCharacter[4];

        int idx;
        int characterIdx;
        // pickRandomDifferent receives the pool and the player's frameCount and must return a
        // valid index into the pool; the id is parsed back from its string.
        idx = GameUtil.pickRandomDifferent(opponentPool, player.frameCount);
        characterIdx = Integer.parseInt((String) opponentPool.elementAt(idx));
        opponents[0] = new RunningCharacter(characterIdx, startX, startY);
        opponents[0].setBounds(20, 20);
        opponentPool.removeElementAt(idx);

        idx = GameUtil.pickRandomDifferent(opponentPool, player.frameCount);
        characterIdx = Integer.parseInt((String) opponentPool.elementAt(idx));
        opponents[1] = new RunningCharacter(characterIdx, startX, startY + 22.0);
        opponents[1].setBounds(20, 20);
        opponentPool.removeElementAt(idx);

        idx = GameUtil.pickRandomDifferent(opponentPool, player.frameCount);
        characterIdx = Integer.parseInt((String) opponentPool.elementAt(idx));
        opponents[2] = new RunningCharacter(characterIdx, startX, startY + 66.0);
        opponents[2].setBounds(20, 20);
        opponentPool.removeElementAt(idx);

        idx = GameUtil.pickRandomDifferent(opponentPool, player.frameCount);
        characterIdx = Integer.parseInt((String) opponentPool.elementAt(idx));
        opponents[3] = new RunningCharacter(characterIdx, startX, startY + 88.0);
        opponents[3].setBounds(20, 20);
        // The fourth pick needs no single removal, because the whole pool is discarded.
        opponentPool.removeAllElements();

        renderer = new LightSignal();
        renderer.loadImages();

        resultPanel = new HighscoreBanner();
        resultPanel.buildPanel(100, 60);

        phase = 0;
        // The image loads run last; any exception ends the constructor early and leaves the
        // remaining image fields null, while everything above is already built.
        try {
            mapImages = new Image[5];
            mapImages[0] = Image.createImage("/map_chay/bis_line.png");
            mapImages[1] = Image.createImage("/map_chay/bottom_grass.png");
            mapImages[2] = Image.createImage("/map_chay/top_grass.png");
            mapImages[3] = Image.createImage("/map_chay/vach_dam_nhay.png");
            mapImages[4] = Image.createImage("/map_chay/dich.png");
            itemImage = Image.createImage("/doping/doping_item.png");
            pauseImage = Image.createImage("/bt_pause.png");
            clockImage = Image.createImage("/clock.png");
            return;
        } catch (Exception e) {
            return;
        }
    }

    /* Public Methods */

    public final void activateBoost() {
        // Each call with credits left spends one credit and adds 100 to boostTime, so calls stack;
        // with zero credits nothing changes.
        if (GameUtil.getCredits() > 0) {
            GameUtil.setCredits(GameUtil.getCredits() - 1);
            boosted = true;
            boostTime += 100L;
        }
    }

    public final void launch() {
        // Only the first call sets the target; later calls are ignored while started stays true.
        if (!started) {
            started = true;
            targetX = Core.Game.screenWidth / 2;
            targetY = -50;
        }
    }

    public final void update(long time) {
        // While the race is not running or the player has finished, nothing happens and lastTime
        // is left unchanged.
        if (running && !player.finished) {
            if (phase == 0) {
                // First frame only records the timestamp
                phase = 1;
            } else {
                // Any phase other than 0 or 1 returns before lastTime is stored.
                if (phase != 1) {
                    return;
                }

                // Measured between successive update calls; a long gap between calls yields a
                // delta of 11 or more and zeroes both scales.
                long deltaTime = time - lastTime;

                double[] weightSet;
                double[] speedSet;
                // A boost swaps both tables: scaleY comes from boostWeights and scaleX from the
                // player's speedBandsB instead of speedBandsA.
                if (boosted) {
                    weightSet = boostWeights;
                    speedSet = player.speedBandsB;
                } else {
                    weightSet = normalWeights;
                    speedSet = player.speedBandsA;
                }

                // Example: a delta of 5 falls in band 1, giving scaleY 0.4 normally or 0.45
                // boosted, with scaleX taken from index 1 of the chosen speed table.
                if (deltaTime < timeThresholds[0]) {
                    player.scaleY = weightSet[0];
                    player.scaleX = speedSet[0];
                } else if (deltaTime < timeThresholds[1]) {
                    player.scaleY = weightSet[1];
                    player.scaleX = speedSet[1];
                } else if (deltaTime < timeThresholds[2]) {
                    player.scaleY = weightSet[2];
                    player.scaleX = speedSet[2];
                } else if (deltaTime < timeThresholds[3]) {
                    player.scaleY = weightSet[3];
                    player.scaleX = speedSet[3];
                } else {
                    player.scaleY = 0.0;
                    player.scaleX = 0.0;
                }
            }

            // Also stored on phase 0, so the first real delta is taken from the previous call.
            lastTime = time;
        }
    }

    /* Static Methods */

    public static void pauseGame() {
        // Switches the screen manager to screen 7 with flag true; it touches no field of this
        // class.
        Core.Game.screenManager.setScreen((short) 7, true);
    }

    public final void release() {
        // Race data is saved before anything is dropped.
        RaceScreen.saveRaceData();
        // The renderer's images are released before the reference is cleared, because the renderer
        // cannot be reached afterwards.
        renderer.releaseImages();
        renderer = null;
        mapImages = null;
        pauseImage = null;
        itemImage = null;
        scoreBoard = null;
        resultPanel = null;
        player.release();
        // From here on player is null, so a later update call would fail on its first check.
        player = null;
        for (int i = 0; i < opponents.length; i++) {
            opponents[i].release();
        }
        opponents = null;
    }
}
