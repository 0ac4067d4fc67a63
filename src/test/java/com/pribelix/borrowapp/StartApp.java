/*
 * Hand-run JUnit entry point that drives the app in Robolectric from system properties and prints
 * what each screen shows. start opens the first screen and prints it. For each tap step, it finds
 * the view by its resource name, taps it, clicks a list row or sets text, waits for background
 * work, then follows any activity that was started and prints again. At the end it lists the
 * backend's ads, favourites and replies. print walks the visible view tree depth first, writing
 * images, non-empty text and every adapter row.
 */
package com.pribelix.borrowapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, with the backend replacement behind it, and prints what the
 * screen shows: -Dcategory=N opens BrowseAdsActivity, -Dad=N BrowseMyDetailActivity; -DadvertId=N signs in.
 * -Dtap=a,b=x,... then, in turn, taps the view with id a and types x into b (or taps row x when b is a list).
 */
public class StartApp extends Host {

    @Test
    public void start() throws Exception {
        // A set -Dad wins, and -Dcategory is then ignored.
        boolean detail = System.getProperty("ad") != null;
        Class<? extends Activity> first = detail ? BrowseMyDetailActivity.class : BrowseAdsActivity.class;
        // The category defaults to 1; with no -DadvertId the app runs signed out.
        Activity screen = launch(first, detail ? "adId" : "categoryId", System.getProperty(detail ? "ad" : "category", "1"),
                System.getProperty("advertId"));
        print(screen);
        // With no -Dtap, split yields one empty step, which is skipped below.
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            // A limit of 2 keeps any '=' in the typed text: "edtMsg=a=b" types "a=b" into edtMsg.
            String[] s = step.split("=", 2);
            // Searches the showing dialog first, so steps can reach dialog fields such as edtName
            // or btnSend.
            View view = window(screen).getDecorView().findViewById(screen.getResources().getIdentifier(s[0], "id", screen.getPackageName()));
            System.out.println("> " + step);
            // A bare name taps the view; "listView1=2" clicks row 2 of a list; "edtName=x" types x
            // into a text field.
            if (s.length == 1) {
                view.performClick();
            } else if (view instanceof AdapterView) {
                ((AdapterView<?>) view).performItemClick(null, Integer.parseInt(s[1]), 0);
            } else {
                ((TextView) view).setText(s[1]);
            }
            settle();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each started
            // screen is opened only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                System.out.println("opens " + next.getComponent().getShortClassName() + " " + next.getExtras());
                // Later steps and prints use the new screen; the previous screen is no longer
                // printed.
                screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            print(screen);
        }
        // The key set comes out in ascending order because ads is a sorted map.
        System.out.println("== backend holds ads " + backend.ads.keySet());
        for (String[] favourite : backend.favourites) {
            System.out.println("favourite: ad " + favourite[0] + ", device " + favourite[1]);
        }
        for (Object reply : backend.replies) {
            System.out.println("reply: " + reply);
        }
    }

    /** The showing dialog's window, else the screen's. */
    private static Window window(Activity screen) {
        return dialog() != null ? dialog().getWindow() : screen.getWindow();
    }

    private static void print(Activity screen) {
        // Waits for the pager pictures first, so they print as images instead of being skipped.
        awaitImages(screen);
        System.out.println(dialog() != null ? "-- dialog" : "== " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (closed)" : ""));
        print(window(screen).getDecorView(), "");
        MapFragment map = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.maps_fragment);
        // The map is skipped while a dialog shows, just as only the dialog's window is printed;
        // its callback runs at once, so the marker lines stay in order.
        if (map != null && dialog() == null) {
            map.getMapAsync(googleMap -> {
                for (MarkerOptions marker : googleMap.markers) {
                    System.out.println("[map marker at " + marker.getPosition().latitude + "," + marker.getPosition().longitude + "]");
                }
            });
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            // Clears the toast so it is not printed again after the next step.
            ShadowToast.reset();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An ImageView is described by its picture, any other view by its background.
        Drawable picture = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        if (picture instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) picture).getBitmap();
            int resource = shadowOf(picture).getCreatedFromResId();
            // A drawable loaded from a resource prints its entry name, and any other bitmap, such
            // as a downloaded picture, prints its pixel size.
            System.out.println(indent + "[image " + (resource > 0 ? view.getResources().getResourceEntryName(resource)
                    : image.getWidth() + "x" + image.getHeight()) + "]");
        }
        // Only one branch runs: an empty TextView prints nothing, and a list prints freshly built
        // rows from its adapter instead of its child views, so rows off screen print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + i + ":");
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
