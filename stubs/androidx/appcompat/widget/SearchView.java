// Stand-in for AndroidX appcompat's SearchView, which no registry here serves: the framework search view.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }
}
