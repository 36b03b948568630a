package unnamed;

import java.lang.reflect.Field;

/** Test helpers: a private field of a screen, the saved record. */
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

    /** The fields of the saved game record, as RaceScreen.saveRaceData writes them. */
    static String[] saved() {
        return NumberRenderer.split(ButtonView.loadRecords("RS_DATA_GAME", 1)[0], "\u0015");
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
