package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.MIDletBridge;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Boots MicroEmulator's device once per test JVM, the way org.microemu.app.Headless does,
 * but without starting a MIDlet: afterwards Image, Graphics, Font, Canvas/GameCanvas and
 * RecordStore work in plain JUnit tests.
 */
public final class MicroEmuTestSupport {
    private static Common emulator;

    private MicroEmuTestSupport() {
    }

    /** Never started; only makes resource loading and MIDlet-scoped lookups work. */
    public static class TestMIDlet extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    public static synchronized Common init() {
        if (emulator != null) {
            if (MIDletBridge.getCurrentMIDlet() == null) { // e.g. after a test destroyed its MIDlet
                MIDletBridge.setCurrentMIDlet(new TestMIDlet());
            }
            return emulator;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MicroEmuTestSupport.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context); // also registers GCF (Connector) and MIDletBridge
        // initParams removes what it parses: the list must be mutable
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320"));
        common.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        if (DeviceFactory.getDevice() == null) {
            throw new IllegalStateException("MicroEmulator device not initialised");
        }
        // Image.createImage(String) loads via MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream();
        // with no current MIDlet it falls back to java.lang.Class.class, whose (boot) loader cannot see the
        // class path on Java 9+  ->  "IOException: <name> could not be found". So register a MIDlet.
        MIDletBridge.setCurrentMIDlet(new TestMIDlet());
        emulator = common;
        return common;
    }
}
