package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.LoaderScreen;

/**
 * The MIDlet: shows the game canvas and starts its loop.
 */
public final class GMain extends MIDlet {
    public static GMain gMidlet;
    /** Frame period in ms (20 frames per second). */
    public static int tDelay = 50;

    protected void startApp() {
        if (gMidlet == this) {
            return;
        }
        gMidlet = this;
        // The game server's address can be pointed at another host (e.g. a local stand-in).
        String host = System.getProperty("serverHost");
        if (host != null) {
            LoaderScreen.serverHost = host;
        }
        Game game = new Game();
        Display.getDisplay(this).setCurrent(game);
        new Thread(game).start();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
