/*
 * Holds the app's configuration as received from the config API: banner and brand lists plus a
 * product style number for each screen. The update method merges a freshly fetched Config into
 * this long-lived one, in a fixed order. First it applies a positive default style to all five
 * screens. Then each positive per-screen style overrides that default. The updated flag records
 * that a merge has happened, and SplashActivity reads it to skip reloading.
 */
package com.dravovel.app.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置项
 */
public final class Config {
    public final static Companion Companion = new Companion();

    public final static int PRODUCT_STYLE_1 = 1;

    public final static int PRODUCT_STYLE_2 = 2;

    public final static int PRODUCT_STYLE_3 = 3;

    public final static int PRODUCT_STYLE_4 = 4;

    public final static int PRODUCT_STYLE_5 = 5;

    public final static int PRODUCT_STYLE_6 = 6;

    /**
     * Replaced as a whole by update, and only when the incoming list is non-empty; otherwise the
     * previous banners are kept.
     */
    private final List<Banner> banners = new ArrayList<Banner>();
    private final List<Brand> brands = new ArrayList<Brand>();
    /**
     * Zero or negative means no default; update only spreads a positive value across the
     * per-screen styles.
     */
    private int defaultProductStyle = 0;

    /**
     * Set to true by every update call, even when the incoming config changes nothing.
     */
    private boolean updated = false;
    private int mainProductStyle;
    private int categoryProductStyle;
    private int tab2ProductStyle;
    private int tab4ProductStyle;
    private int tab5ProductStyle;

    /**
     * Returns the backing list itself, so callers see later changes made by update.
     */
    public final List<Banner> getBanners() {
        return banners;
    }

    public final List<Brand> getBrands() {
        return brands;
    }

    public final int getDefaultProductStyle() {
        return defaultProductStyle;
    }

    public final void setDefaultProductStyle(int defaultProductStyle) {
        this.defaultProductStyle = defaultProductStyle;
    }

    /**
     * 主页商品样式
     */
    public final int getMainProductStyle() {
        return mainProductStyle;
    }

    public final void setMainProductStyle(int mainProductStyle) {
        this.mainProductStyle = mainProductStyle;
    }

    /**
     * 类别页面
     */
    public final int getCategoryProductStyle() {
        return categoryProductStyle;
    }

    public final void setCategoryProductStyle(int categoryProductStyle) {
        this.categoryProductStyle = categoryProductStyle;
    }

    public final int getTab2ProductStyle() {
        return tab2ProductStyle;
    }

    public final void setTab2ProductStyle(int tab2ProductStyle) {
        this.tab2ProductStyle = tab2ProductStyle;
    }

    public final int getTab4ProductStyle() {
        return tab4ProductStyle;
    }

    public final void setTab4ProductStyle(int tab4ProductStyle) {
        this.tab4ProductStyle = tab4ProductStyle;
    }

    public final int getTab5ProductStyle() {
        return tab5ProductStyle;
    }

    public final void setTab5ProductStyle(int tab5ProductStyle) {
        this.tab5ProductStyle = tab5ProductStyle;
    }

    public final boolean getUpdated() {
        return updated;
    }

    public final void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * 更新接口返回的配置
     */
    public final void update(Config config) {
        // Marked first so that an update with all-empty or all-zero values still counts as done.
        updated = true;

        // An empty incoming list is treated as absent rather than as a request to clear.
        if (!config.banners.isEmpty()) {
            banners.clear();
            banners.addAll(config.banners);
        }
        if (!config.brands.isEmpty()) {
            brands.clear();
            brands.addAll(config.brands);
        }

        // Runs before the per-screen lines so that specific values win. For example, default 2
        // with tab4 set to 5 leaves tab4 at 5 and the other four screens at 2.
        if (config.defaultProductStyle > 0) {
            mainProductStyle =
            categoryProductStyle =
            tab2ProductStyle =
            tab4ProductStyle =
            tab5ProductStyle = config.defaultProductStyle;
        }

        // A non-positive incoming value keeps the current style, which is either the default
        // applied above or the previous value.
        mainProductStyle = config.mainProductStyle > 0 ? config.mainProductStyle : mainProductStyle;
        categoryProductStyle = config.categoryProductStyle > 0 ? config.categoryProductStyle : categoryProductStyle;
        tab2ProductStyle = config.tab2ProductStyle > 0 ? config.tab2ProductStyle : tab2ProductStyle;
        tab4ProductStyle = config.tab4ProductStyle > 0 ? config.tab4ProductStyle : tab4ProductStyle;
        tab5ProductStyle = config.tab5ProductStyle > 0 ? config.tab5ProductStyle : tab5ProductStyle;
    }

    public final static class Companion {
        private Companion() {}
    }
}
