/*
 * Queues HTTP requests in two slots and hands them to an HttpDownloadThread, which reaches this
 * object's private state through the static accessors. Slot 0 holds the request that is started.
 * submitScore builds a highscore URL on the server host and sets status 0, while submit takes a
 * full URL and sets status 1. stop closes the open connection and stream and raises stopped.
 * onResult shows the message except under status 1, passes the slot-0 code to screen 9 under
 * status 0, and clears busy and stopped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class HighscoreUploader {
    public boolean busy;
    public int[] ids;
    private HttpConnection connection;
    private short[] codes;
    private InputStream input;
    private boolean stopped;
    private String[] urls;
    private short status;
    private final GameState2 owner;

    public final void submitScore(int recordId, short code, String suffix) {
        this.status = 0;
        if (this.enqueue(recordId, code, new StringBuffer().append("http://").append(LoaderScreen.serverHost).append("/highscore").append(suffix).toString())) {
            this.startThread();
        }
    }

    public final void submit(short code, String url) {
        this.status = 1;
        if (this.enqueue(-1, code, url)) {
            this.startThread();
        }
    }

    /**
     * Chooses the slot. When not busy it is slot 0. When busy it is slot 1, and under status 0 the
     * running request is stopped first, unless it has the same URL, in which case nothing is
     * stored. The status checked is the one the caller has just set. It returns true only for slot
     * 0, so only an idle call starts a thread; for example, a submit while busy just parks its
     * request in slot 1.
     */
    private boolean enqueue(int recordId, short code, String url) {
        int slot = 0;
        if (this.busy) {
            if (this.status == 1) {
                slot = 1;
            } else {
                if (url.equals(this.urls[0])) {
                    return false;
                }
                slot = 1;
                this.stop();
            }
        }
        this.codes[slot] = code;
        this.ids[slot] = recordId;
        this.urls[slot] = url;
        if (slot == 0) {
            return true;
        }
        return false;
    }

    /**
     * Blanking both URLs means the next submitScore never matches the same-URL check in enqueue.
     */
    public final void clear() {
        this.urls[1] = "";
        this.urls[0] = "";
        this.stop();
    }

    public final void stop() {
        try {
            // Nothing is closed unless busy, and an IOException from closing is ignored.
            if (this.busy) {
                this.stopped = true;
                if (this.connection != null) {
                    this.connection.close();
                    this.connection = null;
                }
                if (this.input != null) {
                    this.input.close();
                    this.input = null;
                }
            }
        } catch (IOException e) {
        }
    }

    private void startThread() {
        new HttpDownloadThread(this).start();
    }

    HighscoreUploader(GameState2 owner) {
        super();
        this.owner = owner;
        // Both slots start empty, with blank URLs, code -1 and id -1.
        this.urls = new String[] { "", "" };
        this.codes = new short[] { -1, -1 };
        this.ids = new int[] { -1, -1 };
        this.busy = false;
        this.stopped = false;
        this.input = null;
        this.connection = null;
    }

     static String[] getUrls(HighscoreUploader uploader) {
        return uploader.urls;
    }

     static short[] getCodes(HighscoreUploader uploader) {
        return uploader.codes;
    }

     static HttpConnection setConnection(HighscoreUploader uploader, HttpConnection connection) {
        uploader.connection = connection;
        return connection;
    }

     static HttpConnection getConnection(HighscoreUploader uploader) {
        return uploader.connection;
    }

     static boolean isStopped(HighscoreUploader uploader) {
        return uploader.stopped;
    }

     static boolean setStopped(HighscoreUploader uploader, boolean value) {
        uploader.stopped = false;
        return false;
    }

     static InputStream setInput(HighscoreUploader uploader, InputStream input) {
        uploader.input = input;
        return input;
    }

     static InputStream getInput(HighscoreUploader uploader) {
        return uploader.input;
    }

     static void onResult(HighscoreUploader uploader, String message) {
        if (uploader.status != 1) {
            uploader.owner.messageBox.show(message);
            uploader.owner.messageBox.timer = -1;
        }
        // Only screen id 9 is cast to GameState2, so no other screen gets the code.
        if (Core.Game.screenManager.currentScreen.screenId == 9) {
            GameState2 state = (GameState2) Core.Game.screenManager.currentScreen;
            if (uploader.status == 0) {
                state.onTextReceived(uploader.codes[0], null);
            }
        }
        uploader.busy = false;
        uploader.stopped = false;
    }

     static short getStatus(HighscoreUploader uploader) {
        return uploader.status;
    }

}
