/*
 * Pairs a TutorialPanel target with a selected flag, initially false.
 */
package unnamed;

public final class OptionHolder {
	public boolean selected = false;
	public TutorialPanel target;
}
