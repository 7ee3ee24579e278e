/*
 * Shows text entries in a RecyclerView, newest first, using a SortedList ordered by each entry's
 * timestamp, and gives every row copy and share actions. Entries arrive through addAll, and
 * PersonListCallback turns the list's insertions into range-insert notifications. onBindViewHolder
 * then fills the row's texts, picks a background by position and sets four click listeners.
 * Copying and the WhatsApp share append the deep-link string resource to the text, while the
 * general share sends the text alone. Tapping a row hands its entry to the SmsFragment set through
 * setActivity.
 */
package com.torvidex.alldpandstatus.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.fragment.SmsFragment;
import com.torvidex.alldpandstatus.model.TextFeild;

import java.util.ArrayList;

public class SmsRvAdapter extends RecyclerView.Adapter<SmsRvAdapter.ItemHolder> {

    /**
     * Backing store for the rows, ordered by PersonListCallback.compare, so the position given to
     * onBindViewHolder indexes the newest-first order rather than the order entries were added.
     */
    private SortedList<TextFeild> textFeildArrayList;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private Context context;
    private SmsFragment smsFragment;
    /**
     * Read once in the constructor and appended after a line break to copied text and to the
     * WhatsApp share.
     */
    private String deepLink;
    /**
     * Overwritten each time onCreateViewHolder runs, so a copy click on any row shows the
     * interstitial built for the most recently created holder.
     */
    Interstitial interstitial_Ad;

    /**
     * Row positions that onBindViewHolder compares against the bound position; each holds the
     * number in its own name.
     */
    int backgroundIndex0 = 0;
    int backgroundIndex1 = 1;
    int backgroundIndex2 = 2;
    int backgroundIndex3 = 3;
    int backgroundIndex4 = 4;
    int backgroundIndex5 = 5;
    int backgroundIndex6 = 6;
    int backgroundIndex7 = 7;
    int backgroundIndex8 = 8;
    int backgroundIndex9 = 9;
    int backgroundIndex10 = 10;
    int backgroundIndex11 = 11;
    int backgroundIndex12 = 12;
    int backgroundIndex13 = 13;
    int backgroundIndex14 = 14;
    int backgroundIndex15 = 15;
    int backgroundIndex16 = 16;
    int backgroundIndex17 = 17;
    int backgroundIndex18 = 18;
    int backgroundIndex19 = 19;


    /**
     * The clipboard service and the deep-link string are fetched here once and reused by every
     * row's click handlers.
     */
    public SmsRvAdapter(Context context) {
        this.context = context;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        deepLink = context.getString(R.string.deeplink);
        textFeildArrayList = new SortedList<>(TextFeild.class, new PersonListCallback());
    }

