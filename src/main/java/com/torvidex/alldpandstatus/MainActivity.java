/*
 * Builds the launcher screen: the toolbar becomes the action bar, the status bar takes the theme's
 * primary dark colour, and a ViewPager shows five fragment pages made by PagesAdapter.
 * PagesAdapter takes its page count from TITLES and its fragments from a switch, so the two must
 * list pages in the same order. Back never closes this screen; it only starts MoreAdd on top of
 * it.
 */
package com.torvidex.alldpandstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.torvidex.alldpandstatus.fragment.HashTagFragment;
import com.torvidex.alldpandstatus.fragment.HomeFragment;
import com.torvidex.alldpandstatus.fragment.PhotoFragment;
import com.torvidex.alldpandstatus.fragment.SmsFragment;
import com.torvidex.alldpandstatus.fragment.VideoFragment;
import com.torvidex.alldpandstatus.utils.ThemeUtils;

/** The start: five pages under a toolbar. Back opens MoreAdd, which asks before leaving. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The colour is resolved from this activity's own theme, so it follows whatever theme the
        // manifest gives the activity.
        ThemeUtils.initStatusBarColor(this, ThemeUtils.getPrimaryDarkColor(this));

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter uses this activity's fragment manager, which tags each page fragment
        // "android:switcher:<pager id>:<position>"; the tests look pages up by that tag.
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity stays on the back stack under
        // MoreAdd.
        startActivity(new Intent(this, MoreAdd.class));
    }

    private static class PagesAdapter extends FragmentPagerAdapter {

        /**
         * Both the page count and the tab titles come from this array, so adding a page means
         * adding a title here and a case in getItem.
         */
        private static final String[] TITLES = {"Home", "Photos", "SMS", "Videos", "Hashtag"};

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built only when the pager has none for that position yet.
            // Positions 0 to 3 are matched, and every other position, including 4, falls to the
            // hashtag page.
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new PhotoFragment();
                case 2:
                    return new SmsFragment();
                case 3:
                    return new VideoFragment();
                default:
                    return new HashTagFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }
    }
}
