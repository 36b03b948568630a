/*
 * Drives screen 9, the list of other games, against a GameServer started per test on a free local
 * port serving stubs/server. open points LoaderScreen.serverHost at that port, switches to screen
 * 9 and waits until the list request has finished. idle and message each build an anonymous Until
 * whose constructor does the waiting, so every call blocks until its condition holds or fails the
 * test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import Core.Driver;

/** Screen 9, the other games of the game server (its stand-in serves stubs/server). */
public class OtherGamesTest {
    private HttpServer server;
    private GameState2 screen;

    /** Steps the game until done() holds, for at most 5 s. */
    private abstract static class Until {
        /**
         * The loop runs inside the constructor, so creating the anonymous subclass is the wait
         * itself: 250 rounds of one tick and a 20 ms sleep give about 5 s before fail.
         */
        Until() throws Exception {
            for (int i = 0; i < 250; i++) {
                Driver.step(1);
                if (done()) {
                    return;
                }
                Thread.sleep(20);
            }
            fail("timed out");
        }

        abstract boolean done() throws Exception;
    }

    /** Opens screen 9 from the main menu with the stand-in running (else a closed port); waits for the list. */
    private void open(boolean serverUp) throws Exception {
        Driver.startAt(2);
        if (serverUp) {
            server = GameInfoTest.serve(new File("stubs/server"));
            LoaderScreen.serverHost = "127.0.0.1:" + server.getAddress().getPort();
        }
        Driver.game.setScreen((short) 9, false);
        screen = (GameState2) Driver.current();
        idle();
    }

    private void idle() throws Exception {
        new Until() {
            boolean done() {
                // Done when the screen is no longer busy and the uploader's first URL is empty,
                // taken as no request left in flight.
                return !screen.busy && HighscoreUploader.getUrls(screen.uploader)[0].length() == 0;
            }
        };
    }

    private void message(final String text) throws Exception {
        new Until() {
            boolean done() {
                return text.equals(Peek.field(screen.messageBox, "message"));
            }
        };
    }

    private static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            Driver.key(text.charAt(i));
        }
    }

    private String title(int i) {
        return ((String[]) GameState2.getEntries(screen).elementAt(i))[0];
    }

    @After
    public void stop() {
        // open(false) never creates a server, so the field stays null.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void listsTheGamesWithTheirIconAndMoreAtTheEnd() throws Exception {
        open(true);
        // Five entries is GameServer's page size, and only the first game's icon has been fetched
        // so far.
        assertEquals(5, GameState2.getEntries(screen).size());
        assertEquals("Đua xe mô tô", title(0));
        assertEquals(1, screen.gameBoard.size()); // the first game's icon
        // Moving down past the fifth entry makes the screen request the next page, which adds the
        // sixth games.txt match.
        for (int i = 0; i < 5; i++) {
            Driver.key(Driver.DOWN);
        }
        idle();
        assertEquals(6, GameState2.getEntries(screen).size());
        assertEquals("Ô chữ", title(5));
    }

    @Test
    public void eachFrameCoversTheLastOne() throws Exception {
        open(true);
        Image frame = Image.createImage(screen.width, screen.height);
        Graphics g = frame.getGraphics();
        // Any pixel that paint leaves untouched keeps this magenta and fails the loop below, whose
        // mask drops getRGB's alpha byte.
        g.setColor(0xFF00FF);
        g.fillRect(0, 0, screen.width, screen.height);
        screen.paint(g);
        int[] rgb = new int[screen.width * screen.height];
        frame.getRGB(rgb, 0, screen.width, 0, 0, screen.width, screen.height);
        for (int i = 0; i < rgb.length; i++) {
            assertNotEquals("pixel " + i, 0xFF00FF, rgb[i] & 0xFFFFFF);
        }
    }

    @Test
    public void searchSendsTheTypedTextAndNoneListsNothing() throws Exception {
        open(true);
        // The typed keys become the search text, which GameServer matches case-insensitively
        // against each games.txt line.
        type("ochu");
        Driver.key(Driver.FIRE);
        idle();
        assertEquals(1, GameState2.getEntries(screen).size());
        assertEquals("Ô chữ", title(0));
        // The next query matches no line, so the server answers R: and the list empties.
        type("x");
        Driver.key(Driver.FIRE);
        idle(); // "R:"
        assertEquals(0, GameState2.getEntries(screen).size());
    }

    @Test
    public void stoppedServerShowsTheErrorAndBackLeaves() throws Exception {
        // With no server the request fails, the access error is shown and the list stays empty.
        open(false);
        message("Lỗi truy cập! Vui lòng thử lại sau!");
        assertEquals(0, GameState2.getEntries(screen).size());
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void smsSendsEndInTheirFailureNotices() throws Exception {
        // DOWN then FIRE picks the second entry's SMS download; sending never succeeds on this
        // machine, so the failure notice appears, then again for a typed number.
        open(true);
        Driver.key(Driver.DOWN);
        Driver.key(Driver.FIRE);
        message("Gửi tin nhắn để download game không thành công.");
        assertEquals("8700", screen.smsRecipient.number);
        Driver.key(Driver.RIGHT_SOFT);
        type("0912345678");
        Driver.key(Driver.FIRE);
        message("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }
}
