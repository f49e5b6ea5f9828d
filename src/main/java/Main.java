import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CanvasListener, Runnable {
    Screen screen;

    Display display = Display.getDisplay(this);

    /**
     * Half-period of the flash in milliseconds. Keys 7 and 9 change it in steps of 100, within 0
     * to 1000000.
     */
    int delay = 1000;

    /**
     * Backlight level in percent, always kept between 0 and 100 in steps of 10.
     */
    int level = 100;

    boolean flashing = false;

    Thread thread;

    public void startApp() {
        screen = new Screen();
        screen.setCanvasListener(this);
        display.setCurrent(screen);
        screen.setColor(255, 255, 255);
        // Matches the initial level of 100.
        DeviceControl.setLights(0, 100);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        flashing = false;
        notifyDestroyed();
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM0: {
                screen.printHelp();
                break;
            }
            case Canvas.KEY_NUM1: {
                screen.setColor(255, 0, 0);
                break;
            }
            case Canvas.KEY_NUM2: {
                screen.setColor(0, 255, 0);
                break;
            }
            case Canvas.KEY_NUM3: {
                screen.setColor(0, 0, 255);
                break;
            }
            case Canvas.KEY_NUM4: {
                screen.setColor(255, 255, 0);
                break;
            }
            case Canvas.KEY_NUM5: {
                screen.setColor(0, 255, 255);
                break;
            }
            case Canvas.KEY_NUM6: {
                screen.setColor(255, 0, 255);
                break;
            }
            case Canvas.KEY_NUM7: {
                // Stops at 0 because Thread.sleep rejects negative values.
                if (delay - 100 >= 0) delay -= 100;
                break;
            }
            case Canvas.KEY_NUM9: {
                if (delay + 100 <= 1000000) delay += 100;
                break;
            }
            case Canvas.KEY_POUND: {
                destroyApp(true);
                break;
            }
            // right softkey: brighter backlight
            case -7: {
                if (level + 10 <= 100) {
                    level += 10;
                    DeviceControl.setLights(0, level);
                }
                break;
            }
            // left softkey: dimmer backlight
            case -6: {
                if (level - 10 >= 0) {
                    level -= 10;
                    DeviceControl.setLights(0, level);
                }
                break;
            }
            // select key: full brightness
            case -5: {
                DeviceControl.setLights(0, 100);
                level = 100;
                break;
            }
            case Canvas.KEY_STAR: {
                // Turning flashing off ends the run loop once its current sleep finishes. Turning
                // it on starts a new thread, and the loop of an earlier one ends the same way.
                flashing = !flashing;
                try {
                    if (flashing) {
                        thread = new Thread(this);
                        thread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any unmapped key resets the screen to white.
            default: {
                screen.setColor(255, 255, 255);
            }
        }
    }

    public void run() {
        // Each cycle keeps the light on for delay, then off for delay. With delay 1000, that is
        // one flash every 2 seconds. The loop always exits after an off phase; when flashing is
        // off, the backlight then goes back to level.
        while (flashing && thread == Thread.currentThread()) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
            }
            DeviceControl.setLights(0, 0);
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
            }
        }
        if (!flashing) DeviceControl.setLights(0, level);
    }
}
