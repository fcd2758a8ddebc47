/*
 * Scroll listener that asks for more data each time the list is scrolled back to its first item,
 * counting an offset per request.
 */
package com.torlavio.isikhnas.presentation.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int offset = 0;
    /**
     * Starts true, so sitting at the top at first triggers nothing until the user scrolls away and
     * back.
     */
    private boolean loading = true;
    int firstVisibleItem;

    private RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, int offset) {
        this.mLayoutManager = linearLayoutManager;
        this.offset = offset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (mLayoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }

        // Example: offset is 0, the user scrolls down and then returns to item 0, so onLoadMore(1)
        // fires once and loading blocks repeats until the user leaves the top again.
        if (firstVisibleItem == 0 && !loading) {
            onLoadMore(++offset);
            loading = true;
        } else if (firstVisibleItem != 0) {
            loading = false;
        }
    }

    public abstract void onLoadMore(int currentOffset);

}
