package com.pribelix.borrowapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.pribelix.utils.ProgressHUD;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app's screens in Robolectric, its host here, as a device would, with the backend replacement behind them. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /** The device's id, as a device has one. */
    static final String DEVICE_ID = "0123456789abcdef";

    Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs in as advertId (signed out when null), opens the screen and waits until it has loaded. */
    static <T extends Activity> T launch(Class<T> screen, String extra, String value, String advertId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        SharedPreferences.Editor pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("loginpreference", Context.MODE_PRIVATE).edit();
        (advertId == null ? pref.remove("advertId") : pref.putString("advertId", advertId)).commit();
        return open(screen, new Intent().putExtra(extra, value));
    }

    /** Opens the screen with the intent and waits until it has loaded. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits until the app's background tasks have ended and no progress dialog shows. */
    static void settle() {
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                && !(dialog() instanceof ProgressHUD));
    }

    /** Waits until Picasso has put each image page's picture in place. */
    static void awaitImages(Activity screen) {
        ViewGroup pager = screen.findViewById(R.id.myviewpager);
        await(() -> {
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                if (((ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get what it waits for");
            }
        } while (!done.getAsBoolean());
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
