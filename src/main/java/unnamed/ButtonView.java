/*
 * Draws one hurdle button in a normal or a pressed image, and writes and reads encrypted string
 * records in the device record store. reset takes both images from the host's run scene, so it
 * must run before draw; pressed picks which image is drawn, centred on the given point.
 * saveRecords deletes and rebuilds the store so that its records are numbered again from 1.
 * loadRecords depends on that when it reads record 1 back with the same cipher key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ButtonView {

	public ButtonView(HurdleGameController owner) {
		host = owner;
	}

	public final void reset(int index) {
		normalImage = host.runScene.hurdleImage;
		pressedImage = host.runScene.hurdleMissImage;
		this.index = index;
		this.pressed = false;
	}

	public final void draw(Graphics g, int x, int y) {
		if (pressed) {
			g.drawImage(pressedImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.drawImage(normalImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private HurdleGameController host;

	private Image normalImage;

	private Image pressedImage;

	public int index;

	public boolean pressed;

	/**
	 * Reads only record 1 and returns it, decrypted, in a one-element array. Any failure, such as
	 * a missing store, closes the store and returns null.
	 */
	public static String[] loadRecords(String storeName, int numRecords) {
		String[] data = new String[1];
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(storeName,
					false);

			byte[] buffer = null;
			Core.Cipher cryptor = new Core.Cipher(FlagAction.decryptText().getBytes());
			for (int i = 1; i <= 1; ++i) {
				buffer = new byte[recordStore.getRecordSize(i)];

				int len = recordStore.getRecord(i, buffer, 0);

				data[i - 1] = new String(buffer, 0, len);

				// The raw bytes become a String and then bytes again before decryption, and both
				// steps use the platform default encoding.
				data[i - 1] = new String(cryptor.decrypt(data[i - 1].getBytes()));

			}
			recordStore.closeRecordStore();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(recordStore);
		}
		return null;
	}

	public static void saveRecords(String storeName, String[] data) {
		RecordStore recordStore = null;
		try {

			// The delete is tried only when some store exists, and a failed delete, such as for an
			// absent store, is ignored.
			if (RecordStore.listRecordStores() != null) {

				try {

					RecordStore.deleteRecordStore(storeName);

				} catch (Exception e) {

				}

			}

			recordStore = RecordStore.openRecordStore(storeName,
					true);
			Core.Cipher cryptor = new Core.Cipher(FlagAction.decryptText().getBytes());
			for (int i = 0; i < data.length; ++i) {
				// Each string becomes one record, so in a fresh store data[0] is record 1.
				byte[] buffer = cryptor.encrypt(data[i].getBytes());
				recordStore.addRecord(buffer, 0, buffer.length);
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			closeQuietly(recordStore);
		}
	}

	/** A store left open could not be deleted, so the next save would not start again at record 1. */
	private static void closeQuietly(RecordStore recordStore) {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public ButtonView() {
		super();
	}
}