    @NonNull
    @Override
    public SmsRvAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.text_cell_layout, viewGroup, false);

        // A fresh interstitial is built and starts loading for each new holder, so a RecyclerView
        // that creates several holders loads several ads, and only the latest stays reachable
        // through interstitial_Ad.
        interstitial_Ad = new Interstitial(context, context.getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int i) {

        // Positions come from the sorted list, so i = 0 is the entry with the latest timestamp.
        final TextFeild textFeild = textFeildArrayList.get(i);

        itemHolder.mainHeading.setText(textFeild.getValue());
        // The tag gets a fixed suffix: a tag of love is shown as love shayri.
        itemHolder.tagText.setText(textFeild.getTag() + " shayri");
        itemHolder.fullTextValue.setText(textFeild.getValue());
        itemHolder.categoryText.setText(textFeild.getCategory());

        // Only positions 0 to 13 get a drawable here. Rows at any other position have their
        // background cleared.
        if (backgroundIndex0 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.first));
        } else if (backgroundIndex1 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.second));
        } else if (backgroundIndex2 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.third));
        } else if (backgroundIndex3 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourth));
        } else if (backgroundIndex4 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifth));
        } else if (backgroundIndex5 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ten));
        } else if (backgroundIndex6 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eleven));
        } else if (backgroundIndex7 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourteen));
        } else if (backgroundIndex8 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifteen));
        } else if (backgroundIndex9 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.sixteen));
        } else if (backgroundIndex10 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.seventeen));
        } else if (backgroundIndex11 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eighteen));
        } else if (backgroundIndex12 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ninteen));
        } else if (backgroundIndex13 == i) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.twenty));
        } else {
            // Clearing matters because holders are recycled; without it, a holder that last showed
            // one of the first fourteen rows would keep that row's drawable at a later position.
            itemHolder.setBackgroundLayout.setBackgroundDrawable(null);
        }

        // Listeners are set on every bind and capture this bind's entry, replacing those a
        // recycled holder had. smsFragment is read at click time, so setActivity must have been
        // called before a row is tapped.
        itemHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsFragment.setAllText(textFeild);
            }
        });

        itemHolder.copyTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read back from the bound view, which holds the entry's value, and
                // the deep link follows on its own line: a value Hi is copied as Hi, a line break,
                // then the deep-link string.
                String textToCopy = itemHolder.fullTextValue.getText().toString();
                myClip = ClipData.newPlainText("text", textToCopy + "\n" + deepLink);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();

                // Shown after the copy and toast, using whichever interstitial the field holds at
                // that moment; no load check is made here.
                interstitial_Ad.showAd();
            }
        });

        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, textFeild.getValue() + "\n" + deepLink);
                // Setting the package limits the send to WhatsApp, and the chooser still wraps the
                // intent; this share carries the deep link just as the copy does.
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(whatsappIntent, "Share"));

            }
        });

        itemHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Unlike the copy and WhatsApp actions, this share sends only the entry's value,
                // without the deep link.
                share.putExtra(Intent.EXTRA_TEXT, textFeild.getValue());
                context.startActivity(Intent.createChooser(share, "Share"));

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return textFeildArrayList.size();
    }

    /**
     * SortedList places each new item by timestamp and reports where through
     * PersonListCallback.onInserted.
     */
    public void addAll(ArrayList<TextFeild> textFeildArrayList) {
        this.textFeildArrayList.addAll(textFeildArrayList);
    }

    public void setActivity(SmsFragment smsFragment) {

        this.smsFragment = smsFragment;
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets text,
     * backgrounds and listeners.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout smsLayout, copyTextLayout, whatsappShareLayout, allShareLayout;
        private TextView mainHeading, tagText, fullTextValue, categoryText;
        private RelativeLayout setBackgroundLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            smsLayout = itemView.findViewById(R.id.sms_layout);
            mainHeading = itemView.findViewById(R.id.main_heading_text);
            tagText = itemView.findViewById(R.id.tag_text);
            fullTextValue = itemView.findViewById(R.id.full_text_value);
            copyTextLayout = itemView.findViewById(R.id.copy_text_layout);
            whatsappShareLayout = itemView.findViewById(R.id.whatsapp_share_layout);
            allShareLayout = itemView.findViewById(R.id.all_share_layout);
            categoryText = itemView.findViewById(R.id.category_text);
            setBackgroundLayout = itemView.findViewById(R.id.set_background_layout);

        }
    }

    private class PersonListCallback extends SortedList.Callback<TextFeild> {

        @Override
        public int compare(TextFeild o1, TextFeild o2) {
            // The arguments are reversed so later timestamps sort first: for timestamps 5 and 9,
            // compare returns 9 compared to 5, which is positive, so the 9 entry comes first.
            // getTimeStamp must not return null, since compareTo is called on it directly.
            return o2.getTimeStamp().compareTo(o1.getTimeStamp());
        }

        @Override
        public void onInserted(int position, int count) {
            // Forwarding the inserted range lets RecyclerView add and animate just the new rows;
            // removals are forwarded the same way below.
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(TextFeild oldItem, TextFeild newItem) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(TextFeild item1, TextFeild item2) {
            // Returning false means SortedList never treats two entries as the same item, so
            // adding an entry with the same timestamp as another inserts a second row instead of
            // replacing it.
            return false;
        }
    }
}
