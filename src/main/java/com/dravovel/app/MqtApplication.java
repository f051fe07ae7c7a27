/*
 * Watches the system clipboard for the whole process lifetime and routes each new copy: text with
 * an id query parameter opens the coupon check for that id, and any other text opens the
 * similar-product search. Companion also exposes process-wide state, a start time and one shared
 * Config that every caller mutates in place.
 */
package com.dravovel.app;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.dravovel.app.entity.Config;
import com.dravovel.app.ui.CheckCouponActivity;
import com.dravovel.app.ui.SimilarProductDialogActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.alzz.base.StringUtils;

public final class MqtApplication extends Application implements ClipboardManager.OnPrimaryClipChangedListener {
    public static final Companion Companion = new Companion();

    /**
     * Needs ? or & before id=digits, so "...?spm=a1&id=1001" yields 1001, while a bare "id=1001"
     * at the start of the text does not match.
     */
    private static final Pattern ITEM_ID = Pattern.compile("[?&]id=(\\d+)");

    /**
     * -1 means not set; setStartTime is the only code that changes it.
     */
    private static long startTime = -1L;
    /**
     * A single instance for the process; the tests reset its updated flag between runs.
     */
    private static final Config config = new Config();

    @Override
    public void onCreate() {
        super.onCreate();

        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this);
    }

    /** 商品链接查询优惠券, 其他文本查询相似商品 */
    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null) {
            return;
        }
        // Only the first clip item is read; coerceToText also turns non-text items into text.
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        Matcher matcher = ITEM_ID.matcher(text);
        if (matcher.find()) {
            // The coupon check also gets the URL extracted from the text, with null passed on as
            // an empty string.
            String shortUrl = StringUtils.extractShortUrl(text);
            CheckCouponActivity.Companion.start(this, matcher.group(1), shortUrl == null ? "" : shortUrl);
        } else {
            SimilarProductDialogActivity.Companion.openSimilarProducts(this, text);
        }
    }

    public final static class Companion {
        private Companion() {}

        public final long getStartTime() {
            return startTime;
        }

        public final void setStartTime(long value) {
            startTime = value;
        }

        public final Config getConfig() {
            return config;
        }
    }
}
