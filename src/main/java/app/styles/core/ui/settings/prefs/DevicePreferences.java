package app.styles.core.ui.settings.prefs;

import android.content.Context;
import android.content.res.Configuration;

import app.styles.core.misc.common.AppConst;

public class DevicePreferences {

    private final Context context;

    public DevicePreferences(Context context) {
        this.context = context;
    }

    /** The TV type when the UI mode is television, else the phone type. */
    public String getDeviceType() {
        int uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiModeType == Configuration.UI_MODE_TYPE_TELEVISION ? AppConst.TV_DEVICE_TYPE : "mobile";
    }
}
