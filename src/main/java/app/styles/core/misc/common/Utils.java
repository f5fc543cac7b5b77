package app.styles.core.misc.common;

import android.content.Context;
import android.util.DisplayMetrics;

import app.styles.core.data.local.SharedPrefsHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Utils {

    /** One column for each 180dp of the screen's width. */
    public static int getNumberOfColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density / 180);
    }

    /** A client of the stored panel address, with callbacks on the main thread; null while no address is stored. */
    public static Retrofit getRetrofit(Context context, String type) {
        String serverUrl = SharedPrefsHelper.getServerUrl(context);
        if (serverUrl == null || serverUrl.isEmpty()) {
            return null;
        }
        return new Retrofit.Builder()
                .baseUrl(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(context.getMainExecutor())
                .build();
    }
}
