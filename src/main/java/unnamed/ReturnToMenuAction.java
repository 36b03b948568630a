/*
 * When run, makes the owner show a message using its emptyNameText string.
 */
package unnamed;

final class ReturnToMenuAction implements Core.Callback {
    private final GameplayScreen owner;

    ReturnToMenuAction(GameplayScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.showMessage(this.owner.emptyNameText);
    }
}
