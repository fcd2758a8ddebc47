/*
 * Holds the items in a list and binds each row by handing its item to the row's holder. The row
 * layout is chosen per view type by the subclass. Creating holders and counting rows are left to
 * subclasses. Every mutator redraws the whole list.
 */
package com.torlavio.isikhnas.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each bound by the holder of its row's layout.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * When true, adapter positions are one ahead of item indexes.
     */
    protected boolean withFooter = false;
    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getItemResourceLayout(int viewType);

    protected View getView(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(context).inflate(getItemResourceLayout(viewType), parent, false);
    }

    /**
     * With a footer, the adapter's first row is that loading row, and the items come after it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        // With a footer, adapter position 3 binds items[2]; without one, it binds items[3].
        holder.bind(items.get(withFooter ? position - 1 : position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes an index into items, so with a footer adapter position p corresponds to getItem(p -
     * 1).
     */
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * This is the live list, so changes made through it are not notified to the view.
     */
    public List<T> getItems() {
        return items;
    }

    public void add(T item, int position) {
        items.add(position, item);
        // Redraws every row, not just the inserted one.
        notifyDataSetChanged();
    }

    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
