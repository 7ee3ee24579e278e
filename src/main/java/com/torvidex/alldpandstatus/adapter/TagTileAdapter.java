/*
 * Base of the tag tile grids: an owner feeds tag strings in through addAll, each one is bound to a
 * tag_cell_layout tile, and a tap on a tile's text passes that tile's string to the subclass's
 * openTag. Tags are only appended, never removed or sorted, and duplicates are kept.
 */
package com.torvidex.alldpandstatus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidex.alldpandstatus.R;

import java.util.ArrayList;

/**
 * A grid of tag tiles in the order given; a tap hands the tile's tag to openTag.
 */
public abstract class TagTileAdapter extends RecyclerView.Adapter<TagTileAdapter.ItemHolder> {

    private Context context;
    private ArrayList<String> tagList = new ArrayList<>();

    public TagTileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called on the main thread from a tile tap, with the tag exactly as shown on the tile.
     */
    protected abstract void openTag(String tag);

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_cell_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        // Final so the listener captures this position's tag; because the listener is set again on
        // every bind, a recycled tile sends its new tag and not the old one.
        final String tag = tagList.get(position);
        itemHolder.tagText.setText(tag);
        itemHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTag(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public void addAll(ArrayList<String> tags) {
        // The size is read before adding, so the notified range covers only the new items: with 4
        // tags present, adding 2 notifies positions 4 and 5. An empty list adds and notifies
        // nothing.
        int startIndex = tagList.size();
        tagList.addAll(tags);
        notifyItemRangeInserted(startIndex, tags.size());
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag_tile_text);
        }
    }
}
