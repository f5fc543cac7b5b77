/*
 * Holds the device type that DevicePreferences returns when the UI mode is television.
 */
package app.styles.core.misc.common;

public final class AppConst {

    public static final String TV_DEVICE_TYPE = "tv";
}
