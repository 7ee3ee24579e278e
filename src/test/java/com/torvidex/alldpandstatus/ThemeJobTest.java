/*
 * A single Robolectric test of the theme: MainActivity starts in Theme2 with no theme_change
 * stored and keeps the same instance across a restart while the preference is unchanged. Once the
 * preference changes, the next restart replaces it with a new instance in the stored theme.
 */
package com.torvidex.alldpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The theme comes from the theme_change preference, and a change recreates the screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobTest {

    @Test
    public void changedThemePreferenceRecreatesTheScreenOnRestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        assertEquals(R.style.Theme2, first.getThemeResId());

        controller.pause().stop().restart().start().resume();
        AppDriver.idle();
        assertSame(first, controller.get());

        // commit() writes synchronously, so the next restart already sees the new theme id.
        PreferenceManager.getDefaultSharedPreferences(first).edit()
                .putInt("theme_change", R.style.Theme_AppCompat_NoActionBar).commit();
        controller.pause().stop().restart().start().resume();
        AppDriver.idle();
        assertNotSame(first, controller.get());
        assertEquals(R.style.Theme_AppCompat_NoActionBar, controller.get().getThemeResId());
    }
}
