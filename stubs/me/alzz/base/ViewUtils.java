// Stand-in for me.alzz.base, which no registry serves: what the app calls.
package me.alzz.base;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {}

    public static void prepare(View view) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);
    }
}
