package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.GameState2;

/**
 * Sends a text message by SMS (WMA) on its own thread, then runs exactly one of the two
 * callbacks, holding the screen manager's lock. Where the phone has no SMS, the send fails.
 */
public final class Network implements Runnable {
    private final String text;
    private final String address;
    private final Callback onSuccess;
    private final Callback onFailure;

    private Network(String text, String address, Callback onSuccess, Callback onFailure) {
        this.text = text;
        this.address = address;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public static void send(String text, String address, Callback onSuccess, Callback onFailure) {
        new Thread(new Network(text, address, onSuccess, onFailure)).start();
    }

    /**
     * Screen 9 (the other games) asks its server for more entries (request 13): the current screen
     * shows that it waits. The request itself goes through that screen's own loader.
     */
    public static void sendRequest(short code) {
        GameState2.setBusy((GameState2) Game.screenManager.currentScreen, true);
    }

    public void run() {
        boolean sent = false;
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + address);
            try {
                TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(text);
                connection.send(message);
                sent = true;
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            System.out.println("SMS to " + address + " not sent: " + e);
        }
        synchronized (Game.screenManager) {
            (sent ? onSuccess : onFailure).execute();
        }
    }
}
