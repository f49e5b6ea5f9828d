/*
 * Stands in for the phone's backlight (Nokia UI API), which no registry serves. It keeps the
 * level it was last given and prints each call, so that the emulator shows the backlight change.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    /**
     * The level of the last call, or -1 before any.
     */
    public static volatile int level = -1;

    public static void setLights(int num, int level) {
        DeviceControl.level = level;
        System.out.println("backlight " + num + ": " + level);
    }
}
