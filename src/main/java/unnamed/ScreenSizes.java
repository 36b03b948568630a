/*
 * Shares a constant two-element array, 240 then 320, with implementers.
 */
package unnamed;

public interface ScreenSizes {
    int[] screenSizes = new int[]{240, 320};
}
