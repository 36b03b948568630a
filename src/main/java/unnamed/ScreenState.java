package unnamed;

/**
 * Plain mutable holder with public fields and no behavior of its own.
 */
public final class ScreenState {
	/** State flag, initially false. */
	public boolean dirty = false;
	/** Tutorial panel instance. */
	public TutorialPanel screen;
}
