/*
 * Plays one bundled sound resource through the mobile media API: play builds a Player on first
 * use, choosing the content type from the file extension, then starts it. stop closes and drops
 * the Player, so the next play builds a fresh one. isPlaying is true only in the STARTED state.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private Player player;
    private String resourcePath;
    private short loopCount;
    private byte volume;

    public SoundPlayer(String resourcePath, int loops, int channel) {
        this.resourcePath = resourcePath;
        // Counts below -1 become -1, which the media API treats as looping without end; other
        // values pass through as given.
        this.loopCount = loops < -1 ? -1 : (short)loops;
        this.volume = 100;
    }

    public final void play() {
        if (this.player == null) {
            if (this.player != null) {
                this.stop();
            }

            try {
                InputStream stream = this.getClass().getResourceAsStream(this.resourcePath);
                String extension = this.resourcePath.substring(this.resourcePath.lastIndexOf('.') + 1, this.resourcePath.length());
                // The extension match is case-sensitive, so "WAV" and any other extension leave
                // the content type empty.
                String contentType = "";
                if (extension.equals("wav")) {
                    contentType = "audio/x-wav";
                } else if (extension.equals("mp3")) {
                    contentType = "audio/mpeg";
                } else if (extension.equals("mid")) {
                    contentType = "audio/midi";
                }

                this.player = Manager.createPlayer(stream, contentType);
                // Realized and prefetched here, so that start only has to begin playback.
                if (this.player.getState() != Player.REALIZED) {
                    this.player.realize();
                }

                if (this.player.getState() != Player.PREFETCHED) {
                    this.player.prefetch();
                }

                // Volume and loop count are set only when the Player is built; later play calls
                // reuse them.
                VolumeControl control = (VolumeControl) this.player.getControl("VolumeControl");
                control.setLevel(this.volume);
                this.player.setLoopCount(this.loopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Null when no player could be built for this device.
            if (this.player != null) {
                this.player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }

    }

    public final void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
                this.player = null;
                // Clearing player makes the next play rebuild it from the resource.
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isPlaying() {
        // A finished non-looping player drops back to PREFETCHED and reports false.
        return this.player != null && this.player.getState() == Player.STARTED;
    }
}
