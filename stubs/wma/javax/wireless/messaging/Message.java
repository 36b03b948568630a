// Stand-in for the Wireless Messaging API (JSR 120) interface of the same name, which no Maven
// registry serves: only what Core.Network calls. On a phone the device provides the real one.
package javax.wireless.messaging;

public interface Message {
}
