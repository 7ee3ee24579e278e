package com.torvidex.alldpandstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvidex.alldpandstatus.model.PhotosFeild;
import com.torvidex.alldpandstatus.model.TextFeild;
import com.torvidex.alldpandstatus.model.VideosFeild;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Feeds the Firestore stand-in a data file of the test's own and drives the app as a user. */
final class AppDriver {

    private AppDriver() {
    }

    /** Points the Firestore stand-in at a new file holding json. */
    static void data(String json) {
        try {
            File file = File.createTempFile("firestore", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            System.setProperty("firestore.data", file.getPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String photo(String tag, long seconds, String url) {
        return String.format("{\"tag\":\"%s\",\"timeStamp\":{\"seconds\":%d},\"imageUrl\":\"%s\",\"thumbUrl\":\"%s.thumb\"}",
                tag, seconds, url, url);
    }

    static String text(String tag, long seconds, String value, String category) {
        return String.format("{\"Tag\":\"%s\",\"TimeStamp\":{\"seconds\":%d},\"value\":\"%s\",\"category\":\"%s\"}",
                tag, seconds, value, category);
    }

    static String video(String tag, long seconds, String name) {
        return String.format("{\"tag\":\"%s\",\"timeStamp\":{\"seconds\":%d},\"videoUrl\":\"http://localhost/%s.mp4\",\"videoName\":\"%s\",\"thumbUrl\":\"http://localhost/%s.jpg\"}",
                tag, seconds, name, name, name);
    }

    /** A batch of texts, as the screens hand their adapters: the first at seconds, each next one a second older. */
    static ArrayList<TextFeild> textBatch(long seconds, String... values) {
        ArrayList<TextFeild> batch = new ArrayList<>();
        for (String value : values) {
            TextFeild text = new TextFeild();
            text.setTag("#new");
            text.setTimeStamp(seconds--);
            text.setValue(value);
            text.setCategory("Sms");
            batch.add(text);
        }
        return batch;
    }

    static ArrayList<PhotosFeild> photoBatch(long seconds, String... tags) {
        ArrayList<PhotosFeild> batch = new ArrayList<>();
        for (String tag : tags) {
            PhotosFeild photo = new PhotosFeild();
            photo.setTag(tag);
            photo.setTimeStamp(seconds--);
            photo.setPhotoUrl("http://localhost/" + tag + ".jpg");
            photo.setThumbUrl("http://localhost/" + tag + ".thumb");
            batch.add(photo);
        }
        return batch;
    }

    static ArrayList<VideosFeild> videoBatch(long seconds, String... names) {
        ArrayList<VideosFeild> batch = new ArrayList<>();
        for (String name : names) {
            VideosFeild video = new VideosFeild();
            video.setVideoTag("New");
            video.setTimeStamp(seconds--);
            video.setVideoUrl("http://localhost/" + name + ".mp4");
            video.setVideoName(name);
            video.setThumbUrl("http://localhost/" + name + ".jpg");
            batch.add(video);
        }
        return batch;
    }

    /** The adapter of the list listId under root. */
    @SuppressWarnings("unchecked")
    static <T> T adapter(View root, int listId) {
        return (T) ((RecyclerView) root.findViewById(listId)).getAdapter();
    }

    /** json with its first Timestamp moved nanos nanoseconds on within the same second. */
    static String plusNanos(String json, int nanos) {
        return json.replaceFirst("(\"seconds\":\\d+)", "$1,\"nanoseconds\":" + nanos);
    }

    /** How many receivers wait for a finished download. */
    static int downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, started as the host starts it. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Shows the page at index, as a finished swipe does, and returns its fragment. */
    static Fragment page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
    }

    /** Checks that from started an activity of type, and starts it with that intent. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** Taps the tile at index of a Home grid and follows it to the screen it opens. */
    static <T extends Activity> ActivityController<T> openFromHome(int gridId, int index, Class<T> type) {
        MainActivity main = start();
        rows(page(main, 0).getView(), gridId).get(index).findViewById(R.id.tag_tile_text).performClick();
        return nextController(main, type);
    }

    /** The views of the list's rows, laid out as on a screen. */
    static List<View> rows(View root, int listId) {
        idle();
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The text of view id in each row of the list. */
    static List<String> texts(View root, int listId, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }
}
