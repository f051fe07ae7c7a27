/*
 * Mutable bean for one product as the coupon and similar-product services return it; the coupon
 * dialog reads its title, coupon amount and link.
 */
package com.dravovel.app.entity;

public final class Product {
    private String shortTitle;
    private String coverImage;
    /**
     * Shown through formatMoney, so 20.0 appears as "20" in "领20元券".
     */
    private double couponMoney;
    /**
     * The link AppNavigator.openProduct opens when the user taps buy.
     */
    private String couponUrl;

    public final String getShortTitle() {
        return shortTitle;
    }

    public final void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public final String getCoverImage() {
        return coverImage;
    }

    public final void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public final double getCouponMoney() {
        return couponMoney;
    }

    public final void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public final String getCouponUrl() {
        return couponUrl;
    }

    public final void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
}
