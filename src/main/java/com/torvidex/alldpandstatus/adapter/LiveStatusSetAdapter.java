/*
 * Shows text entries in a RecyclerView, keeps them in a SortedList ordered newest timestamp first,
 * and gives each row a copy action, a WhatsApp share, a general share and an sms-layout action.
 * The constructor fetches the clipboard service and the deeplink string once. addAll feeds the
 * sorted list, and its PersonListCallback turns inserts and removals into adapter notifications.
 * onCreateViewHolder inflates a row and also builds and loads a fresh Interstitial into a shared
 * field, which the copy action later shows. Clicks on the sms layout go to the LiveStatusShayri
 * set by setActivity, so setActivity has to run before any row is tapped there.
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
import com.torvidex.alldpandstatus.LiveStatusShayri;
import com.torvidex.alldpandstatus.R;
import com.torvidex.alldpandstatus.model.TextFeild;

import java.util.ArrayList;

public class LiveStatusSetAdapter extends RecyclerView.Adapter<LiveStatusSetAdapter.ItemHolder>{

    /**
     * Used to load drawables, show toasts and start share activities; every share goes through
     * this context rather than the row's view.
     */
    private Context context;
    /**
     * Backing store for the rows; positions from getItemCount and onBindViewHolder index into its
     * sorted order, not the order in which items were added.
     */
    private SortedList<TextFeild> textFeildArrayList;

    /**
     * Appended after a newline to copied text and to WhatsApp shares, but not to the general
     * share.
     */
    private String deepLink;

    private ClipboardManager myClipboard;

    /**
     * Replaced on each copy click; it only carries the clip from newPlainText to setPrimaryClip.
     */
    private ClipData myClip;

    private LiveStatusShayri liveStatusShayri;

    /**
     * Reassigned by every onCreateViewHolder call, so the copy action in any row shows whichever
     * interstitial was created last, not one tied to that row.
     */
    Interstitial interstitial_Ad;


    /**
     * Each slot holds the adapter position whose row gets a fixed drawable in onBindViewHolder;
     * for example, backgroundSlot2 makes row 2 use R.drawable.third. The fields are
     * package-visible and not final, so changing a value moves that drawable to another row, and
     * if two slots share a value the later branch is never reached for that row.
     */
    int backgroundSlot0 = 0;
    int backgroundSlot1 = 1;
    int backgroundSlot2 =2;
    int backgroundSlot3 =3;
    int backgroundSlot4 =4;
    int backgroundSlot5 =5;

    int backgroundSlot6 =6;
    int backgroundSlot7 =7;
    int backgroundSlot8 =8;
    int backgroundSlot9 =9;
    int backgroundSlot10 =10;
    int backgroundSlot11 =11;
    int backgroundSlot12 =12;
    int backgroundSlot13 =13;


    public LiveStatusSetAdapter(Context context){
        this.context = context;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        deepLink = context.getString(R.string.deeplink);
        // The callback is created here so the list can call this adapter's notify methods from its
        // first insert onward.
        textFeildArrayList = new SortedList<>(TextFeild.class, new PersonListCallback());
    }


    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_cell_layout,parent,false);


        // The interstitial is built and its ad requested each time a holder is created, not on
        // each bind, so the number of loads follows how many holders the RecyclerView creates.
        interstitial_Ad = new Interstitial(context, context.getString(R.string.appnextkey));
        interstitial_Ad.setBackButtonCanClose(true);
        interstitial_Ad.loadAd();


        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int position) {

        // The item comes from the sorted list, so position 0 is the entry with the largest
        // timestamp.
        final TextFeild textFeild = textFeildArrayList.get(position);

        // Only positions 0 to 13 set a background. At position 14 and above, any drawable from
        // the holder's previous binding is cleared.
        if (backgroundSlot0 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.first));
        }else if (backgroundSlot1 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.second));
        }else if (backgroundSlot2 == position) {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.third));
        }else if (backgroundSlot3 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourth));
        }else if (backgroundSlot4 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifth));
        }else if (backgroundSlot5 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ten));
        }else if (backgroundSlot6 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eleven));
        }else if (backgroundSlot7 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fourteen));
        }else if (backgroundSlot8 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.fifteen));
        }else if (backgroundSlot9 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.sixteen));
        }else if (backgroundSlot10 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.seventeen));
        }else if (backgroundSlot11 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.eighteen));
        }else if (backgroundSlot12 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ninteen));
        }else if (backgroundSlot13 == position){
            itemHolder.setBackgroundLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.twenty));
        }else {
            itemHolder.setBackgroundLayout.setBackgroundDrawable(null);
        }

        // The value fills both the heading and the full-text view; the copy action later reads the
        // full-text view back, so it copies what this bind set there.
        itemHolder.mainHeading.setText(textFeild.getValue());
        // Example: a tag of "love" shows as "love shayri", and a null tag shows as "null shayri"
        // through string concatenation.
        itemHolder.tagText.setText(textFeild.getTag() + " shayri");
        itemHolder.fullTextValue.setText(textFeild.getValue());
        itemHolder.categoryText.setText(textFeild.getCategory());

        // Listeners are attached again on every bind and capture this binding's textFeild, so a
        // recycled holder acts on its new item.
        itemHolder.smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws NullPointerException if setActivity was never called, since
                // liveStatusShayri starts null.
                liveStatusShayri.setAllText(textFeild);
            }
        });

        itemHolder.copyTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text;
                text = itemHolder.fullTextValue.getText().toString();

                // Example: the value "Hi" becomes "Hi", a newline and then the deeplink string;
                // "text" is only the clip's label.
                myClip = ClipData.newPlainText("text", text + "\n" + deepLink);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context,"Text Copied",Toast.LENGTH_SHORT).show();
                // Shows the shared field's interstitial, which may have been created for a
                // different holder than this row's.
                interstitial_Ad.showAd();
            }
        });

        itemHolder.whatsappShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textFeild.getValue() + "\n" + deepLink);
                sendIntent.setType("text/plain");
                // Setting the package restricts the chooser to WhatsApp's targets.
                sendIntent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });

        itemHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Unlike the WhatsApp share, this text carries no deeplink suffix, and no package
                // is set, so any app that accepts text/plain can appear in the chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, textFeild.getValue() );
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });
    }

    /**
     * The attach and detach overrides only call the superclass and add no behavior.
     */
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
        // Counts every entry in the sorted list, including repeats, since the callback never
        // treats two items as the same.
        return textFeildArrayList.size();
    }

    /**
     * Adds the items into the sorted list in timestamp order. The parameter shadows the field:
     * "this." selects the adapter's list, which reports the inserts through
     * PersonListCallback.onInserted.
     */
    public void addAll(ArrayList<TextFeild> textFeildArrayList){
        this.textFeildArrayList.addAll(textFeildArrayList);
    }


    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById; an id
     * missing from text_cell_layout leaves its field null, and the bind that uses it throws.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{

        private LinearLayout smsLayout;
        private TextView mainHeading;
        private TextView tagText;
        private TextView fullTextValue;
        private LinearLayout copyTextLayout;
        private LinearLayout whatsappShareLayout;
        private LinearLayout allShareLayout;
        private TextView categoryText;
        /**
         * Receives the per-position drawable chosen in onBindViewHolder.
         */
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
     * Orders the entries and forwards the sorted list's inserts and removals to the adapter.
     */
    private class PersonListCallback extends SortedList.Callback<TextFeild> {

        @Override
        public int compare(TextFeild p1, TextFeild p2) {
            // The reversed comparison puts newer timestamps first: with timestamps 100 and 200,
            // compare(item100, item200) is 200.compareTo(100), which is positive, so item100 sorts
            // after item200.
            return p2.getTimeStamp().compareTo(p1.getTimeStamp());
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public boolean areContentsTheSame(TextFeild oldItem, TextFeild newItem) {
            return false;
        }

        /**
         * Because this is always false, SortedList never matches a new item to an existing one, so
         * adding the same entries twice shows them twice and no in-place update happens.
         */
        @Override
        public boolean areItemsTheSame(TextFeild item1, TextFeild item2) {
            return false;
        }

        /**
         * Left empty, so changes and moves reported by the list are not passed to the
         * RecyclerView; only inserts and removals refresh rows.
         */
        @Override
        public void onChanged(int position, int count) {
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }


    }



    /**
     * Stores the activity that receives sms-layout clicks; until this runs, those clicks throw.
     */
    public void setActivity(LiveStatusShayri liveStatusShayri) {
        this.liveStatusShayri = liveStatusShayri;
    }

}
