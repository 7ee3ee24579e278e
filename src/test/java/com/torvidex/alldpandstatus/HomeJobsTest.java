/*
 * Robolectric tests that write a JSON data file with AppDriver.data, start the app at
 * MainActivity, tap a Home or Hashtag tile or link, and check the opened activity's toolbar title
 * and list rows. Each list test then appends a batch straight to the opened adapter and checks
 * where the new rows land. In every case the rows come out newest first whatever the input order,
 * so those adapters keep timestamp order.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.data;
import static com.torvidex.alldpandstatus.AppDriver.idle;
import static com.torvidex.alldpandstatus.AppDriver.next;
import static com.torvidex.alldpandstatus.AppDriver.openFromHome;
import static com.torvidex.alldpandstatus.AppDriver.page;
import static com.torvidex.alldpandstatus.AppDriver.photo;
import static com.torvidex.alldpandstatus.AppDriver.plusNanos;
import static com.torvidex.alldpandstatus.AppDriver.rows;
import static com.torvidex.alldpandstatus.AppDriver.start;
import static com.torvidex.alldpandstatus.AppDriver.text;
import static com.torvidex.alldpandstatus.AppDriver.textBatch;
import static com.torvidex.alldpandstatus.AppDriver.texts;
import static com.torvidex.alldpandstatus.AppDriver.video;
import static com.torvidex.alldpandstatus.AppDriver.videoBatch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torvidex.alldpandstatus.adapter.HashTagSetAdapter;
import com.torvidex.alldpandstatus.adapter.JokesLiveSetAdapter;
import com.torvidex.alldpandstatus.adapter.LiveStatusSetAdapter;
import com.torvidex.alldpandstatus.adapter.VideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** What the Home and Hashtag pages open. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Each list's newest text shares its second with the next one and comes first in the file. */
    private static final String TEXTS = "\"text\":["
            + plusNanos(text("#love", 30, "new moon", "Shayari"), 5) + ","
            + plusNanos(text("#sad", 30, "status line", "Status"), 5) + ","
            + text("#sad", 30, "late rain", "Shayari") + ","
            + text("#sad", 20, "old sms", "Sms") + "]";

    /**
     * The data file is empty, yet both Home grids fill, so their tiles do not come from the data
     * file; the photo category grid has two columns.
     */
    @Test
    public void homeShowsCategoriesVideoTagsAndLinks() {
        data("{}");
        View home = page(start(), 0).getView();
        assertEquals(Arrays.asList("Love", "Sad", "Friendship", "Attitude"),
                texts(home, R.id.dp_photo_rv, R.id.tag_tile_text));
        assertEquals(Arrays.asList("Love", "Sad", "Funny"), texts(home, R.id.video_tag_rv, R.id.tag_tile_text));
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) home.findViewById(R.id.dp_photo_rv)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void categoryTileOpensItsPhotosNewestFirstAndRefreshReloads() {
        // Three photos, two tagged Sad; tile 1 of the category grid is "Sad", so exactly the two
        // Sad photos are expected.
        data("{\"photos\":[" + photo("Sad", 10, "http://localhost/s1.jpg") + ","
                + photo("Love", 30, "http://localhost/l1.jpg") + ","
                + photo("Sad", 20, "http://localhost/s2.jpg") + "]}");
        DpPhotosActivity photos = openFromHome(R.id.dp_photo_rv, 1, DpPhotosActivity.class).get();
        assertEquals("Sad", ((Toolbar) photos.findViewById(R.id.toolbar_set)).getTitle());
        View root = photos.findViewById(android.R.id.content);
        assertEquals(Arrays.asList("Sad shayari", "Sad shayari"), texts(root, R.id.recycler_view, R.id.main_heading_text_photo));
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // The data shrinks to one Sad photo before the refresh, so a count of 1 shows that refresh
        // replaces the list rather than appending to it.
        data("{\"photos\":[" + photo("Sad", 10, "http://localhost/s1.jpg") + "]}");
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Advances the main looper clock one second so delayed work posted by the refresh runs
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void shayariAndStatusLinksOpenTheTextsOfTheirCategoryNewestFirst() {
        data("{" + TEXTS + "}");
        MainActivity main = start();
        View home = page(main, 0).getView();
        // Shayari keeps only texts whose category is Shayari, from any hashtag: "new moon" at 30 s
        // plus 5 ns and "late rain" at exactly 30 s, in that order.
        home.findViewById(R.id.shayri_text).performClick();
        LiveStatusShayri shayri = next(main, LiveStatusShayri.class);
        assertEquals("Shayari", ((Toolbar) shayri.findViewById(R.id.toolbar_set)).getTitle());
        View shayriRoot = shayri.findViewById(android.R.id.content);
        assertEquals(Arrays.asList("new moon", "late rain"), texts(shayriRoot, R.id.recycler_view, R.id.main_heading_text));
        // The batch is at 60 s and 59 s, newer than every loaded text, so both go in front and
        // keep their own order.
        AppDriver.<LiveStatusSetAdapter>adapter(shayriRoot, R.id.recycler_view).addAll(textBatch(60, "dawn", "dusk"));
        assertEquals(Arrays.asList("dawn", "dusk", "new moon", "late rain"), texts(shayriRoot, R.id.recycler_view, R.id.main_heading_text));

        // The Status link opens the same activity class, filtered by category, and only "status
        // line" matches.
        home.findViewById(R.id.status_text).performClick();
        LiveStatusShayri status = next(main, LiveStatusShayri.class);
        assertEquals(Arrays.asList("status line"),
                texts(status.findViewById(android.R.id.content), R.id.recycler_view, R.id.main_heading_text));
    }

    @Test
    public void jokesLinkOpensEveryJokeNewestFirst() {
        // The file lists the jokes oldest first (5 s, then 9 s), so the expected order shows the
        // screen sorts them.
        data("{\"jokes\":[{\"TimeStamp\":{\"seconds\":5},\"jokesValue\":\"first joke\"},"
                + "{\"TimeStamp\":{\"seconds\":9},\"jokesValue\":\"last joke\"}]}");
        MainActivity main = start();
        page(main, 0).getView().findViewById(R.id.jokes_text).performClick();

        JokesLiveAll jokes = next(main, JokesLiveAll.class);
        assertEquals("Jokes", ((Toolbar) jokes.findViewById(R.id.toolbar_set)).getTitle());
        View root = jokes.findViewById(android.R.id.content);
        assertEquals(Arrays.asList("last joke", "first joke"), texts(root, R.id.recycler_view, R.id.main_heading_text));
        // The batch is at 8 s and 7 s, so it lands between the 9 s and 5 s jokes.
        AppDriver.<JokesLiveSetAdapter>adapter(root, R.id.recycler_view).addAll(textBatch(8, "middle joke", "other joke"));
        assertEquals(Arrays.asList("last joke", "middle joke", "other joke", "first joke"), texts(root, R.id.recycler_view, R.id.main_heading_text));
    }

    @Test
    public void videoTileOpensTheVideosOfItsTag() {
        data("{\"video\":[" + video("Funny", 1, "Clown") + "," + video("Sad", 2, "Bench") + "]}");
        // Tile 2 of the video grid is "Funny", so only "Clown" matches; "Bench" is tagged Sad.
        LiveVideoStatusActivity videos = openFromHome(R.id.video_tag_rv, 2, LiveVideoStatusActivity.class).get();
        assertEquals("Funny", ((Toolbar) videos.findViewById(R.id.toolbar_set)).getTitle());
        View root = videos.findViewById(android.R.id.content);
        assertEquals(Arrays.asList("Clown"), texts(root, R.id.recycler_view, R.id.main_heading_text_video));
        // The batch is at 5 s and 4 s, newer than Clown at 1 s, so it goes first; its "New" tag is
        // not filtered out.
        AppDriver.<VideoAdapter>adapter(root, R.id.recycler_view).addAll(videoBatch(5, "Juggler", "Mime"));
        assertEquals(Arrays.asList("Juggler", "Mime", "Clown"), texts(root, R.id.recycler_view, R.id.main_heading_text_video));
    }

    @Test
    public void hashtagTileOpensTheTextsOfItsHashtag() {
        data("{" + TEXTS + "}");
        MainActivity main = start();
        // Page 4 is the hashtag page; its six tiles are the same whatever the data, in a
        // three-column grid, and tile 1 is "#sad".
        View hashtags = page(main, 4).getView();
        assertEquals(Arrays.asList("#love", "#sad", "#life", "#friends", "#motivation", "#funny"),
                texts(hashtags, R.id.recycler_view, R.id.tag_tile_text));
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) hashtags.findViewById(R.id.recycler_view)).getLayoutManager()).getSpanCount());
        rows(hashtags, R.id.recycler_view).get(1).findViewById(R.id.tag_tile_text).performClick();

        OpenHashTagActivity tagged = next(main, OpenHashTagActivity.class);
        assertEquals("#sad", ((Toolbar) tagged.findViewById(R.id.toolbar_set)).getTitle());
        View root = tagged.findViewById(android.R.id.content);
        // The three #sad texts of every category, ordered 30 s plus 5 ns, then 30 s, then 20 s.
        assertEquals(Arrays.asList("status line", "late rain", "old sms"), texts(root, R.id.recycler_view, R.id.main_heading_text));
        // The batch at 25 s and 24 s falls between the 30 s and 20 s texts, although its own tag
        // is "#new".
        AppDriver.<HashTagSetAdapter>adapter(root, R.id.recycler_view).addAll(textBatch(25, "noon", "morning"));
        assertEquals(Arrays.asList("status line", "late rain", "noon", "morning", "old sms"), texts(root, R.id.recycler_view, R.id.main_heading_text));
    }
}
