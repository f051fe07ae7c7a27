/*
 * Home screen that only inflates activity_main; Companion.start opens it from any Context.
 */
package com.dravovel.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravovel.app.ui.BaseActivity;
import com.dravovel.msdvd.R;

public final class MainActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public final static class Companion {
        private Companion() {}

        /**
         * Builds an explicit intent naming MainActivity, so no intent filter is involved in
         * resolving it.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }
}
