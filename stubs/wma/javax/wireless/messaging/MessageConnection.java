// Stand-in for the Wireless Messaging API (JSR 120) interface of the same name, which no Maven
// registry serves: only what Core.Network calls. On a phone the device provides the real one
// (opened with Connector.open("sms://<address>")); MicroEmulator has none, so the open fails.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
