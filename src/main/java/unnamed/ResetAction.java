package unnamed;

final class ResetAction implements Core.Callback {
	private final Navigator owner;

	ResetAction(Navigator owner) {
		this.owner = owner;
	}

	/**
	 * Clears the owner's dialog first, then sets mode 5 and applies it.
	 */
	@Override
	public final void onConfirm() {
		Navigator.clearDialog(this.owner);
		Navigator.setMode(this.owner, 5);
		Navigator.applyMode(this.owner);
	}
}
