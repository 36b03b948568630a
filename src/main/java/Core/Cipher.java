package Core;

/**
 * Symmetric cipher for the saved data and the signed score text: each byte is XORed with the key
 * and written as two lower-case hex digits, so the output is plain ASCII. Input that is not in this
 * format comes back unchanged; nothing throws.
 */
public final class Cipher {
    private static final String HEX = "0123456789abcdef";
    private final byte[] key;

    public Cipher() {
        this("Core".getBytes());
    }

    public Cipher(byte[] key) {
        this.key = key == null || key.length == 0 ? new byte[]{0} : key;
    }

    public byte[] encrypt(byte[] data) {
        byte[] out = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int b = (data[i] ^ mask(i)) & 0xff;
            out[2 * i] = (byte) HEX.charAt(b >> 4);
            out[2 * i + 1] = (byte) HEX.charAt(b & 15);
        }
        return out;
    }

    public byte[] decrypt(byte[] data) {
        if (data == null || data.length % 2 != 0) {
            return data;
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            int high = HEX.indexOf(data[2 * i]);
            int low = HEX.indexOf(data[2 * i + 1]);
            if (high < 0 || low < 0) {
                return data;
            }
            out[i] = (byte) (((high << 4) | low) ^ mask(i));
        }
        return out;
    }

    private int mask(int i) {
        return key[i % key.length] + i * 31;
    }
}
