/*
 * Callback that sets its owner's messageShown flag when run; a static helper decrypts a fixed
 * encoded constant through Core.Cipher into a UTF-8 string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class FlagAction implements Core.Callback {
	private HighScoreScreen owner;

    FlagAction(HighScoreScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.messageShown = true;
    }

    public FlagAction() {
	}

    public static String decryptText() {
        try {
            return new String(new Core.Cipher().decrypt("AAAAEFD043kjXdZCs8pH7fWPZS8=".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Returns null when UTF-8 is unavailable.
            e.printStackTrace();
            return null;
        }
    }
}
