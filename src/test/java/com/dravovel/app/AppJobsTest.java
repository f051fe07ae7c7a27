/*
 * Robolectric tests that drive the app end to end against a local HTTP backend. Before each test
 * the backend starts from config and catalog files on a free port, and the base URL property
 * points every Retrofit client at it. The tests cover the splash screen's config merge, failure
 * toast and cancellation, Config.update's rules for keeping values, routing of clipboard text,
 * card swiping, and the coupon dialog's buy and no-coupon paths. Responses arrive on real threads,
 * so the tests poll with waitUntil while idling the main looper.
 */
package com.dravovel.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.TextView;

import com.dravovel.app.entity.*;
import com.dravovel.app.ui.*;
import com.dravovel.msdvd.R;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The process-wide Config, shared across tests, so its updated flag is reset before each one.
     */
    private final Config config = MqtApplication.Companion.getConfig();
    private HttpServer server;

    @Before
    public void startBackend() throws Exception {
        // Cleared so that waits on getUpdated see this test's load and not an earlier one.
        config.setUpdated(false);
        // Port "0" lets the system pick a free port, which is read back on the next line.
        server = BackendServer.start("stubs/backend/config.json", "stubs/backend/catalog.json", "0");
        System.setProperty("app.baseUrl", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopBackend() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        // Polls at most 100 times with a 50 ms sleep, about 5 s, then returns without failing; the
        // caller's assertion reports a timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs main-thread work posted by background responses; without this idling, observeOn
            // callbacks never run.
            shadowOf(getMainLooper()).idle();
        }
    }

    private Intent copy(String text) throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // Gives null when nothing started within the wait, which the tests for bad input assert.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpensMain(Activity splash) {
        // Runs 2 s of scheduled main-looper work, after which the splash must have started
        // MainActivity and be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashMergesConfigOrToastsFailureThenOpensMain() throws Exception {
        // First pass: the backend answers, so its config is merged into the shared one.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(config::getUpdated);
        // The backend's value replaces a default, while a value it lacks keeps its default of 2.
        assertEquals("page over default", 4, config.getMainProductStyle());
        assertEquals("default", 2, config.getCategoryProductStyle());
        assertOpensMain(splash);

        config.setUpdated(false);
        // Second pass: a TestScheduler holds main-thread delivery, so splashes can be destroyed
        // before their result arrives.
        var mainThread = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        // One splash is set up and destroyed at once; the next is left waiting.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        var waiting = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the background request time to answer before the held main-thread actions run.
        Thread.sleep(500);
        // Releases the held callbacks, then restores the real main thread and destroys the waiting
        // splash; nothing may start afterwards.
        mainThread.triggerActions();
        RxAndroidPlugins.reset();
        waiting.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(app).getNextStartedActivity());

        config.setUpdated(false);
        // Nothing listens on port 1, so the config request fails; the splash must toast the error
        // and still open MainActivity.
        System.setProperty("app.baseUrl", "http://localhost:1/");
        splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载配置失败. "));
        assertOpensMain(splash);
    }

    @Test
    public void configUpdateKeepsWhatAnEmptyConfigLacks() {
        Config current = new Config();
        current.getBrands().add(new Brand());
        current.setMainProductStyle(4);
        // Merging an empty Config keeps zero fields and empty lists at their current values, yet
        // still sets updated.
        current.update(new Config());
        assertEquals("zero keeps", 4, current.getMainProductStyle());
        assertEquals("an empty list keeps", 1, current.getBrands().size());
        assertTrue(current.getUpdated());
    }

    @Test
    public void copiedKeywordOpensSimilarProducts() throws Exception {
        // No id= parameter, so this routes to similar products; the keyword comes from 【】 and the
        // URL from the text, and the backend returns only titles containing 碎花.
        Intent intent = copy("【碎花】 好看 https://short.example/a1");
        assertEquals(SimilarProductDialogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("碎花", intent.getStringExtra("extra.keyWord"));
        assertEquals("https://short.example/a1", intent.getStringExtra("extra.shortUrl"));
        String products = intent.getStringExtra("extra.productJson");
        assertTrue(products.contains("碎花雪纺半身裙") && !products.contains("T恤"));
    }

    @Test
    public void similarProductMistakesOpenNothing() throws Exception {
        // Text with no 【】 keyword, a 41-character keyword, a keyword the catalog lacks, and an
        // unreachable backend must each open nothing.
        assertNull(copy("没有关键词"));
        assertNull(copy("【" + "长".repeat(41) + "】"));
        assertNull(copy("【电视机】"));
        System.setProperty("app.baseUrl", "http://localhost:1/");
        assertNull(copy("【碎花】"));
        // Started without extras, the similar-products screen finishes at once.
        assertTrue(Robolectric.setupActivity(SimilarProductDialogActivity.class).isFinishing());
    }

    private Activity showCards() throws Exception {
        // Passes the whole catalog file as productJson, so cards appear without any request.
        Activity activity = Robolectric.buildActivity(SimilarProductDialogActivity.class, new Intent()
                .putExtra("extra.productJson", Files.readString(Paths.get("stubs/backend/catalog.json")))).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View topCard(Activity activity) {
        ViewGroup productRv = activity.findViewById(R.id.productRv);
        // The last child is the top card, because the stack is added from the bottom card up.
        return productRv.getChildAt(productRv.getChildCount() - 1);
    }

    @Test
    public void cardsLeaveWhenSwipedAndBuyOpensProduct() throws Exception {
        Activity activity = showCards();
        // The screen must stay open until after the third swipe, when the cards run out and it
        // finishes.
        for (int swiped = 0; swiped < 3; swiped++) {
            assertFalse(activity.isFinishing());
            View card = topCard(activity);
            // Synthetic drag from the card centre, sent to the parent RecyclerView: down, two
            // moves, then up, 20 ms apart, with x at x, 2x, 3x and 4x.
            float x = card.getLeft() + card.getWidth() / 2f;
            for (int step = 0; step <= 3; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                ((View) card.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, x * (1 + step), card.getTop() + 5, 0));
            }
            // Lets the swipe-away animation and the adapter update finish before the next card.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.isFinishing());

        // On a fresh screen the top card is the first catalog product.
        View card = topCard(showCards());
        assertEquals("夏季碎花连衣裙", ((TextView) card.findViewById(R.id.titleTv)).getText().toString());
        TextView buyBtn = card.findViewById(R.id.buyBtn);
        // The button text joins the formatted coupon money with "购买": 20 gives "领20元券购买".
        assertEquals("领20元券购买", buyBtn.getText().toString());
        buyBtn.performClick();
        // Buying opens the product's coupon URL and closes the screen.
        assertEquals("https://shop.example/1001", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(((Activity) card.getContext()).isFinishing());
    }

    private ShadowAlertDialog checkCouponThenClick(String text, int button) throws Exception {
        // copy returns the intent MqtApplication started, and building CheckCouponActivity from it
        // replays that start.
        Activity activity = Robolectric.buildActivity(CheckCouponActivity.class, copy(text)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Waits until any answer replaces the querying message.
        waitUntil(() -> !shadowOf(dialog).getMessage().toString().startsWith("正在查询"));
        // The buy button becomes visible only after a coupon is found, so this check shows which
        // path ran.
        assertEquals(View.VISIBLE, dialog.getButton(button).getVisibility());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Either button dismisses the dialog, and the host activity must finish with it.
        assertTrue(activity.isFinishing());
        return shadowOf(dialog);
    }

    @Test
    public void copiedItemLinkShowsCouponThenBuys() throws Exception {
        // id=1001 follows "spm=a1&", which checks that the pattern finds id after an ampersand.
        ShadowAlertDialog dialog = checkCouponThenClick("https://item.example/item.htm?spm=a1&id=1001", DialogInterface.BUTTON_POSITIVE);
        assertEquals("夏季碎花连衣裙", dialog.getTitle().toString());
        assertEquals("领20元券", dialog.getMessage().toString());
        assertEquals("https://shop.example/1001", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void itemWithoutCouponSaysSo() throws Exception {
        // Id 42 has no catalog entry, so result is null and only the close button is shown.
        assertEquals("该商品暂无优惠券", checkCouponThenClick("https://item.example/item.htm?id=42", DialogInterface.BUTTON_NEGATIVE).getMessage().toString());
    }
}
