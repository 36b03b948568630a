package unnamed;

/**
 * When run, switches its owner to screen 2.
 */
final class NavigateAction implements Core.Callback {
    private final GameplayScreen owner;

    NavigateAction(GameplayScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.switchScreen((short)2);
    }
}
