/*
 * Walks the main menu: the sound prompt, the item strip moved left or right, and the screen that
 * each item opens. mainMenu sets sequence before leaving the prompt, so sequence 1 puts choitiep
 * where choimoi would be. activate counts moves from the first centred item and gives each move 40
 * steps for the strip to finish sliding before the next key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Core.Driver;
import Core.Game;

public class MenuTest {

    /** Opens the main menu (no saved progress, no server) with its item strip shown. */
    private static void mainMenu(int sequence) {
        Driver.toSoundPrompt();
        // sequence must be set before the menu opens, because the menu reads it when it is built.
        GameUtil.sequence = sequence;
        Driver.key(Driver.FIRE);
        Driver.key(Driver.FIRE); // skips the characters' run and the title drop
        Driver.step(1);
    }

    /** Moves the strip to the item {@code from + moves} and activates it. */
    private static void activate(int moves) {
        for (int i = 0; i < Math.abs(moves); i++) {
            Driver.key(moves < 0 ? Driver.LEFT : Driver.RIGHT);
            Driver.step(40);
        }
        Driver.key(Driver.FIRE);
        Driver.step(1);
    }

    @Test
    public void soundPromptSetsMusicAndOpensTheMenu() {
        Driver.toSoundPrompt();
        assertEquals(1, Driver.screenId());
        // The right soft key turns music on and opens the menu, while the cancel tap turns it off.
        // Either way the menu (2) opens.
        Driver.key(Driver.RIGHT_SOFT);
        assertTrue(GameUtil.musicOn);
        assertEquals(2, Driver.screenId());

        Driver.toSoundPrompt();
        Driver.tap(10, Game.screenHeight - 10); // the cancel icon
        assertFalse(GameUtil.musicOn);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void highScoresOpenAndGoBack() {
        mainMenu(0);
        activate(-1); // diemcao, left of the first centred item (choimoi)
        assertEquals(8, Driver.screenId());
        Driver.step(12);
        Driver.key(Driver.LEFT_SOFT);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void aboutOpensAndGoesBackByTap() {
        mainMenu(0);
        activate(2); // choimoi -> amthanh -> gioithieu
        assertEquals(10, Driver.screenId());
        Driver.step(5);
        Driver.tap(10, Game.screenHeight - 10);
        assertEquals(2, Driver.screenId());
    }

    @Test
    public void soundItemTogglesMusic() {
        mainMenu(0);
        // Music starts off, so activating the sound item turns it on. A second FIRE turns it off
        // again, since the strip stays on that item.
        GameUtil.musicOn = false;
        activate(1);
        assertTrue(GameUtil.musicOn);
        Driver.key(Driver.FIRE);
        assertFalse(GameUtil.musicOn);
    }

    @Test
    public void newGamePicksACharacterAndOpensTheEventList() {
        // Credits start at 0 so the test can tell that starting a new game grants at least one.
        GameUtil.setCredits(0);
        mainMenu(0);
        activate(0); // choimoi
        Driver.step(40);
        Driver.key(Driver.RIGHT);
        Driver.key(Driver.RIGHT);
        Driver.key(Driver.FIRE);
        // Two RIGHT presses move the character pick from 0 to 2.
        assertEquals(2, GameUtil.selectedIndex);
        Driver.step(60);
        assertEquals(3, Driver.screenId());
        assertTrue(GameUtil.getCredits() >= 1);
    }

    @Test
    public void continueIsShownOnlyWithSavedProgress() {
        mainMenu(1);
        activate(0); // choitiep sits where choimoi would
        assertEquals(3, Driver.screenId());
    }

    @Test
    public void exitSavesAndQuits() {
        mainMenu(0);
        // Quitting replaces the running MIDlet, and the credits set just before, 7, are in field 2
        // of the save.
        Object midlet = MIDletBridge.getCurrentMIDlet();
        GameUtil.setCredits(7);
        activate(4); // choimoi, amthanh, gioithieu, thoat
        Driver.step(1);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertEquals("7", Peek.saved()[2]);
    }
}
