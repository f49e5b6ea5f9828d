/*
 * Drives one shared emulated Main through its key handling and checks screen pixels, the backlight
 * level that the stubbed DeviceControl keeps, and the flash delay. The phone starts once for the
 * whole class, so each test sees whatever state earlier tests left behind. Tests therefore set the
 * colour, level or delay they depend on before asserting. The screen size is read again before
 * each test. The flash test counts the threads whose stacks hold Main.run to learn how many flash
 * loops are alive.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainTest {
    static Main main;

    /**
     * Read once, right after start and before any test presses a key, so it holds the backlight
     * level the app set on its own.
     */
    static int levelAtStart;

    int w;
    int h;

    @BeforeClass
    public static void startPhone() {
        main = Phone.start();
        levelAtStart = DeviceControl.level;
    }

    @Before
    public void size() {
        w = main.screen.getWidth();
        h = main.screen.getHeight();
    }

    @Test
    public void startFillsTheDisplayAtFullBacklight() {
        assertEquals(100, levelAtStart);
        Image display = Phone.display(main);
        assertEquals(display.getWidth(), w);
        assertEquals(display.getHeight(), h);
    }

    @Test
    public void colourKeysFillTheScreenAndOtherKeysResetToWhite() {
        // Keys and expected colours pair by index, so the two arrays must keep the same length and
        // order.
        int[] keys = {Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6, Canvas.KEY_NUM8};
        int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff, 0xffffff};
        for (int i = 0; i < keys.length; i++) {
            main.screen.keyPressed(keys[i]);
            assertEquals(colours[i], Phone.pixel(main, w / 2, h / 2));
            assertEquals(colours[i], Phone.pixel(main, 0, 0));
        }
        // The markers - and + are drawn in black on the bottom line.
        boolean left = false;
        boolean right = false;
        // Scans only the bottom band, one default-font line high. A black pixel in the left half
        // sets left and one in the right half sets right, so both markers must be present.
        for (int y = h - Font.getDefaultFont().getHeight(); y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Phone.pixel(main, x, y) == 0) {
                    left |= x < w / 2;
                    right |= x >= w / 2;
                }
            }
        }
        assertTrue(left && right);
        // After another screen, such as a call, the colour is drawn again.
        main.screen.keyPressed(Canvas.KEY_NUM1);
        main.display.setCurrent(new Form("Call"));
        // Waits until the Form has replaced the red canvas, so returning to the canvas must draw
        // the colour again.
        Phone.waitFor(() -> Phone.pixel(main, w / 2, h / 2) != 0xff0000);
        main.display.setCurrent(main.screen);
        Phone.waitFor(main.screen::isShown);
        assertEquals(0xff0000, Phone.pixel(main, w / 2, h / 2));
    }

    @Test
    public void helpDrawsTheKeyListInABoxThatTheNextColourReplaces() {
        main.screen.keyPressed(Canvas.KEY_NUM1);
        main.screen.keyPressed(Canvas.KEY_NUM0);
        // With help shown over red, h - 25 is inside the white box and h - 5 still shows red.
        // After key 2, both points are green, so the box has been replaced.
        assertEquals(0xffffff, Phone.pixel(main, w / 2, h - 25));
        assertEquals(0xff0000, Phone.pixel(main, w / 2, h - 5));
        main.screen.keyPressed(Canvas.KEY_NUM2);
        assertEquals(0x00ff00, Phone.pixel(main, w / 2, h - 25));
        assertEquals(0x00ff00, Phone.pixel(main, w / 2, h - 5));
    }

    /**
     * Checks both the level Main keeps and the level last sent to the backlight stub, so a change
     * that never calls setLights fails.
     */
    void assertBacklight(int key, int level) {
        main.screen.keyPressed(key);
        assertEquals(level, main.level);
        assertEquals(level, DeviceControl.level);
    }

    @Test
    public void softkeysDimAndBrightenWithinBoundsAndSelectGivesFull() {
        // Key -5 sets 100, -6 steps down by 10, and -7 steps up by 10 but stays at 100. The loop
        // walks from 90 down to 0, and one more -6 must stay at 0.
        assertBacklight(-5, 100);
        assertBacklight(-6, 90);
        assertBacklight(-7, 100);
        assertBacklight(-7, 100);
        for (int level = 90; level >= 0; level -= 10) {
            assertBacklight(-6, level);
        }
        assertBacklight(-6, 0);
        assertBacklight(-5, 100);
    }

    @Test
    public void flashSpeedKeysStepByHundredWithinBounds() {
        // Key 7 lowers the delay by 100 and key 9 raises it by 100, and neither moves it past 0 or
        // 1000000.
        main.delay = 1000;
        main.screen.keyPressed(Canvas.KEY_NUM7);
        assertEquals(900, main.delay);
        main.screen.keyPressed(Canvas.KEY_NUM9);
        assertEquals(1000, main.delay);
        main.delay = 0;
        main.screen.keyPressed(Canvas.KEY_NUM7);
        assertEquals(0, main.delay);
        main.delay = 1000000;
        main.screen.keyPressed(Canvas.KEY_NUM9);
        assertEquals(1000000, main.delay);
    }

    @Test
    public void starTurnsFlashingOnAndOff() throws InterruptedException {
        main.delay = 100;
        main.screen.keyPressed(Canvas.KEY_STAR);
        Phone.waitFor(() -> DeviceControl.level == 0);
        Phone.waitFor(() -> DeviceControl.level == 100);
        Phone.waitFor(() -> DeviceControl.level == 0);
        // Off and on again while the loop sleeps: one loop flashes on.
        main.screen.keyPressed(Canvas.KEY_STAR);
        main.screen.keyPressed(Canvas.KEY_STAR);
        // Three delays span more than one half-period, so a stopped loop has had time to finish
        // before the count.
        Thread.sleep(3 * main.delay);
        assertEquals(1, flashLoops());
        main.screen.keyPressed(Canvas.KEY_STAR);
        // The flash ends within two half-periods; then the backlight is back at the level.
        Thread.sleep(3 * main.delay);
        assertEquals(0, flashLoops());
        // Samples for about 300 ms to check that nothing changes the backlight once the loop has
        // ended.
        for (int i = 0; i < 30; i++) {
            assertEquals(main.level, DeviceControl.level);
            Thread.sleep(10);
        }
    }

    static int flashLoops() {
        int loops = 0;
        // A thread adds one to the count for each Main.run frame on its stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("Main") && frame.getMethodName().equals("run")) loops++;
            }
        }
        return loops;
    }
}
