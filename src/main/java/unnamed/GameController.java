/*
 * Builds one screen object chosen by GameUtil.sceneId and relays lifecycle calls and key and
 * pointer input to it through the static currentScreen. A static tick counter is incremented by
 * tick() and cleared by both construction and reset(), so a new controller restarts the count seen
 * by getTicks(). Each timed input kind keeps its own last tick: the first event passes the current
 * tick, each later one passes the stored tick, and then the current tick is stored.
 * releaseResources empties currentScreen, after which input handlers do nothing because of their
 * null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Creates the screen for the current scene id and forwards lifecycle and input
 * events to it, passing the tick of the previous event of the same kind.
 */
public final class GameController extends Core.Screen {
    /**
     * Cleared to 0 whenever a controller is built; nothing else in this class reads it.
     */
    public static int selected = 0;
    /**
     * Copy of the scene id taken at construction, kept even after currentScreen is cleared.
     */
    public static long currentLevel;
    public static GameEntity currentScreen;
    private long lastPointerTime;
    private long lastKey12Time;
    private long lastKey13Time;
    private long lastKey14Time;
    private long lastKey15Time;
    private long lastKey18Time;
    /**
     * Static, so it is shared by every controller instance and readable through getTicks().
     */
    private static long ticks = 0;

    /**
     * The parameter is ignored; the screen comes from GameUtil.sceneId. An id outside 0 to 6 leaves
     * currentScreen null, which reset, tick and render do not check.
     */
    public GameController(int unused) {
        selected = 0;
        ticks = 0L;
        currentLevel = GameUtil.sceneId;

        int sceneId = GameUtil.sceneId;
        GameEntity screen = null;
        // Each listed id maps to one screen class; no default branch, so other ids fall through
        // with screen still null.
        switch (sceneId) {
            case 0: screen = new GameScreen(); break;
            case 1: screen = new GameStateScreen(); break;
            case 2: screen = new OptionsScreen(); break;
            case 3: screen = new GameStateScreen2(); break;
            case 4: screen = new HurdleGameController(); break;
            case 5: screen = new SceneManager(); break;
            case 6: screen = new GameScreen2(); break;
        }
        // The scene id doubles as the screen's zOrder.
        if (screen != null) {
            screen.zOrder = sceneId;
        }
        currentScreen = screen;
    }

    @Override
    public final void layoutSoftKeys() {
    }

    @Override
    public final void reset() {
        ticks = 0L;
        currentScreen.reset();
    }

    @Override
    public final void tick() {
        ticks++;
        // Every tick advances the counter and then calls the screen's pause method.
        currentScreen.pause();
    }

    @Override
    public final void paint(Graphics g) {
        currentScreen.paint(g);
    }

    @Override
    public final void releaseResources() {
        GameEntity screen = currentScreen;
        // The field is cleared before resume runs, so input arriving during or after it sees null
        // and is dropped.
        currentScreen = null;
        screen.resume();
        System.gc();
    }

    @Override
    public final void onPointerPressed(int x, int y) {
        if (currentScreen != null) {
            long now = ticks;
            // Example: a first press at tick 5 passes 5 and stores 5; a press at tick 9 passes 5
            // and stores 9. A press at tick 0 stores 0, so the next one is again handled as a
            // first press.
            if (lastPointerTime == 0) {
                currentScreen.handleTouch(x, y, now);
            } else {
                currentScreen.handleTouch(x, y, lastPointerTime);
            }
            lastPointerTime = now;
        }
    }

    @Override
    public final void onPointerReleased(int x, int y) {
    }

    @Override
    public final void onPointerDragged(int x, int y) {
    }

    @Override
    public final void onKeyAction(int key) {
        switch (key) {
            case 12: {
                if (currentScreen != null) {
                    long now = ticks;
                    if (lastKey12Time == 0) {
                        currentScreen.updateTime(now);
                    } else {
                        currentScreen.updateTime(lastKey12Time);
                    }
                    lastKey12Time = now;
                }
                break;
            }
            case 13: {
                if (currentScreen != null) {
                    long now = ticks;
                    if (lastKey13Time == 0) {
                        currentScreen.updateLate(now);
                    } else {
                        currentScreen.updateLate(lastKey13Time);
                    }
                    lastKey13Time = now;
                }
                break;
            }
            case 14: {
                if (currentScreen != null) {
                    long now = ticks;
                    if (lastKey14Time == 0) {
                        // stop takes no time, so both branches are the same; the tick is still
                        // recorded.
                        currentScreen.stop();
                    } else {
                        currentScreen.stop();
                    }
                    lastKey14Time = now;
                }
                break;
            }
            case 15: {
                if (currentScreen != null) {
                    long now = ticks;
                    if (lastKey15Time == 0) {
                        currentScreen.updateFrame(now);
                    } else {
                        currentScreen.updateFrame(lastKey15Time);
                    }
                    lastKey15Time = now;
                }
                break;
            }
            case 18: {
                if (currentScreen != null) {
                    long now = ticks;
                    if (lastKey18Time == 0) {
                        currentScreen.setTimeStep(now);
                    } else {
                        currentScreen.setTimeStep(lastKey18Time);
                    }
                    lastKey18Time = now;
                }
                break;
            }
            // Keys 19 and 20 carry no time and record nothing.
            case 19: {
                if (currentScreen != null) {
                    currentScreen.dispose();
                }
                break;
            }
            case 20: {
                if (currentScreen != null) {
                    currentScreen.start();
                }
                break;
            }
        }
    }

    public static long getTicks() {
        return ticks;
    }
}
