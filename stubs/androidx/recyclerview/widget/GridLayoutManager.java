// Stand-in for AndroidX recyclerview's GridLayoutManager, which no registry here serves: it carries the column count.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
