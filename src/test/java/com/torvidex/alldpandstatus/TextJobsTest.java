/*
 * Robolectric tests of the SMS page (pager index 2) and a row's actions, fed from TEXTS. The list
 * test fixes which texts the page keeps, their order, the tag and category labels and the row
 * backgrounds. The action test clicks copy, the two shares and open on the newest row in turn.
 */
package com.torvidex.alldpandstatus;

import static com.torvidex.alldpandstatus.AppDriver.click;
import static com.torvidex.alldpandstatus.AppDriver.data;
import static com.torvidex.alldpandstatus.AppDriver.next;
import static com.torvidex.alldpandstatus.AppDriver.page;
import static com.torvidex.alldpandstatus.AppDriver.plusNanos;
import static com.torvidex.alldpandstatus.AppDriver.rows;
import static com.torvidex.alldpandstatus.AppDriver.start;
import static com.torvidex.alldpandstatus.AppDriver.text;
import static com.torvidex.alldpandstatus.AppDriver.textBatch;
import static com.torvidex.alldpandstatus.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidex.alldpandstatus.adapter.SmsRvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The SMS page and the actions of a text row. */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {

    /** new sms is sent later within old sms's second and comes first in the file. */
    private static final String TEXTS = "{\"text\":[" + plusNanos(text("#sad", 10, "new sms", "Sms"), 5) + ","
            + text("#life", 50, "a shayari", "Shayari") + "," + text("#love", 10, "old sms", "Sms") + "]}";

    @Test
    public void smsPageListsTheSmsTextsNewestFirst() {
        data(TEXTS);
        View page = page(start(), 2).getView();
        // Only the two texts of category Sms appear; a shayari is dropped although at second 50 it
        // is the newest, and new sms leads old sms by its 5 extra nanoseconds.
        assertEquals(Arrays.asList("new sms", "old sms"), texts(page, R.id.recycler_view, R.id.main_heading_text));
        // Each tag label is the stored tag followed by " shayri", so #sad shows as "#sad shayri".
        assertEquals(Arrays.asList("#sad shayri", "#love shayri"), texts(page, R.id.recycler_view, R.id.tag_text));
        assertEquals(Arrays.asList("Sms", "Sms"), texts(page, R.id.recycler_view, R.id.category_text));
        List<View> rows = rows(page, R.id.recycler_view);
        // Row 0 gets the first drawable and row 1 the second; only these two positions are
        // checked.
        assertEquals(R.drawable.first, shadowOf(rows.get(0).findViewById(R.id.set_background_layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.second, shadowOf(rows.get(1).findViewById(R.id.set_background_layout).getBackground()).getCreatedFromResId());

        // A batch at second 60 is newer than every row, so it must go on top with its own order
        // kept.
        AppDriver.<SmsRvAdapter>adapter(page, R.id.recycler_view).addAll(textBatch(60, "newest sms", "newer sms"));
        assertEquals(Arrays.asList("newest sms", "newer sms", "new sms", "old sms"), texts(page, R.id.recycler_view, R.id.main_heading_text));
    }

    @Test
    public void rowCopiesSharesAndOpensItsText() {
        data(TEXTS);
        MainActivity main = start();
        View row = rows(page(main, 2).getView(), R.id.recycler_view).get(0);
        String deeplink = main.getString(R.string.deeplink);

        click(row, R.id.copy_text_layout);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy and the WhatsApp share both add a newline and the deeplink string after the text,
        // while the general share below sends the bare text.
        assertEquals("new sms\n" + deeplink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        click(row, R.id.whatsapp_share_layout);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("new sms\n" + deeplink, share.getStringExtra(Intent.EXTRA_TEXT));

        click(row, R.id.all_share_layout);
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getPackage());
        assertEquals("new sms", share.getStringExtra(Intent.EXTRA_TEXT));

        click(row, R.id.sms_layout);
        OpenSmsActivity open = next(main, OpenSmsActivity.class);
        ViewGroup content = open.findViewById(android.R.id.content);
        // The opened screen shows the text in the first child of its content view.
        assertEquals("new sms", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
