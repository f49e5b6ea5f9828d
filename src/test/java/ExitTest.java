import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Runs in a JVM of its own (see the pom), since the MIDlet is gone after it.
 */
public class ExitTest {
    @Test
    public void poundEndsTheMidlet() {
        final Main main = Phone.start();
        main.screen.keyPressed(Canvas.KEY_POUND);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != main);
    }
}
