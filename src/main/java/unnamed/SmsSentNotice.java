/*
 * Callback that shows a notice saying the application was sent to the trimmed number typed in the
 * owner's phone field.
 */
package unnamed;

final class SmsSentNotice implements Core.Callback {
    private final GameState2 owner;

    SmsSentNotice(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        this.owner.messageBox.show(new StringBuffer().append("Gửi ứng dụng đến thuê bao ").append(this.owner.phoneField.getText().trim()).append(" thành công.").toString());
    }

}
