/*
 * Callback that shows a fixed notice saying the text message could not be sent.
 */
package unnamed;

final class SmsFailedNotice implements Core.Callback {
    private final GameState2 owner;

    SmsFailedNotice(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        this.owner.messageBox.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }

}
