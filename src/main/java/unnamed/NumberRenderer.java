/*
 * Static helpers for bitmap digits and text. loadResources reads a digit strip made of ten equal
 * cells, sets GameplayScreen.playerName from a decrypted constant, then has GameUtil load its
 * images and sounds. drawNumber blits one cell per decimal digit, split cuts a string on a
 * separator, and signPayload builds a score record and encrypts it with a key taken from
 * FlagAction.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberRenderer {
    private static Image digitsImage = null;
    private static byte digitHeight = 0;
    private static byte digitWidth = 0;
    public static int score;

    public static void loadResources() {
        try {
            digitsImage = Image.createImage("/numbers.png");
            digitHeight = (byte) digitsImage.getHeight();
            // Each digit cell is one tenth of the strip's width, so a 200-pixel-wide strip gives
            // 20-pixel cells.
            digitWidth = (byte) (digitsImage.getWidth() / 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The name comes from a fixed ciphertext decrypted with Core.Cipher's default
            // constructor; if the encoding fails, only a trace is printed and playerName keeps its
            // old value.
            GameplayScreen.playerName = new String(new Core.Cipher().decrypt("AAAABtcxuiHjS3pp".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        GameUtil.loadImagesAndSounds();
    }

    /**
     * Only the strip is dropped and digitWidth and digitHeight keep their values, so loadResources
     * must run again before the next drawNumber.
     */
    public static void releaseResources() {
        digitsImage = null;
        GameUtil.releaseTileImage();
    }

    /**
     * Negative values are clamped to zero. Each character maps to cell (char - '0'), and digit i
     * is drawn at x + i * digitWidth, at fixed y 14 with top-left anchor 20. Example: 307 draws
     * cells 3, 0, 7 at x, x + w, x + 2w.
     */
    public static void drawNumber(Graphics graphics, int value, int x, int y, int anchor, boolean unusedFlag) {
        if (value < 0) {
            value = 0;
        }
        String digits = String.valueOf(value);
        if (value < 0) {
            graphics.drawRegion(digitsImage, digitWidth * 12, 0, digitWidth, digitHeight, 0, x, 14, 20);
        }
        int length = digits.length();
        int first = value < 0 ? 1 : 0;
        for (int i = first; i < length; i++) {
            graphics.drawRegion(digitsImage, (digits.charAt(i) - 48) * digitWidth, 0, digitWidth, digitHeight, 0, x + (digitWidth * (i - first)), 14, 20);
        }
    }

    /**
     * Example: split("a,,b", ",") gives {"a", "", "b"}. A text without the separator gives a
     * one-element array, and a trailing separator adds a trailing "". The separator must be
     * non-empty, because an empty one matches at index 0 every time.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int indexOf = text.indexOf(separator);
        String rest = text;
        while (indexOf >= 0) {
            parts.addElement(rest.substring(0, indexOf));
            rest = rest.substring(indexOf + separator.length());
            indexOf = rest.indexOf(separator);
        }
        parts.addElement(rest);
        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
        }
        return result;
    }

    public static String signPayload(String pName, int pScore) {
        // Payload layout: "time,0,score,level|name|score", encrypted with the key from FlagAction
        String fields = System.currentTimeMillis() + "," + 0L + "," + pScore + "," + GameController.currentLevel;
        // The timestamp is read at call time, so two calls with the same name and score give
        // different results.
        String payload = fields + "|" + pName + "|" + pScore;
        Core.Cipher cipher = new Core.Cipher(FlagAction.decryptText().getBytes());
        byte[] encrypted = cipher.encrypt(payload.getBytes());
        return new String(encrypted);
    }
}
