/*
 * Callback that stores its index as the scene id, sends its high-score screen to the menu with
 * code 5, then clears that screen's confirm and pending flags.
 */
package unnamed;

final class ActionTask implements Core.Callback {
    private final int index;
    private final HighScoreScreen owner;

    ActionTask(HighScoreScreen screen, int i) {
        owner = screen;
        index = i;
    }

    public final void execute() {
        GameUtil.sceneId = index;
        HighScoreScreen.returnToMenu(owner, (short) 5);
        owner.confirmOpen = false;
        owner.actionPending = false;
    }


}
