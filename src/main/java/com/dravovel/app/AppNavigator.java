/*
 * Static helpers for the UI. One runs an Rx pipeline on the IO pool and delivers its results on
 * the main thread; the other opens a product's link in whatever app handles it.
 */
package com.dravovel.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravovel.app.entity.Product;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class AppNavigator {
    private AppNavigator() {}

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void openProduct(Context context, Product product) {
        // The coupon URL, not an item page, is the ACTION_VIEW target, so the system chooses the
        // app that shows it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getCouponUrl())));
    }
}
