package Core;

/**
 * An action run once, e.g. when a send succeeds or fails or an icon is tapped.
 */
public interface Callback {
    void execute();
}
