/*
 * Finds and shows products similar to a piece of text. Companion.openSimilarProducts extracts a
 * keyword and short URL, queries the search API, and on a non-empty result SearchResultConsumer
 * starts this activity with the products as JSON. The activity fills the screen with a transparent
 * window over a swipeable card stack. Swiping every card away finishes it, and tapping a card's
 * buy button opens that product and also finishes. The adapter and the swipe callback share one
 * product list.
 */
package com.dravovel.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dravovel.app.AppNavigator;
import com.dravovel.app.ImageLoader;
import com.dravovel.app.entity.Product;
import com.dravovel.app.webservice.lanlanlife.LanlanLifeApi;
import com.dravovel.msdvd.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import me.alzz.base.StringUtils;
import me.alzz.base.ViewUtils;
import me.alzz.base.widget.MarqueeTextView;
import me.yuqirong.cardswipelayout.CardItemTouchHelperCallback;
import me.yuqirong.cardswipelayout.CardLayoutManager;
import me.yuqirong.cardswipelayout.OnSwipeListener;

public final class SimilarProductDialogActivity extends BaseActivity {
    public final static Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_product);

        // Stretches the window to full screen and clears its background so the cards float over
        // whatever lies beneath.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        String productJson = getIntent().getStringExtra("extra.productJson");
        // Without product data there is nothing to show, so the activity closes before inflating
        // any cards.
        if (TextUtils.isEmpty(productJson)) {
            finish();
            return;
        }

        String keyWord = getIntent().getStringExtra("extra.keyWord");

        MarqueeTextView searchTv = (MarqueeTextView) findViewById(R.id.searchTv);
        searchTv.setText(keyWord);

        List<Product> products = JSON.parseArray(productJson, Product.class);

        // Builds one mutable list that is handed to both the swipe callback and the adapter, so
        // both work on the same items.
        final List<Product> productList = CollectionsKt.toMutableList(products);
        getIntent().getStringExtra("extra.shortUrl");

        final ProductAdapter adapter = new ProductAdapter();

        CardItemTouchHelperCallback<Product> itemTouchCallback = new CardItemTouchHelperCallback<Product>(adapter, productList);
        itemTouchCallback.setOnSwipedListener(new OnSwipeListener<Product>() {
            @Override
            public void onSwiping(RecyclerView.ViewHolder holder, float ratio, int direction) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, Product data, int direction) {
            }

            // Called once the last card has been swiped away, which closes the screen.
            @Override
            public void onSwipedClear() {
                finish();
            }
        });

        ItemTouchHelper helper = new ItemTouchHelper(itemTouchCallback);

        RecyclerView productRv = (RecyclerView) findViewById(R.id.productRv);
        // The layout manager is given the helper before the helper is attached to the same
        // RecyclerView.
        CardLayoutManager layoutManager =
                new CardLayoutManager(productRv, helper);
        productRv.setLayoutManager(layoutManager);
        helper.attachToRecyclerView(productRv);

        adapter.setProducts(productList);

        productRv.setAdapter(adapter);
    }

    /**
     * Keeps a reference to the list passed to setProducts rather than a copy, so removals made by
     * the swipe callback show up in getItemCount.
     */
    private final class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
        private List<Product> products = new ArrayList<Product>();

        public ProductAdapter() {
            super();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_product, parent, false);
            int width = getResources().getDisplayMetrics().widthPixels;

            // 卡片宽度为屏幕宽度的 60%
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Fixes each card at 60% of the screen width; on a 1080-pixel-wide screen a card is
            // 648 pixels wide.
            params.width = (int) (width * 0.6);
            itemView.setLayoutParams(params);

            return new ProductViewHolder(itemView);
        }

        public final void setProducts(List<Product> productList) {
            products = productList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            final Product product = products.get(position);
            ImageLoader.with(holder.getCoverImage().getContext()).load(product.getCoverImage()).centerCrop().into(holder.getCoverImage());
            holder.getTitleView().setText(product.getShortTitle());
            ViewUtils.prepare(holder.getBuyButton());
            // Labels the button with the product's coupon amount formatted by
            // StringUtils.formatMoney.
            holder.getBuyButton().setText("领" + StringUtils.formatMoney(product.getCouponMoney()) + "元券购买");
            holder.getBuyButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AppNavigator.openProduct(SimilarProductDialogActivity.this, product);
                    // Closes the card screen after navigating, so going back returns past it.
                    SimilarProductDialogActivity.this.finish();
                }
            });
        }
    }

    /**
     * Looks up the cover, title and buy button views once per inflated card so that binding does
     * not search the layout again.
     */
    private final static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleView;
        private final Button buyButton;

        public ProductViewHolder(View view) {
            super(view);
            this.coverImage = (ImageView) view.findViewById(R.id.coverIv);
            this.titleView = (TextView) view.findViewById(R.id.titleTv);
            this.buyButton = (Button) view.findViewById(R.id.buyBtn);
        }

        public final ImageView getCoverImage() {
            return this.coverImage;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final Button getBuyButton() {
            return this.buyButton;
        }
    }

    public final static class Companion {
        private Companion() {
        }

        /**
         * 从文本中提取关键词, 查询相似商品, 有结果时打开相似商品页面
         */
        public final void openSimilarProducts(Context context, CharSequence value) {
            // Text with no extractable keyword leads to no search at all.
            String keyWord = StringUtils.extractKeyword(value);
            if (keyWord != null) {
                String shortUrl = StringUtils.extractShortUrl(value);
                // A missing short URL becomes an empty string, so the extra passed along is never
                // null.
                if (shortUrl == null) {
                    shortUrl = "";
                }
                // 关键词过长时不查询
                if (keyWord.length() > 40) {
                    return;
                }

                // Results go to SearchResultConsumer, which starts this activity only when
                // products come back; errors are swallowed by IgnoreErrorConsumer.
                AppNavigator.applySchedulers(LanlanLifeApi.Companion.getApi().searchSimilar(keyWord)).subscribe(
                        new SearchResultConsumer(context, keyWord, shortUrl), IgnoreErrorConsumer.INSTANCE);
            }
        }
    }
}
