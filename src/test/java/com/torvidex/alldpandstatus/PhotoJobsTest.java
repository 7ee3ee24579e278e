/*
 * Robolectric tests of the Photos page (pager index 1) and the per-category photo screen. The
 * photo list comes from the Firestore stub's Query, which reads the file named by the
 * firestore.data property. Each test loads PHOTOS with data(), starts MainActivity and works on
 * rows through rows() and click(). The assertions fix the newest-first order, the empty and error
 * layouts, a row's open, save and share actions, the receiver count per screen and the notice for
 * the tracked download.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.click;
import static com.torvidex.alldpandstatus.AppDriver.data;
import static com.torvidex.alldpandstatus.AppDriver.downloadReceivers;
import static com.torvidex.alldpandstatus.AppDriver.next;
import static com.torvidex.alldpandstatus.AppDriver.openFromHome;
import static com.torvidex.alldpandstatus.AppDriver.page;
import static com.torvidex.alldpandstatus.AppDriver.photo;
import static com.torvidex.alldpandstatus.AppDriver.photoBatch;
import static com.torvidex.alldpandstatus.AppDriver.plusNanos;
import static com.torvidex.alldpandstatus.AppDriver.rows;
import static com.torvidex.alldpandstatus.AppDriver.start;
import static com.torvidex.alldpandstatus.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.torvidex.alldpandstatus.adapter.PhotoRvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;

/** The Photos page, its row actions and the download notice. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /** mid.jpg is taken later within old.jpg's second and comes first in the file. */
    private static final String PHOTOS = "{\"photos\":[" + plusNanos(photo("Love", 10, "http://localhost/mid.jpg"), 5) + ","
            + photo("Sad", 30, "http://localhost/new.jpg") + "," + photo("Love", 10, "http://localhost/old.jpg") + "]}";

    /**
     * Builds a fresh MainActivity on each call and returns the view of its page 1, so two calls in
     * one test see two separate screens.
     */
    private static View photosPage() {
        return page(start(), 1).getView();
    }

    @Test
    public void photosPageListsEveryPhotoNewestFirst() {
        // Seconds 30, then 10 plus 5 ns, then 10 give the order new.jpg, mid.jpg, old.jpg, so the
        // headings read Sad, then Love twice; Timestamp.compareTo falls back to nanoseconds when
        // the seconds are equal.
        data(PHOTOS);
        View page = photosPage();
        assertEquals(Arrays.asList("Sad shayari", "Love shayari", "Love shayari"),
                texts(page, R.id.recycler_view, R.id.main_heading_text_photo));
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());

        // A batch at second 20 has to land between the 30 and 10 rows, Happy before Calm, so
        // addAll must keep time order rather than append.
        AppDriver.<PhotoRvAdapter>adapter(page, R.id.recycler_view).addAll(photoBatch(20, "Happy", "Calm"));
        assertEquals(Arrays.asList("Sad shayari", "Happy shayari", "Calm shayari", "Love shayari", "Love shayari"),
                texts(page, R.id.recycler_view, R.id.main_heading_text_photo));
    }

    @Test
    public void emptyResultAndAnUnreadableFileShowTheEmptyLayout() {
        data("{\"photos\":[]}");
        View page = photosPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());

        // No file exists at this path, so Files.readAllBytes in Query.readCollection throws and
        // get() returns a failed task; the failure must end in the same empty layout with the list
        // hidden.
        System.setProperty("firestore.data", "/nonexistent/firestore.json");
        page = photosPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void rowOpensSavesAndSharesThePhoto() {
        data(PHOTOS);
        MainActivity main = start();
        View row = rows(page(main, 1).getView(), R.id.recycler_view).get(0);

        click(row, R.id.full_image_value);
        next(main, OpenImageActivity.class);

        click(row, R.id.save_image_layout);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Uri.parse("http://localhost/new.jpg"), request.getUri());
        String destination = request.getDestination().getPath();
        assertTrue(destination, destination.startsWith(
                Environment.getExternalStorageDirectory() + "/SahyriDpStatus/Image/download_"));

        click(row, R.id.whatsapp_share_layout);
        // The started activity is a chooser holding the share intent in EXTRA_INTENT; the
        // com.whatsapp package limits it to that app, and the photo goes out as its web URL with
        // no local file.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("http://localhost/new.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(row, R.id.all_share_layout);
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getPackage());
        assertEquals(Uri.parse("http://localhost/new.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void categoryPhotoSharesFromTheApplicationContext() {
        data(PHOTOS);
        // Tile 0 of the home dp_photo_rv list opens DpPhotosActivity; its first row is mid.jpg,
        // not the newer new.jpg, so that screen drops the Sad photo.
        DpPhotosActivity photos = openFromHome(R.id.dp_photo_rv, 0, DpPhotosActivity.class).get();
        View row = rows(photos.findViewById(android.R.id.content), R.id.recycler_view).get(0);
        click(row, R.id.all_share_layout);
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser is started from the application context, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an activity.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Uri.parse("http://localhost/mid.jpg"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eachScreenKeepsOneDownloadReceiverWhileItLives() {
        data(PHOTOS);
        MainActivity main = start();
        // Visiting Videos and then Photos on one MainActivity must still leave one receiver, so
        // pages on the same screen do not each register their own.
        page(main, 3);
        page(main, 1);
        assertEquals(1, downloadReceivers());

        ActivityController<DpPhotosActivity> photos = openFromHome(R.id.dp_photo_rv, 0, DpPhotosActivity.class);
        // The count is read with the category screen open instead of assumed, so only a drop of
        // exactly one on destroy is checked.
        int open = downloadReceivers();
        photos.pause().stop().destroy();
        assertEquals(open - 1, downloadReceivers());
    }

    @Test
    public void completionOfTheTrackedDownloadPostsTheNotice() {
        data(PHOTOS);
        MainActivity main = start();
        click(rows(page(main, 1).getView(), R.id.recycler_view).get(0), R.id.save_image_layout);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // No request in this test has id 99, so notice 455 must stay absent; the tracked id is
        // taken to be 0, the id the shadow download manager gives the first enqueued request.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        AppDriver.idle();
        assertNull(shadowOf(notifications).getNotification(455));

        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppDriver.idle();
        assertEquals("All Download completed", shadowOf(notifications).getNotification(455)
                .extras.getString(NotificationCompat.EXTRA_TEXT));
    }
}
