package Core;

/**
 * Touch areas at the screen's soft keys; a tap inside area i is passed to Screen.onCommand(i, x, y).
 */
public final class SoftKeys {
    private static final int[][] areas = new int[2][];

    public static void setArea(int i, int x, int y, int w, int h) {
        areas[i] = new int[]{x, y, w, h};
    }

    static void clear() {
        areas[0] = areas[1] = null;
    }

    /** The area holding (x, y), or -1. */
    static int hit(int x, int y) {
        for (int i = 0; i < areas.length; i++) {
            int[] a = areas[i];
            if (a != null && x >= a[0] && x < a[0] + a[2] && y >= a[1] && y < a[1] + a[3]) {
                return i;
            }
        }
        return -1;
    }
}
