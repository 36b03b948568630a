package unnamed;

/**
 * When run, sends command 2 through GameplayScreen.navigate for its owner.
 */
final class NavigateAction implements Core.Callback {
    private final GameplayScreen owner;

    NavigateAction(GameplayScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        GameplayScreen.navigate(this.owner, (short)2);
    }
}
