// Stand-in for AndroidX appcompat's AppCompatActivity, which no registry here serves: only the members this project calls.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The options menu on every device, as AppCompat gives it: a television's window lacks it by default.
        getWindow().requestFeature(Window.FEATURE_OPTIONS_PANEL);
        super.onCreate(savedInstanceState);
    }

    /** Makes the toolbar the action bar, so the options menu is the toolbar's menu. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
