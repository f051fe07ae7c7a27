/*
 * Shows the splash screen while the app config loads, then opens the main screen no sooner than
 * two seconds after the recorded start time. The start time is stored on MqtApplication, and -1
 * marks it as unset. The config is fetched only while the shared config has not yet been updated.
 * On success it is merged through Config.update. On failure a toast appears, but navigation still
 * proceeds. onDestroy cancels both the request and any delayed navigation.
 */
package com.dravovel.app.ui;

import android.os.Bundle;
import android.os.Handler;

import com.dravovel.app.AppNavigator;
import com.dravovel.app.MqtApplication;
import com.dravovel.app.entity.Config;
import com.dravovel.app.ui.main.MainActivity;
import com.dravovel.app.webservice.api.ConfigApiProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.alzz.base.ToastUtils;

public final class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private Disposable configLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps an earlier start time if one is already set, so the two-second minimum counts from
        // the first recorded moment.
        if (MqtApplication.Companion.getStartTime() < 0) {
            MqtApplication.Companion.setStartTime( System.currentTimeMillis() );
        }

        loadConfig();
    }

    @Override
    protected void onDestroy() {
        if (configLoad != null) {
            configLoad.dispose();
        }
        // Drops a pending delayed openMain so that a destroyed splash cannot launch the main
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private final void loadConfig() {
        // A config already merged in this process skips the network call and any waiting.
        if (MqtApplication.Companion.getConfig().getUpdated()) {
            openMain();
            return;
        }

        // The subscription is kept so onDestroy can dispose it if the splash closes while the
        // request is still running.
        configLoad = AppNavigator.applySchedulers(ConfigApiProvider.Companion.getApi().getConfig())
            .subscribe(new Consumer<Config>() {
                @Override
                public final void accept(Config it) {
                    MqtApplication.Companion.getConfig().update(it);
                    waitThenMain();
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable it) {
                    // A failed load still moves on to the main screen, using whatever config is
                    // already present.
                    waitThenMain();
                    ToastUtils.show(SplashActivity.this, "加载配置失败. " + it.getMessage());
                }
            });
    }

    private final void waitThenMain() {
        long elapsedTime = System.currentTimeMillis() - MqtApplication.Companion.getStartTime();
        // Example: 500 ms elapsed leaves 1500 ms of delay, while 2300 ms elapsed gives -300 and
        // the main screen opens at once.
        long remaining = 2000 - elapsedTime;
        // Resetting to -1 lets the next splash record a fresh start time.
        MqtApplication.Companion.setStartTime(-1L);

        if (remaining > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    openMain();
                }
            }, remaining);
        } else {
            openMain();
        }
    }

    private final void openMain() {
        MainActivity.Companion.start(this);
        // Finishes the splash so back navigation from the main screen does not return to it.
        finish();
    }
}
