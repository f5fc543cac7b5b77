package app.styles.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/** The login's stored user name and panel address, and the chosen sort order, in the "loginPrefs" preferences. */
public final class SharedPrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("username", "");
    }

    public static String getServerUrl(Context context) {
        return prefs(context).getString("serverUrl", null);
    }

    public static String getSortOrder(Context context) {
        return prefs(context).getString("sort_order", "0");
    }

    public static void setSortOrder(String sortOrder, Context context) {
        prefs(context).edit().putString("sort_order", sortOrder).apply();
    }
}
