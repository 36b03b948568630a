/*
 * Callback that shows the owner's message box with fixed Vietnamese text saying that the message
 * to download the game could not be sent.
 */
package unnamed;

final class GameDownloadFailedNotice implements Core.Callback {
    private final GameState2 owner;

    GameDownloadFailedNotice(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        this.owner.messageBox.show("Gửi tin nhắn để download game không thành công.");
    }

}
