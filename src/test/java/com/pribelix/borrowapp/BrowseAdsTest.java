/*
 * Robolectric tests of the ad list screen and of replying to an ad, each run against the in-memory
 * backend that Host starts before every test. They open BrowseAdsActivity through launch, signed
 * in or out, and check the list rows, the favourite icon, the Post Ad button, the empty-list
 * background and the reply dialog's email check. Results are read from the backend's favourites,
 * replies and ads, and from Robolectric's toasts and started intents.
 */
package com.pribelix.borrowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribelix.adapter.CateAdDisplayAdapter;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class BrowseAdsTest extends Host {

    @Test
    public void signedInBrowsesFavouritesAndPosts() {
        // Category 1 with advertId 7 signed in; the count of 3 below depends on how many seeded
        // ads have categoryId 1.
        BrowseAdsActivity screen = launch(BrowseAdsActivity.class, "categoryId", "1", "7");
        assertEquals("Browse Ads", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(3, list.getAdapter().getCount());
        // Builds row 1 straight from the adapter with no convertView, so no layout pass is needed
        // to read it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Ladder|Aluminium ladder, 3 m|3 a day", text(row, R.id.txtAdtitle) + "|"
                + text(row, R.id.txtAdDes) + "|" + text(row, R.id.txtAdPrice));

        row.findViewById(R.id.imgFav).performClick();
        // The toast appears only after the favourite request returns, so the test polls for it
        // instead of checking at once.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Successfully Added to Favourite", ShadowToast.getTextOfLatestToast());
        // The backend keeps each favourite as {adId, vandorId}; row 1 holds ad 2, and the app
        // sends the device id as vandorId.
        assertEquals("2 " + DEVICE_ID, String.join(" ", backend.favourites.get(0)));
        CateAdDisplayAdapter.refreshFlag = false;
        // The list keeps the rows it has already loaded, so row 0 still offers ad 1, while addFav
        // for it now gets status 0.
        backend.ads.remove(1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgFav).performClick();
        // Counts the toasts, because until the second one appears, the first is still the latest.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Couldn't add to Favourite", ShadowToast.getTextOfLatestToast());
        // The flag was cleared just before, so this proves the failed add did not set it.
        assertFalse(CateAdDisplayAdapter.refreshFlag);

        screen.findViewById(R.id.btnPostAdd).performClick();
        assertEquals(AddPostActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutHasNoFavouriteAndPostAdAsksToSignIn() {
        // A null advertId removes the stored sign-in.
        BrowseAdsActivity screen = launch(BrowseAdsActivity.class, "categoryId", "1", null);
        ListView list = screen.findViewById(R.id.listView1);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.imgFav).getVisibility());

        screen.findViewById(R.id.btnPostAdd).performClick();
        // The sign-in prompt; OK only closes it, and no screen is started.
        Dialog dialog = dialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noAdsOrNoAnswerShowsTheNoAdsBackground() {
        // Category 99 gets an empty data array, and category 1 after backend.stop gets no answer
        // at all; both must hide the list and show the no-ads background.
        for (String category : new String[] {"99", "1"}) {
            if (category.equals("1")) {
                backend.stop();
            }
            BrowseAdsActivity screen = launch(BrowseAdsActivity.class, "categoryId", category, null);
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.listView1).getVisibility());
            assertEquals(R.drawable.background_noads,
                    shadowOf(screen.findViewById(R.id.linebackg).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void opensAnAdAndRepliesToIt() {
        BrowseAdsActivity list = launch(BrowseAdsActivity.class, "categoryId", "1", null);
        ((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 2, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("adId"));
        BrowseAdsDetailActivity screen = open(BrowseAdsDetailActivity.class, next);
        assertEquals("Hedge trimmer", text(screen.getWindow().getDecorView(), R.id.txtAdTitle));

        // The reply button is the parent screen's btndelete view.
        View reply = screen.findViewById(R.id.btndelete);
        assertEquals("Reply", ((TextView) reply).getText());
        reply.performClick();
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.edtName)).setText("Ed");
        ((TextView) dialog.findViewById(R.id.edtPhone)).setText("0113 496 0009");
        ((TextView) dialog.findViewById(R.id.edtMsg)).setText("Is it free on Saturday?");
        ((TextView) dialog.findViewById(R.id.edtEmail)).setText("ed@example");
        dialog.findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals("Please enter a valid email",
                text(dialog.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        assertTrue(backend.replies.isEmpty());
        // Neither a reply nor a deletion reached the backend, which shows the inherited delete
        // action was replaced.
        assertTrue(backend.ads.containsKey(3));

        ((TextView) dialog.findViewById(R.id.edtEmail)).setText("ed@example.com");
        dialog.findViewById(R.id.btnSend).performClick();
        settle();
        // The backend stores each reply's decoded query, so the spaces and the question mark in
        // the message must survive escaping on the way out.
        assertEquals("3 Is it free on Saturday? Ed ed@example.com", backend.replies.get(0).get("adId") + " "
                + backend.replies.get(0).get("message") + " " + backend.replies.get(0).get("name") + " "
                + backend.replies.get(0).get("email"));
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
    }
}
