/*
 * Lists text items in a RecyclerView, newest first, with copy, share and hand-off actions on each
 * row. addAll feeds a SortedList whose callback sorts by timestamp in reverse and reports inserted
 * and removed ranges to the adapter. Each new row view also creates and loads an interstitial ad
 * that replaces the shared one. Binding sets a background chosen by position, fills the texts and
 * attaches click handlers. The sms handler calls the screen given to setActivity, so that method
 * must run before rows are tapped.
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
import com.torvidex.alldpandstatus.JokesLiveAll;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.model.TextFeild;

import java.util.ArrayList;

public class JokesLiveSetAdapter extends RecyclerView.Adapter<JokesLiveSetAdapter.ItemHolder> {

    private Context context;
    /**
     * The callback keeps this list ordered by timestamp, newest first; bind positions refer to
     * that order.
     */
    private SortedList<TextFeild> textFeildArrayList;
    private JokesLiveAll jokesLiveAll;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Loaded once in the constructor. It is added after a newline to copied text and to the
     * single-package share, but not to the general share.
     */
    private String deepLink;
    /**
     * Shared by every row and overwritten whenever a row view is inflated, so copy taps show the
     * most recently built ad.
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

    /**
     * Resolves the clipboard service and the deep link string once. It also creates the sorted
     * list, so items can be added as soon as the adapter exists.
     */
    public JokesLiveSetAdapter(Context context) {

        this.context = context;
        myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        deepLink= context.getResources().getString(R.string.deeplink);
        textFeildArrayList = new SortedList<TextFeild>(TextFeild.class, new PersonListCallback());
    }


    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_cell_layout, viewGroup, false);
        // Built and loaded per created holder rather than per bind; recycled rows do not create
        // another ad.
        interstitial_Ad = new Interstitial(context, context.getResources().getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int position) {
        // For items stamped 5 and 9, position 0 yields the 9 item, because the list is sorted
        // newest first.
        final TextFeild textFeild = textFeildArrayList.get(position);

        // Positions 0 to 13 each get their own drawable. From position 14 on, the background is
        // cleared, so a reused holder does not keep its previous one.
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


        // The same value goes to both the heading and the full text view, which the copy handler
        // later reads.
        itemHolder.mainHeading.setText(textFeild.getValue());
        itemHolder.fullTextValue.setText(textFeild.getValue());
        itemHolder.categoryText.setText(textFeild.getCategory());

        // Listeners are reattached on every bind so each captures the current item rather than the
        // one this holder showed before.
        itemHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jokesLiveAll is null until setActivity is called, so that call must come before
                // any tap here.
                jokesLiveAll.setAllText(textFeild);

            }
        });

        itemHolder.copyTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the text from the view, not the item. For Hi, the clip holds Hi, a
                // newline, then the deep link.
                String text = itemHolder.fullTextValue.getText().toString();
                myClip = ClipData.newPlainText("text", text+"\n"+ deepLink);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT)
                        .show();
                // Shows the ad built by the latest onCreateViewHolder, whichever row it came from.
                interstitial_Ad.showAd();

            }
        });

        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, textFeild.getValue()+"\n"+ deepLink);
                // Pinning one package limits the chooser to that app.
                share.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(share, "Share"));


            }
        });

        itemHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // This share leaves out the deep link that the copy and single-package paths add.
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

    /**
     * SortedList places each new item by compare and reports the inserted ranges through the
     * callback. Equal items are kept as separate rows, because areItemsTheSame returns false.
     */
    public void addAll(ArrayList<TextFeild> textFeilds) {
        textFeildArrayList.addAll(textFeilds);

    }

    @Override
    public int getItemCount() {
        // Reads the size of the sorted list, so it grows as soon as addAll returns.
        return textFeildArrayList.size();
    }


    /**
     * Caches the row's child views at creation so that later binds avoid repeated lookups.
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
     * Decides the order for the SortedList and turns its insertions and removals into adapter
     * range notifications.
     */
    private class PersonListCallback extends SortedList.Callback<TextFeild> {


        @Override
        public int compare(TextFeild o1, TextFeild o2) {
            // Swapping the operands reverses the natural order: the item at 9 compared against the
            // one at 5 gives a negative result, so it comes first.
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
         * No adapter notification is sent for moves or content changes; only inserts and removals
         * reach the view.
         */
        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }


        @Override
        public boolean areContentsTheSame(TextFeild oldItem, TextFeild newItem) {
            // Always false, so an item is never treated as unchanged.
            return false;
        }

        @Override
        public boolean areItemsTheSame(TextFeild item1, TextFeild item2) {
            // Always false, so no incoming item replaces an existing one and duplicates stay as
            // their own rows.
            return false;
        }
    }

    /**
     * Keeps the screen that sms taps call back into; set it before rows receive taps.
     */
    public void setActivity(JokesLiveAll jokesLiveAll) {

        this.jokesLiveAll = jokesLiveAll;
    }
}
