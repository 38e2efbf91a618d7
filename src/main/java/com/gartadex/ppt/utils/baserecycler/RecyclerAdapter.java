/*
 * Base adapter that binds rows from a list it holds by reference. Subclasses pick a layout per
 * view type and fill each holder, and this class wires every row's click to one optional listener.
 */
package com.gartadex.ppt.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Rows over a list that the adapter keeps: change the list, then notify. */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    /**
     * Receives the value of getItemViewType, which isn't overridden here, so it is 0 unless a
     * subclass overrides it.
     */
    protected abstract int getLayoutIdType(int viewType);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The listener and the position are both read at click time, so a listener set later still
        // fires and a moved row reports where it is now; a removed row can report NO_POSITION.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        bindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
