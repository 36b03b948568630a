package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import Core.Cipher;
import Core.Driver;

public class SaveTest {

    private static String stored() {
        return ButtonView.loadRecords("RS_DATA_GAME", 1)[0];
    }

    @Test
    public void progressSurvivesARestart() throws Exception {
        Driver.start();
        try {
            // Deleting first makes the start find no record, whatever earlier tests saved.
            RecordStore.deleteRecordStore("RS_DATA_GAME");
        } catch (Exception none) {
            // no store yet
        }
        Driver.toSoundPrompt(); // no saved data: the defaults are saved at once
        // Fields 2 to 5 are credits, the seven event scores, the five high-score names (empty, so
        // four commas) and the five high scores.
        assertEquals("0\u0015-1\u00150\u0015-1,-1,-1,-1,-1,-1,-1\u0015,,,,\u0015-1,-1,-1,-1,-1", stored());

        GameUtil.sequence = 1;
        GameUtil.selectedIndex = 3;
        GameUtil.setCredits(4);
        GameUtil.scores = new int[]{1200, -1, 0, -1, -1, -1, 3500};
        GameUtil.highScoreNames = new String[]{"Lê Văn Tám", "b", "", "", ""};
        GameUtil.highScores = new int[]{4700, 900, -1, -1, -1};
        RaceScreen.saveRaceData();
        // Clearing the in-memory values means only the reload can restore them.
        GameUtil.scores = null;
        GameUtil.setCredits(0);

        Driver.toSoundPrompt();
        assertEquals(1, GameUtil.sequence);
        assertEquals(3, GameUtil.selectedIndex);
        assertEquals(4, GameUtil.getCredits());
        assertArrayEquals(new int[]{1200, -1, 0, -1, -1, -1, 3500}, GameUtil.scores);
        assertArrayEquals(new String[]{"Lê Văn Tám", "b", "", "", ""}, GameUtil.highScoreNames);
        assertArrayEquals(new int[]{4700, 900, -1, -1, -1}, GameUtil.highScores);
    }

    @Test
    public void unreadableRecordResetsTheDefaults() {
        Driver.start();
        // x is not a number, so parsing fails and the defaults replace memory and record; credits
        // 9 shows the reset.
        ButtonView.saveRecords("RS_DATA_GAME", new String[]{"1\u00152\u0015x\u00151,2"});
        GameUtil.setCredits(9);
        Driver.toSoundPrompt();
        assertEquals(0, GameUtil.sequence);
        assertEquals(0, GameUtil.getCredits());
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1, -1}, GameUtil.scores);
        assertTrue(stored().startsWith("0\u0015-1\u00150\u0015"));
    }

    @Test
    public void cipherRoundTripsAndLeavesOtherTextAlone() throws Exception {
        Cipher cipher = new Cipher(FlagAction.decryptText().getBytes());
        byte[] plain = "Nguyễn Thị Hằng\u00151,2".getBytes("UTF-8");
        byte[] sealed = cipher.encrypt(plain);
        for (byte b : sealed) {
            // Every sealed byte is printable ASCII, so it survives the trip through new String.
            assertTrue(b > 32 && b < 127);
        }
        assertArrayEquals(plain, cipher.decrypt(new String(sealed).getBytes()));
        byte[] hidden = "AAAABtcxuiHjS3pp".getBytes("UTF-8");
        // A keyless Cipher, and a keyed one given short plain text, hand the bytes back unchanged;
        // empty input still yields an array.
        assertArrayEquals(hidden, new Cipher().decrypt(hidden));
        assertArrayEquals(new byte[]{'a', 'b', 'c'}, cipher.decrypt(new byte[]{'a', 'b', 'c'}));
        assertNotNull(cipher.decrypt(new byte[0]));
    }
}
