package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import Core.Driver;

/** The game info the loader asks the game server (its stand-in, stubs/server) for at start. */
public class GameInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    /** The stand-in (default package) on a free port of this machine, serving the data files of dir. */
    static HttpServer serve(File dir) throws Exception {
        return (HttpServer) Class.forName("GameServer").getMethod("start", int.class, File.class).invoke(null, 0, dir);
    }

    /** A data folder whose gameinfo.txt holds text. */
    private File info(String text) throws Exception {
        File dir = folder.newFolder();
        FileOutputStream out = new FileOutputStream(new File(dir, "gameinfo.txt"));
        out.write(text.getBytes("UTF-8"));
        out.close();
        return dir;
    }

    /** A new game whose loader asks the stand-in serving dir (null: a closed port), run to the sound prompt. */
    private void start(File dir) throws Exception {
        stop();
        Driver.start();
        if (dir != null) {
            server = serve(dir);
            LoaderScreen.serverHost = "127.0.0.1:" + server.getAddress().getPort();
        }
        for (long end = System.currentTimeMillis() + 5000; Driver.screenId() != 1 && System.currentTimeMillis() < end;) {
            Driver.step(1);
            Thread.sleep(5);
        }
        assertEquals(1, Driver.screenId());
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void answerShowsOtherGamesInTheMenuAndSetsThePrices() throws Exception {
        start(new File("stubs/server"));
        GameUtil.sequence = 0;
        Driver.key(Driver.FIRE); // sound prompt -> main menu
        Driver.key(Driver.FIRE); // skips the title animation
        for (int i = 0; i < 3; i++) { // choimoi -> amthanh -> gioithieu -> gamekhac
            Driver.key(Driver.RIGHT);
            Driver.step(40);
        }
        Driver.key(Driver.FIRE);
        assertEquals(9, Driver.screenId());
        assertEquals("9100", GameplayScreen.serverUrl);
        assertArrayEquals(new String[] {"3000", "9102"}, LoaderScreen.serverPorts);
        assertArrayEquals(new String[] {"15", "16000", "9107"}, LoaderScreen.modeTable[6]);
    }

    @Test
    public void noneRefusedOrShortAnswersKeepTheDefaults() throws Exception {
        start(info("R:"));
        assertFalse(MainMenu.showOtherGames);
        start(null);
        assertFalse(MainMenu.showOtherGames);
        start(info("Game#9100:-")); // fewer than three fields: shown, nothing set
        assertTrue(MainMenu.showOtherGames);
        assertEquals("9000", GameplayScreen.serverUrl);
        assertArrayEquals(new String[] {"2000", "9002"}, LoaderScreen.serverPorts);
        assertArrayEquals(new String[] {"15", "15000", "9007"}, LoaderScreen.modeTable[6]);
    }
}
