/*
 * Shows a coupon dialog for one item. The dialog is created in a querying state, and once shown it
 * asks the coupon service with the item id and short URL from its arguments. A found product turns
 * it into a title, a coupon amount and a buy button that opens the coupon link and dismisses. A
 * null result or an error changes only the message. Dismissal is passed on to an optional listener
 * so the host can react.
 */
package com.dravovel.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.dravovel.app.AppNavigator;
import com.dravovel.app.entity.Product;
import com.dravovel.app.webservice.lanlanlife.HttpResult;
import com.dravovel.app.webservice.lanlanlife.LanlanLifeApi;

import io.reactivex.functions.Consumer;
import me.alzz.base.StringUtils;
import me.alzz.base.ViewUtils;

public final class CouponDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    public static final Companion Companion = new Companion();

    /**
     * Optional; when it is null, a dismissal notifies no one.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons start with null listeners, which keeps AlertDialog's default of closing on
        // click; the close button relies on that.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("优惠券")
                .setMessage("正在查询优惠券…")
                .setPositiveButton("购买", null)
                .setNegativeButton("关闭", null)
                .create();
        // The fragment is its own show listener, so every show of this dialog starts a new query.
        dialog.setOnShowListener(this);
        return dialog;
    }

    /** Asks once shown, so the answer finds the buttons; buying shows only with a coupon. */
    @Override
    public void onShow(DialogInterface it) {
        final AlertDialog dialog = (AlertDialog) it;
        // Hidden until a coupon is found, so nothing can be bought while querying, when there is
        // no coupon, or after a failure.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        // The request runs on the IO pool and both callbacks run on the main thread, where
        // changing the dialog's views is allowed.
        AppNavigator.applySchedulers(LanlanLifeApi.Companion.getApi().getCoupon(
                getArguments().getString("extra.itemId"), getArguments().getString("extra.shortUrl")))
            .subscribe(new Consumer<HttpResult<Product>>() {
                @Override
                public final void accept(HttpResult<Product> result) {
                    // The service leaves result null when the item has no coupon; item 42 in the
                    // tests takes this branch.
                    final Product product = result.getResult();
                    if (product == null) {
                        dialog.setMessage("该商品暂无优惠券");
                        return;
                    }
                    dialog.setTitle(product.getShortTitle());
                    // Example: couponMoney 20.0 gives the message "领20元券".
                    dialog.setMessage("领" + StringUtils.formatMoney(product.getCouponMoney()) + "元券");
                    View buyBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // Makes the hidden buy button usable again; the tests expect it to be visible
                    // afterwards.
                    ViewUtils.prepare(buyBtn);
                    // Setting the button view's own listener replaces AlertDialog's
                    // close-on-click, which is why the click calls dismiss() itself.
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // product is captured from this response, so the link always matches
                            // the title shown.
                            AppNavigator.openProduct(getActivity(), product);
                            dismiss();
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable it) {
                    // The error's message is appended to the failure text, and the buy button
                    // stays hidden.
                    dialog.setMessage("查询优惠券失败. " + it.getMessage());
                }
            });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls super first so DialogFragment's own dismissal handling runs before the listener.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public final static class Companion {
        private Companion() {}

        /**
         * Puts the values into the arguments Bundle under the keys onShow reads, so they survive
         * the system recreating the fragment.
         */
        public final CouponDialogFragment newInstance(String itemId, String shortUrl) {
            Bundle arguments = new Bundle();
            arguments.putString("extra.itemId", itemId);
            arguments.putString("extra.shortUrl", shortUrl);
            CouponDialogFragment fragment = new CouponDialogFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
