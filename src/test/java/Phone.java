import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app in MicroEmulator's headless host, inside the test JVM, as the phone would.
 */
class Phone {
    static Main start() {
        System.setProperty("java.awt.headless", "true");
        new Thread(() -> Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Main"})).start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Main);
        final Main main = (Main) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> main.screen != null && main.screen.isShown());
        return main;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** What the phone shows, once the repaints asked for are done. */
    static MutableImage display(Main main) {
        main.screen.serviceRepaints();
        return DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
    }

    /** The display's pixel at x, y as 0xRRGGBB. */
    static int pixel(Main main, int x, int y) {
        int[] argb = new int[1];
        display(main).getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0] & 0xffffff;
    }
}
