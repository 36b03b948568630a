package unnamed;

final class ResetAction implements Core.Callback {
	private final GameplayScreen owner;

	ResetAction(GameplayScreen owner) {
		this.owner = owner;
	}

	/**
	 * Finalises the owner's name, then sends its score, as key 18 does.
	 */
	@Override
	public final void execute() {
		this.owner.submitName();
		this.owner.submitScore();
	}
}
