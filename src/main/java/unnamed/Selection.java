/*
 * Holds a tutorial panel target and whether it is selected, which starts as false.
 */
package unnamed;

public final class Selection {

	public TutorialPanel target;

	public boolean selected = false;

}
