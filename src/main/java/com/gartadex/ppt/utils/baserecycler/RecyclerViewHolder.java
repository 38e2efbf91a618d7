/*
 * Wraps one row view and offers id lookups on it; setText casts whatever the id finds to TextView,
 * so that id must name a TextView.
 */
package com.gartadex.ppt.utils.baserecycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
