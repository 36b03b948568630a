/*
 * When run, shows the owner's titleText message, inserts the stored text and value into the high
 * score table, then saves race data.
 */
package unnamed;

final class SaveAction implements Core.Callback {
    private final String text;
    private final int value;
    private final GameplayScreen navigator;

    SaveAction(GameplayScreen navigator, String text, int value) {
        this.navigator = navigator;
        this.text = text;
        this.value = value;
    }

    public final void execute() {
        this.navigator.showMessage(this.navigator.titleText);
        GameUtil.insertHighScore(this.text, this.value);
        RaceScreen.saveRaceData();
    }
}
