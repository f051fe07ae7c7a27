/*
 * Retrofit interface for keyword product search and item coupon lookup, both wrapped in
 * HttpResult. getApi builds it through ConfigApiProvider, so it uses the same base URL as the
 * config service.
 */
package com.dravovel.app.webservice.lanlanlife;

import com.dravovel.app.entity.Product;
import com.dravovel.app.webservice.api.ConfigApiProvider;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LanlanLifeApi {
    Companion Companion = new Companion();

    @GET("similar")
    Observable<HttpResult<List<Product>>> searchSimilar(@Query("keyword") String keyword);

    /** 没有优惠券时 result 为 null */
    @GET("coupon")
    Observable<HttpResult<Product>> getCoupon(@Query("itemId") String itemId, @Query("shortUrl") String shortUrl);

    final class Companion {
        private Companion() {}

        public final LanlanLifeApi getApi() {
            return ConfigApiProvider.Companion.create(LanlanLifeApi.class);
        }
    }
}
