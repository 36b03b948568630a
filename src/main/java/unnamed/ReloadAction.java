/*
 * Callback that clears the owner's open flag through GameState2.setOpen.
 */
package unnamed;

final class ReloadAction implements Core.Callback {
    private final GameState2 owner;

    ReloadAction(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void execute() {
        GameState2.setOpen(this.owner, false);
    }

}
