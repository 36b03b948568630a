package unnamed;

/**
 * The menu strip's shared scroll state: limits, position, offset and fling velocity per axis. A
 * limit of -1 turns that axis off.
 */
public final class Scroller {
    public static double minX, maxX, minY, maxY, posX, posY, endX, endY, rangeX, offsetX, offsetY, baseX, baseY, velocityX, velocityY;
}
