/*
 * A single Robolectric test of the launch screen: the toolbar title, the five pager pages with
 * their titles and fragment classes in order, and MoreAdd as the screen that back starts.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.next;
import static com.torvidex.alldpandstatus.AppDriver.page;
import static com.torvidex.alldpandstatus.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.torvidex.alldpandstatus.fragment.HashTagFragment;
import com.torvidex.alldpandstatus.fragment.HomeFragment;
import com.torvidex.alldpandstatus.fragment.PhotoFragment;
import com.torvidex.alldpandstatus.fragment.SmsFragment;
import com.torvidex.alldpandstatus.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the five pages; back opens MoreAdd. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startOpensFivePagesAndBackOpensMoreAdd() {
        MainActivity activity = start();
        assertEquals("All DP and Status", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        String[] titles = {"Home", "Photos", "SMS", "Videos", "Hashtag"};
        Class<?>[] pages = {HomeFragment.class, PhotoFragment.class, SmsFragment.class, VideoFragment.class,
                HashTagFragment.class};
        assertEquals(5, pager.getAdapter().getCount());
        // Titles and classes are matched by index, so reordering the pager means reordering both
        // arrays; the other tests reach pages by these indexes (1 Photos, 2 SMS, 3 Videos).
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertTrue(pages[i].isInstance(page(activity, i)));
        }

        activity.onBackPressed();
        next(activity, MoreAdd.class);
    }
}
