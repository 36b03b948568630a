/*
 * Callback that does nothing on blank input. Otherwise it marks the owner busy, empties its
 * entries, scrolls to the top, clears the board, refreshes, shows a please-wait status and message
 * 0, and switches to mode 2.
 */
package unnamed;

final class SendSmsAction implements Core.Callback {
    private final GameState2 owner;

    SendSmsAction(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        if (this.owner.inputField.getText().trim().length() == 0) {
            return;
        }
        GameState2.setBusy(this.owner, true);
        GameState2.getEntries(this.owner).removeAllElements();
        this.owner.scrollBar.position = 0;
        this.owner.scrollBar.scrollTo(0, 0);
        this.owner.gameBoard.clear();
        this.owner.refresh();
        this.owner.statusText = "... vui lòng đợi ...";
        GameState2.showMessage(this.owner, (short) 0, 1);
        this.owner.mode = 2;
        this.owner.startX = (this.owner.width >> 1) - 5;
    }

}
