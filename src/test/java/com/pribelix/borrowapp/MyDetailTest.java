/*
 * Robolectric tests of the own-ad detail screen against the in-memory backend. They cover its text
 * fields, image pager, map and hidden phone number; the fallbacks for an empty deposit, a null
 * contact and no location; both answers to a delete; and one row of CateSpinnerAdapter.
 */
package com.pribelix.borrowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.pribelix.adapter.CateSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyDetailTest extends Host {

    private static GoogleMap map(Activity screen) {
        // The one-element array lets the lambda store the map; it is filled before the return only
        // because this MapFragment's getMapAsync calls back at once.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.maps_fragment)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void showsMyAdWithImagesMapAndContact() {
        BrowseMyDetailActivity screen = launch(BrowseMyDetailActivity.class, "adId", "1", null);
        View root = screen.getWindow().getDecorView();
        // These values come from seeded ad 1.
        assertEquals("Cordless drill|5 a day|18V drill with two batteries|12 Mill Lane, Leeds|Anna|20",
                String.join("|", text(root, R.id.txtAdTitle), text(root, R.id.txtPrice), text(root, R.id.edtDesc),
                        text(root, R.id.txtAddress), text(root, R.id.txtPostBy), text(root, R.id.txtdepo)));
        ViewPager pager = screen.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Waits until each page's picture has loaded, because a page still loading would have no
        // drawable yet.
        awaitImages(screen);
        assertTrue(((ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        GoogleMap map = map(screen);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        // markers and cameraTarget record the screen's addMarker and moveCamera calls, so one
        // marker means the location was parsed.
        assertEquals(1, map.markers.size());
        assertEquals(-1.5491, map.markers.get(0).getPosition().longitude, 0);
        assertEquals(53.8008, map.cameraTarget.latitude, 0);

        assertEquals(View.GONE, screen.findViewById(R.id.txtNumberN).getVisibility());
        // The number stays hidden until btnVisible is tapped, and the tap also hides the button
        // itself.
        screen.findViewById(R.id.btnVisible).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.btnVisible).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNumberN).getVisibility());
        assertEquals("0113 496 0001", text(root, R.id.txtNumberN));
    }

    @Test
    public void emptyDepositNullContactAndNoLocation() throws Exception {
        // Clears ad 3's location before the screen loads it, so neither a marker nor a camera move
        // may follow.
        backend.ads.get(3).put("adLatLong", JSONObject.NULL);
        BrowseMyDetailActivity screen = launch(BrowseMyDetailActivity.class, "adId", "3", null);
        View root = screen.getWindow().getDecorView();
        // An empty deposit must show as 0, and a missing contact as the fallback text.
        assertEquals("0", text(root, R.id.txtdepo));
        assertEquals("No contact Found", text(root, R.id.txtNumberN));
        assertTrue(map(screen).markers.isEmpty());
        assertEquals(null, map(screen).cameraTarget);
    }

    @Test
    public void deletesMyAd() {
        MyAdsActivity.refreshFlag = false;
        BrowseMyDetailActivity screen = launch(BrowseMyDetailActivity.class, "adId", "2", null);
        // Removed after the screen has loaded, so the screen still shows ad 2 while deleteAdd gets
        // status 0 with "No such ad". On failure the toast shows the backend's msg; on success the
        // app shows its own text instead.
        JSONObject ad = backend.ads.remove(2);
        screen.findViewById(R.id.btndelete).performClick();
        settle();
        assertEquals("No such ad", ShadowToast.getTextOfLatestToast());
        // A failed delete must neither mark MyAdsActivity for a refresh nor close the screen.
        assertFalse(MyAdsActivity.refreshFlag || screen.isFinishing());
        backend.ads.put(2, ad);
        screen.findViewById(R.id.btndelete).performClick();
        settle();
        assertFalse(backend.ads.containsKey(2));
        assertEquals("Ad successfully Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(MyAdsActivity.refreshFlag);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void spinnerRowsShowCategoryNames() {
        // A bare Activity is enough as the adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CateSpinnerAdapter adapter = new CateSpinnerAdapter(activity, new ArrayList<>(Arrays.asList("Tools", "Camping")));
        // Passes a null convertView and a null parent, so the adapter must inflate the row itself.
        View row = adapter.getDropDownView(1, null, null);
        assertEquals("Camping", ((TextView) row.findViewById(R.id.spinnerText)).getText().toString());
    }
}
