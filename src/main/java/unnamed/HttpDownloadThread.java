/*
 * Downloads the queued URLs one at a time and hands each response body to the current GameState2
 * screen. The uploader holds a two-slot queue (codes, ids, urls), and each pass works on slot 0.
 * The finally block closes the stream and connection, passes the data on as UTF-8 text or raw
 * bytes depending on the uploader's status, moves slot 1 into slot 0, and clears the busy and stop
 * flags. The loop ends when slot 0 is empty, when the stop flag is seen, or when the screen id is
 * no longer 9.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** Worker thread that downloads HTTP responses and forwards results. */
final class HttpDownloadThread extends Thread {

	/** Owning loader receiving processed responses. */
	private final HighscoreUploader loader;

	/**
	 * Constructs a new worker thread.
	 *
	 * @param uploader HTTP loader instance coordinating requests.
	 */
	HttpDownloadThread(HighscoreUploader uploader) {
		this.loader = uploader;
	}

	@Override
	/**
	 * Processes queued HTTP requests until no URLs remain.
	 */
	public final synchronized void run() {
		// An empty string in slot 0 means the queue is empty; the finally block of every pass
		// shifts or clears slot 0, so the loop always moves forward.
		while (HighscoreUploader.getUrls(loader)[0].length() > 0) {
			// Results are delivered to the GameState2 cast below, so the loop stops once
			// another screen is showing.
			if (Core.Game.screenManager.currentScreen.screenId != 9) {
				return;
			}
			GameState2 screen = (GameState2) Core.Game.screenManager.currentScreen;

			byte data[] = null;

			try {
				loader.busy = true;
				HighscoreUploader.setConnection(loader, (HttpConnection) Connector.open(HighscoreUploader.getUrls(loader)[0], Connector.READ));
				HighscoreUploader.getConnection(loader).setRequestProperty("User-Agent",
						new StringBuffer().append("J2ME;").append(GameplayScreen.playerName).append("-").append(Core.Game.deviceName).toString());
				// A return here still runs the finally block, which closes the connection and
				// drops this URL; data is still null, so nothing is delivered.
				if (HighscoreUploader.getConnection(loader) == null || HighscoreUploader.isStopped(loader)) {
					loader.busy = false;
					HighscoreUploader.setStopped(loader, false);
					return;
				}
				// A 404 gets its own message and any other non-200 code a generic one; continue
				// still goes through finally, which moves on to the next queued URL.
				if (HighscoreUploader.getConnection(loader).getResponseCode() != 200) {
					if (HighscoreUploader.getConnection(loader).getResponseCode() == 404) {
						HighscoreUploader.onResult(loader, "Yêu cầu không xác thực!");
					} else {
						HighscoreUploader.onResult(loader, "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
					}
					continue;
				}
				HighscoreUploader.setInput(loader, HighscoreUploader.getConnection(loader).openInputStream());

				// streaming...
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				int c;
				if (HighscoreUploader.getInput(loader) == null || HighscoreUploader.isStopped(loader)) {
					loader.busy = false;
					HighscoreUploader.setStopped(loader, false);
					return;
				}
				// Reads one byte at a time until read() returns -1, holding the whole body in
				// memory.
				while ((c = HighscoreUploader.getInput(loader).read()) != -1) {
					stream.write(c); // write into a buffer.
				}
				// A stop requested during the download discards the body here, because data has
				// not been assigned yet.
				if (HighscoreUploader.getInput(loader) == null || HighscoreUploader.isStopped(loader)) {
					loader.busy = false;
					HighscoreUploader.setStopped(loader, false);
					return;
				}
				data = stream.toByteArray();
				stream.close();
				if (HighscoreUploader.getInput(loader) == null || HighscoreUploader.isStopped(loader)) {
					loader.busy = false;
					HighscoreUploader.setStopped(loader, false);
					return;
				}
			} catch (SecurityException e) {
				HighscoreUploader.onResult(loader, "Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
			} catch (IOException e) {
				HighscoreUploader.onResult(loader, "Lỗi truy cập! Vui lòng thử lại sau!");
			} catch (Exception ex) {
				loader.busy = false;
				HighscoreUploader.setStopped(loader, false);
			} finally {
				try {
					if (HighscoreUploader.getInput(loader) != null) {
						HighscoreUploader.getInput(loader).close();
					}
					if (HighscoreUploader.getConnection(loader) != null) {
						HighscoreUploader.getConnection(loader).close();
					}
				} catch (IOException ex) {
				}
				HighscoreUploader.setInput(loader, null);
				HighscoreUploader.setConnection(loader, null);
				// Status 0 delivers the body decoded as UTF-8 text and status 1 delivers the raw
				// bytes; any other status delivers nothing. codes[0] tells the screen which
				// request answered.
				if (data != null) {
					if (HighscoreUploader.getStatus(loader) == 0) {
						try {
							screen.onTextReceived(HighscoreUploader.getCodes(loader)[0], new String(data, "UTF-8"));
						} catch (UnsupportedEncodingException ex1) {
							ex1.printStackTrace();
						}
					} else if (HighscoreUploader.getStatus(loader) == 1) {
						screen.onDataReceived(HighscoreUploader.getCodes(loader)[0], data);
					}

				}
				// Example: urls {"a","b"} become {"b",""} after the first pass, and then {"",""}
				// after the second, which ends the loop.
				if (HighscoreUploader.getUrls(loader)[1].length() > 0) {
					HighscoreUploader.getCodes(loader)[0] = HighscoreUploader.getCodes(loader)[1];
					loader.ids[0] = loader.ids[1];
					HighscoreUploader.getUrls(loader)[0] = HighscoreUploader.getUrls(loader)[1];
					HighscoreUploader.getUrls(loader)[1] = "";
				} else {
					HighscoreUploader.getUrls(loader)[0] = "";
				}
				loader.busy = false;
				HighscoreUploader.setStopped(loader, false);
			}
		}
	}
}
