/*
 * Robolectric tests of the Videos page (pager index 3) and the per-tag LiveVideoStatusActivity
 * that videosOf opens from a tile of the home video_tag_rv list, both fed from VIDEOS. They fix
 * the list order and case-insensitive search, and the save and WhatsApp share rules that hang on
 * whether the file exists. They also cover the list player with its fullscreen back handling, the
 * release of players on pause and the release of the download receiver on destroy.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.click;
import static com.torvidex.alldpandstatus.AppDriver.data;
import static com.torvidex.alldpandstatus.AppDriver.downloadReceivers;
import static com.torvidex.alldpandstatus.AppDriver.next;
import static com.torvidex.alldpandstatus.AppDriver.openFromHome;
import static com.torvidex.alldpandstatus.AppDriver.page;
import static com.torvidex.alldpandstatus.AppDriver.plusNanos;
import static com.torvidex.alldpandstatus.AppDriver.rows;
import static com.torvidex.alldpandstatus.AppDriver.start;
import static com.torvidex.alldpandstatus.AppDriver.texts;
import static com.torvidex.alldpandstatus.AppDriver.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

/** The video lists, their search, players, saves and shares. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /** Sunset is posted later within Rain Walk's second and comes first in the file. */
    private static final String VIDEOS = "{\"video\":[" + plusNanos(video("Love", 10, "Sunset"), 5) + ","
            + video("Sad", 30, "Empty Bench") + "," + video("Love", 10, "Rain Walk") + "]}";

    /**
     * Loads VIDEOS before opening the screen; tile 0 then lists Sunset and Rain Walk, and tile 1
     * starts with Empty Bench.
     */
    private static ActivityController<LiveVideoStatusActivity> videosOf(int tile) {
        data(VIDEOS);
        return openFromHome(R.id.video_tag_rv, tile, LiveVideoStatusActivity.class);
    }

    @Test
    public void videosPageListsEveryVideoAndSearchIgnoresCase() {
        data(VIDEOS);
        View page = page(start(), 3).getView();
        // Newest first: Empty Bench at second 30, then Sunset and Rain Walk at second 10, split by
        // Sunset's 5 extra nanoseconds.
        assertEquals(Arrays.asList("Empty Bench", "Sunset", "Rain Walk"),
                texts(page, R.id.recycler_view, R.id.main_heading_text_video));
        assertEquals(Arrays.asList("Sad Status", "Love Status", "Love Status"), texts(page, R.id.recycler_view, R.id.tag_text));
        // Rows on this page hide the thumbnail; on the tag screen it is shown (see the pause
        // test).
        assertEquals(View.GONE, rows(page, R.id.recycler_view).get(0).findViewById(R.id.video_thumbnil_value).getVisibility());

        EditText search = page.findViewById(R.id.edittext_search_vid_name);
        // The filter applies as the text is set, with no submit step; "rAIN" matching Rain Walk
        // shows case is ignored, and clearing the text brings back all three rows.
        search.setText("rAIN");
        assertEquals(Arrays.asList("Rain Walk"), texts(page, R.id.recycler_view, R.id.main_heading_text_video));
        search.setText("");
        assertEquals(3, rows(page, R.id.recycler_view).size());
    }

    @Test
    public void tagVideosSaveOnceAndShareOnlyWhenDownloaded() throws Exception {
        LiveVideoStatusActivity activity = videosOf(0).get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, root.findViewById(R.id.edittext_search_vid_name_video).getVisibility());
        View row = rows(root, R.id.recycler_view).get(0);
        assertEquals(Arrays.asList("Sunset", "Rain Walk"), texts(root, R.id.recycler_view, R.id.main_heading_text_video));

        // With no local file yet, the WhatsApp share must answer with this toast.
        click(row, R.id.whatsapp_share_video_layout);
        assertEquals("Please first Download", ShadowToast.getTextOfLatestToast());
        click(row, R.id.save_video_layout);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The name is download_, the video title and .mp4 under SahyriDpStatus/Video on external
        // storage; the later save and share checks look at this same file.
        File file = new File(Environment.getExternalStorageDirectory(), "SahyriDpStatus/Video/download_Sunset.mp4");
        assertEquals(Uri.fromFile(file), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
        assertEquals(Uri.parse("http://localhost/Sunset.mp4"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // An empty file at that path counts as downloaded: the second save shows the toast and the
        // request count stays at 1.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        click(row, R.id.save_video_layout);
        assertEquals("file is already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        click(row, R.id.whatsapp_share_video_layout);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Once the file exists it is shared by a URI with the app's provider authority, whose path
        // ends in the file's path, not by the web URL.
        assertEquals("com.torvidex.alldpandstatus.provider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/SahyriDpStatus/Video/download_Sunset.mp4"));
    }

    @Test
    public void rowPlayerIsAListPlayerAndBackLeavesFullscreenFirst() {
        LiveVideoStatusActivity activity = videosOf(0).get();
        JzvdStd player = rows(activity.findViewById(android.R.id.content), R.id.recycler_view).get(0)
                .findViewById(R.id.videoplayer_check);
        assertEquals(Jzvd.SCREEN_WINDOW_LIST, player.currentScreen);
        assertTrue(player.jzDataSource.containsTheUrl("http://localhost/Sunset.mp4"));

        player.startVideo();
        player.startWindowFullscreen();
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, JzvdMgr.getCurrentJzvd().currentScreen);
        // the player ignores a back press in its first 300 ms in or out of fullscreen
        Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0;
        // The first back only leaves fullscreen and returns control to the row player; the second,
        // with no fullscreen left, finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertSame(player, JzvdMgr.getCurrentJzvd());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausingReleasesThePlayersAndAVideoOpensInItsOwnPlayer() {
        ActivityController<LiveVideoStatusActivity> controller = videosOf(1);
        LiveVideoStatusActivity activity = controller.get();
        View row = rows(activity.findViewById(android.R.id.content), R.id.recycler_view).get(0);
        ((Jzvd) row.findViewById(R.id.videoplayer_check)).startVideo();
        Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0;
        // Pausing the screen must release the playing row player, leaving no current player.
        controller.pause();
        assertNull(JzvdMgr.getCurrentJzvd());

        assertEquals(View.VISIBLE, row.findViewById(R.id.video_thumbnil_value).getVisibility());
        // On the tag screen the thumbnail opens OpenVideoActivity, whose first content child is
        // its own player, loaded with Empty Bench and made the current player.
        click(row, R.id.video_thumbnil_value);
        OpenVideoActivity open = next(activity, OpenVideoActivity.class);
        JzvdStd player = (JzvdStd) ((ViewGroup) open.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.jzDataSource.containsTheUrl("http://localhost/Empty Bench.mp4"));
        assertSame(player, JzvdMgr.getCurrentJzvd());
    }

    @Test
    public void closingTheScreenReleasesItsDownloadReceiver() {
        ActivityController<LiveVideoStatusActivity> controller = videosOf(0);
        // The count is read with the screen open, so only a drop of exactly one on destroy is
        // checked.
        int open = downloadReceivers();
        controller.pause().stop().destroy();
        assertEquals(open - 1, downloadReceivers());
    }
}
