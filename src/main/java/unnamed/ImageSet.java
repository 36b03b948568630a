/*
 * Holds a set of images with their text (titles, subtitles, fragments, label, key, path), plus a
 * selected index that starts at -1. The private arrays are reached through static get/set pairs,
 * and each setter returns the value it assigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageSet {
    int selectedIndex;
    Image[] images;
    private String[] subtitles;
    private int itemCount;
    String key;
    String label;
    String path;
    DialogState handler;
    private String[] fragments;
    private String[] titles;

    ImageSet(GameState2 gameCanvas) {
        this.selectedIndex = -1;
        this.images = null;
    }

    /**
     * Blanks label. When images exist, it clears each image and the fragment at the same index,
     * then requests garbage collection. fragments must be non-null and at least as long as images.
     */
    public final void release() {
        this.label = "";
        if (this.images == null) return;

        for (int i = 0; i < this.images.length; i++) {
            this.images[i] = null;
            this.fragments[i] = "";
        }

        this.images = null;
        System.gc();
    }

    static String[] getTitles(ImageSet imageSet) {
        return imageSet.titles;
    }

    static int getItemCount(ImageSet imageSet) {
        return imageSet.itemCount;
    }

    static String[] getSubtitles(ImageSet imageSet) {
        return imageSet.subtitles;
    }

    static String[] setTitles(ImageSet imageSet, String[] titles) {
        return imageSet.titles = titles;
    }

    static String[] setSubtitles(ImageSet imageSet, String[] subtitles) {
        return imageSet.subtitles = subtitles;
    }

    static int setItemCount(ImageSet imageSet, int itemCount) {
        return imageSet.itemCount = itemCount;
    }

    static String[] getFragments(ImageSet imageSet) {
        return imageSet.fragments;
    }

    static String[] setFragments(ImageSet imageSet, String[] fragments) {
        return imageSet.fragments = fragments;
    }
}
