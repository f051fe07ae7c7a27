/*
 * Handles a similar-product search response by opening SimilarProductDialogActivity. The product
 * list is serialized to JSON so it can travel as a string extra beside the keyword and short URL.
 * A null or empty result opens nothing.
 */
package com.dravovel.app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dravovel.app.entity.Product;
import com.dravovel.app.webservice.lanlanlife.HttpResult;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SearchResultConsumer implements Consumer<HttpResult<List<Product>>> {
    final Context context;
    final String keyWord;
    final String shortUrl;

    @Override
    public final void accept(HttpResult<List<Product>> result) {
        startSimilarActivity(result);
    }

    public final void startSimilarActivity(HttpResult<List<Product>> result) {
        // A null result and an empty list both end here without opening any screen.
        if (result.getResult() != null) {
            if (result.getResult().isEmpty()) {
                return;
            }

            Intent intent = new Intent(this.context, SimilarProductDialogActivity.class);
            intent.putExtra("extra.keyWord", this.keyWord);
            // SimilarProductDialogActivity parses this back with JSON.parseArray under the same
            // key.
            intent.putExtra("extra.productJson", JSON.toJSONString(result.getResult()));
            intent.putExtra("extra.shortUrl", this.shortUrl);
            // The context may be the Application, which needs a new task to start an activity.
            if (this.context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
        }
    }

    SearchResultConsumer(Context context, String keyWord, String shortUrl) {
        this.context = context;
        this.keyWord = keyWord;
        this.shortUrl = shortUrl;
    }
}
