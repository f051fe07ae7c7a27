/*
 * Retrofit interface for the config endpoint, plus the factory every service interface uses. The
 * factory builds a Retrofit client with fastjson conversion and an RxJava 2 call adapter, so the
 * declared methods return Observables of parsed objects.
 */
package com.dravovel.app.webservice.api;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.dravovel.app.entity.Config;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;

public interface ConfigApiProvider {
    Companion Companion = new Companion();

    @GET("config")
    Observable<Config> getConfig();

    final class Companion {
        private Companion() {}

        public final ConfigApiProvider getApi() {
            return create(ConfigApiProvider.class);
        }

        /** 服务器地址: 系统属性 app.baseUrl */
        public final <T> T create(Class<T> service) {
            // A new Retrofit is built on every call and the base URL is read at that moment, so
            // changing app.baseUrl affects only clients created later; the tests switch servers
            // this way.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("app.baseUrl", "http://localhost:8080/"))
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
        }
    }
}
