/*
 * Runs on its own thread to load the owner's two image loaders and then its five sound loaders, in
 * that order.
 */
package unnamed;

final class AssetLoader extends Thread {
    private final GameState2 owner;

    AssetLoader(GameState2 owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        for (int i = 0; i < 2; ++i) {
            this.owner.imageLoaders[i].load();
        }
        for (int i = 0; i < 5; ++i) {
            this.owner.soundLoaders[i].load();
        }
    }

}
