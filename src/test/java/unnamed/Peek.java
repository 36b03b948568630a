package unnamed;

import java.lang.reflect.Field;

/** Test helper: reads a private field of a screen. */
final class Peek {
    private Peek() {
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (at most 5 s) for another thread, e.g. a send's callback, to make the condition true. */
    static boolean await(Object owner, String name, Object expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!expected.equals(field(owner, name)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return expected.equals(field(owner, name));
    }
}
