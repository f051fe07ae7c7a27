/*
 * Shows the coupon dialog for one item as the activity's only content and ends the activity when
 * the dialog closes. Companion.start packs the item id and short URL into intent extras, which
 * onCreate reads back under the same keys.
 */
package com.dravovel.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import me.alzz.base.TagUtils;

public final class CheckCouponActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be null if the activity was started without going through
        // Companion.start.
        String itemId = getIntent().getStringExtra("extra.itemId");
        String shortUrl = getIntent().getStringExtra("extra.shortUrl");

        CouponDialogFragment dialogFragment =
                CouponDialogFragment.Companion.newInstance(itemId, shortUrl);
        // Registered before show so that dismissing the dialog always reaches onDismiss and
        // finishes this host.
        dialogFragment.setOnDismissListener(this);
        dialogFragment.show(getSupportFragmentManager(), TagUtils.tagOf(this, CouponDialogFragment.class));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    public final static class Companion {
        private Companion() {}

        public final void start(Context context, String itemId, String shortUrl) {
            Intent intent = new Intent(context, CheckCouponActivity.class);
            intent.putExtra("extra.itemId", itemId);
            intent.putExtra("extra.shortUrl", shortUrl);
            // Android requires a new task when starting an activity from a non-activity context
            // such as the Application.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
