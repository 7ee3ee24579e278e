/*
 * Robolectric tests of MoreAdd. Each test builds a new activity through moreAdd, then checks the
 * nine store tiles, the fallback when no store app exists, the two buttons of the exit dialog, and
 * the banner's dependence on a network connection.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The more-apps screen, its exit question and its banner. */
@RunWith(RobolectricTestRunner.class)
public class MoreAddJobsTest {

    private static MoreAdd moreAdd() {
        // setup runs create, start and resume; the idle afterwards runs work queued on the main
        // looper, so animations and posted tasks are in place before the checks.
        MoreAdd activity = Robolectric.buildActivity(MoreAdd.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void nineBlinkingTilesOpenTheirStoreLinks() {
        MoreAdd activity = moreAdd();
        Set<String> links = new HashSet<>();
        // Views m1 to m9 are the tiles and me1 to me9 their blinking parts, looked up by name, so
        // a renamed id fails here. Each click must start a VIEW intent with the market scheme, and
        // a set of size 9 proves the links are all different.
        for (int i = 1; i <= 9; i++) {
            int tile = activity.getResources().getIdentifier("m" + i, "id", activity.getPackageName());
            int blink = activity.getResources().getIdentifier("me" + i, "id", activity.getPackageName());
            assertNotNull(activity.findViewById(blink).getAnimation());
            activity.findViewById(tile).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market", intent.getData().getScheme());
            links.add(intent.getDataString());
        }
        assertEquals(9, links.size());
    }

    @Test
    public void aTileWithNoStoreAppToastsInsteadOfCrashing() {
        MoreAdd activity = moreAdd();
        // With checkActivities on, starting an intent that no activity resolves throws, so the tap
        // exercises the no-app path, which must show a toast and keep the activity open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.m1).performClick();
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExitingAndYesGoesHome() {
        MoreAdd activity = moreAdd();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog alone must not finish the activity; only an answer does.
        assertEquals("Are You Exit This App?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Yes starts the launcher's home intent and then finishes MoreAdd.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLeavesMoreAddWithoutGoingHome() {
        MoreAdd activity = moreAdd();
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // No finishes MoreAdd without starting anything, so the user goes back to the screen
        // underneath.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyWithANetwork() {
        // Robolectric has an active network by default, so the banner shows; a second, new
        // instance is needed after the network is removed, because visibility is settled when the
        // activity is created.
        assertEquals(View.VISIBLE, moreAdd().findViewById(R.id.banner5).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, moreAdd().findViewById(R.id.banner5).getVisibility());
    }
}
