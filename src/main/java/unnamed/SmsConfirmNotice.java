/*
 * Callback that shows a success notice naming the number of the owner's smsRecipient.
 */
package unnamed;

final class SmsConfirmNotice implements Core.Callback {
    private final GameState2 owner;

    SmsConfirmNotice(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        this.owner.messageBox.show(new StringBuffer().append("Bạn đã gửi tin nhắn đến ").append(this.owner.smsRecipient.number).append(" thành công.").toString());
    }

}
