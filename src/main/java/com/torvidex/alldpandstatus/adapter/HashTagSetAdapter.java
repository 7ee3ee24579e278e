/*
 * Shows text items in a RecyclerView, newest first, and gives each row a copy action, two share
 * actions and a tap that hands the item back to the hosting screen. Items enter through addAll
 * into a SortedList, whose callback orders them by timestamp and passes inserts and removals to
 * the adapter as range notifications. onCreateViewHolder inflates a row and loads a fresh
 * interstitial ad into a field that all rows share. onBindViewHolder fills the row, picks its
 * background by position and wires the click handlers. setActivity must run before any tap on the
 * sms area, because that handler calls into the stored screen.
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
import com.torvidex.alldpandstatus.OpenHashTagActivity;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.model.TextFeild;

import java.util.ArrayList;

/**
 * All rows share the adapter's state: the clipboard, the deep link text and the latest
 * interstitial ad are held once and used by every bound row's handlers.
 */
public class HashTagSetAdapter extends RecyclerView.Adapter<HashTagSetAdapter.ItemHolder> {

    private Context context;
    /**
     * PersonListCallback.compare keeps this list sorted, so a bind position indexes the
     * newest-first order, not the order in which items were added.
     */
    private SortedList<TextFeild> textFeildArrayList;
    private OpenHashTagActivity openHashTagActivity;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Read once from resources in the constructor. It is appended after a newline to copied text
     * and to the single-package share, but not to the general share.
     */
    private String deepLink;
    /**
     * Replaced each time a new row view is created, so a copy tap in any row shows whichever ad
     * was built last.
     */
    Interstitial interstitial_Ad;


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
     * The context must resolve the clipboard service and string resources. The sorted list and its
     * callback are created here, so addAll works straight after construction.
     */
    public HashTagSetAdapter(Context context) {
        this.context = context;
        myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        deepLink= context.getResources().getString(R.string.deeplink);
    textFeildArrayList = new SortedList<TextFeild>(TextFeild.class, new PersonListCallback());

    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        // Passing false for attachToRoot lets the RecyclerView add the row itself, while layout
        // params still come from the parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_cell_layout, viewGroup, false);
        // A new ad is built and loaded per inflated row, not per bind, so the number of loads
        // follows how many holders the RecyclerView creates.
        interstitial_Ad = new Interstitial(context, context.getResources().getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int position) {

        // position is the sorted index: with items stamped 5 and 9, position 0 holds the 9 item.
        final TextFeild textFeild = textFeildArrayList.get(position);

        itemHolder.mainHeading.setText(textFeild.getValue());
        // The tag gets a fixed suffix, so a tag of love shows as love shayri.
        itemHolder.tagText.setText(textFeild.getTag()+" shayri");
        itemHolder.fullTextValue.setText(textFeild.getValue());
        itemHolder.categoryText.setText(textFeild.getCategory());


        // Only positions 0 to 13 get a background. Later positions clear it, so a recycled
        // holder drops the drawable from the row it showed before.
        if (backgroundIndex0 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.first));

        } else if (backgroundIndex1 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.second));

        } else if (backgroundIndex2 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.third));

        } else if (backgroundIndex3 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourth));

        } else if (backgroundIndex4 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifth));

        } else if (backgroundIndex5 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ten));

        } else if (backgroundIndex6 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eleven));

        }


     else if (backgroundIndex7 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourteen));

    } else if (backgroundIndex8 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifteen));

    } else if (backgroundIndex9 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.sixteen));

    } else if (backgroundIndex10 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.seventeen));

    } else if (backgroundIndex11 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eighteen));

    } else if (backgroundIndex12 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ninteen));

    } else if (backgroundIndex13 == position) {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.twenty));

    } else {
        itemHolder.setBackgroundLayout.setBackgroundDrawable(null);
    }



        // Each bind sets new listeners that capture this row's item, replacing the ones left from
        // the holder's previous row.
        itemHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openHashTagActivity starts unset, so this needs setActivity to have been called
                // before the tap.
                openHashTagActivity.setAllText(textFeild);

            }
        });

        itemHolder.copyTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shown text, which bind set from the item's value. For Hello, the clip
                // holds Hello, a newline, then the deep link.
                String text = itemHolder.fullTextValue.getText().toString();
                myClip = ClipData.newPlainText("text", text+"\n"+ deepLink);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT)
                        .show();
                // Uses the ad from the most recent onCreateViewHolder call, not one tied to this
                // row.
                interstitial_Ad.showAd();

            }
        });

        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, textFeild.getValue()+"\n"+ deepLink);
                // Restricting the target to a single package narrows what the chooser can offer to
                // that app.
                share.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(share, "Share"));


            }
        });

        itemHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Unlike the copy and single-package paths, this sends the value alone, without
                // the deep link.
                share.putExtra(Intent.EXTRA_TEXT,  textFeild.getValue());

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
        // The count includes items with equal content, because areItemsTheSame never matches two
        // items.
        return textFeildArrayList.size();
    }

    /**
     * SortedList sorts the batch into place and reports insertions through the callback, which
     * turns them into range notifications, so callers need not notify the adapter. An empty list
     * adds nothing.
     */
    public void addAll(ArrayList<TextFeild> textFeilds) {
        textFeildArrayList.addAll(textFeilds);
    }


    /**
     * Looks up each child view once when the row is created, so binds only set text, backgrounds
     * and listeners.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView mainHeading;
        private LinearLayout smsLayout;
        private TextView tagText;
        private TextView fullTextValue;
        private LinearLayout copyTextLayout;
        private LinearLayout whatsappShareLayout;
        private LinearLayout allShareLayout;
        private TextView categoryText;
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

    /**
     * Links SortedList to the adapter: compare decides the order, and the insert and remove
     * callbacks turn list changes into adapter notifications.
     */
    private class PersonListCallback extends SortedList.Callback<TextFeild> {


        @Override
        public int compare(TextFeild o1, TextFeild o2) {
            // Reversing the arguments gives newest first: comparing the item at 5 with the item at
            // 9 returns 9 compared with 5, a positive value, so the 9 item sorts ahead.
            return o2.getTimeStamp().compareTo(o1.getTimeStamp()); //descending order
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        /**
         * Moves and changes are not forwarded here, so only insertions and removals reach the
         * RecyclerView.
         */
        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }


        @Override
        public boolean areContentsTheSame(TextFeild oldItem, TextFeild newItem) {
            // Because this is false, even an unchanged item would be treated as having new
            // content.
            return false;
        }

        @Override
        public boolean areItemsTheSame(TextFeild item1, TextFeild item2) {
            // Because this is false, no two items count as the same entry, so adding one equal to
            // an existing item inserts a second row rather than replacing it.
            return false;
        }
    }

    /**
     * Stores the screen that the sms tap calls back into; call it before rows can be tapped.
     */
    public void setActivity(OpenHashTagActivity openHashTagActivity) {

        this.openHashTagActivity = openHashTagActivity;
    }
}
