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

    /**
     * Also sets GameplayScreen.playerName and loads GameUtil's images and sounds, so it must run
     * before those are used.
     */
    public static void loadResources() {
        try {
            digitsImage = Image.createImage("/numbers.png");
            digitHeight = (byte) digitsImage.getHeight();
            // Assumes ten glyphs side by side, 0 to 9; widths and heights above 127 wrap when cast
            // to byte.
            digitWidth = (byte) (digitsImage.getWidth() / 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            GameplayScreen.playerName = new String(new Core.Cipher().decrypt("AAAABtcxuiHjS3pp".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        GameUtil.loadImagesAndSounds();
    }

    public static void releaseResources() {
        digitsImage = null;
        GameUtil.releaseTileImage();
    }

    /**
     * Glyphs go left to right from x, top-left anchored at y 14; negatives are drawn as 0.
     * Example: 305 draws glyphs 3, 0 and 5 at x, x+w and x+2w.
     */
    public static void drawNumber(Graphics graphics, int i, int i2, int i3, int i4, boolean z) {
        if (i < 0) {
            i = 0;
        }
        String stringBuffer = new StringBuffer().append(String.valueOf(i)).append("").toString();
        if (i < 0) {
            graphics.drawRegion(digitsImage, digitWidth * 12, 0, digitWidth, digitHeight, 0, i2, 14, 20);
        }
        int length = stringBuffer.length();
        int i5 = i < 0 ? 1 : 0;
        for (int i6 = i5; i6 < length; i6++) {
            graphics.drawRegion(digitsImage, (stringBuffer.charAt(i6) - 48) * digitWidth, 0, digitWidth, digitHeight, 0, i2 + (digitWidth * (i6 - i5)), 14, 20);
        }
    }

    /**
     * Splits on a literal separator, not a pattern; it must be non-empty or the loop never ends.
     * "a,,b," split by "," gives "a", "", "b", "".
     */
    public static String[] split(String str, String str2) {
        Vector vector = new Vector();
        int indexOf = str.indexOf(str2);
        String str3 = str;
        while (indexOf >= 0) {
            vector.addElement(str3.substring(0, indexOf));
            str3 = str3.substring(indexOf + str2.length());
            indexOf = str3.indexOf(str2);
        }
        vector.addElement(str3);
        String[] strArr = new String[vector.size()];
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); i++) {
                strArr[i] = (String) vector.elementAt(i);
            }
        }
        return strArr;
    }

    public static String signPayload(String pName, int pScore) {
        // Payload layout: "time,0,score,level|name|score", encrypted with the key from FlagAction
        String p1 = System.currentTimeMillis() + "," + 0L + "," + pScore + "," + GameController.currentLevel;
        String p2 = p1 + "|" + pName + "|" + pScore;
        Core.Cipher cipher = new Core.Cipher(FlagAction.decryptText().getBytes());
        byte[] encrypted = cipher.encrypt(p2.getBytes());
        return new String(encrypted);
    }
}
