/*
 * RecyclerView adapter that lists Location items by name, one row per item, all in the
 * item_location layout. Each holder receives the base class's onItemClickListener as it stands
 * when that holder is created.
 */
package com.torlavio.isikhnas.presentation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.BaseListAdapter;
import com.torlavio.isikhnas.base.BaseViewHolder;
import com.torlavio.isikhnas.domain.repository.formdata.Location;

public class LocationAdapter extends BaseListAdapter<Location,LocationAdapter.ItemViewHolder> {

      @Override
      public int getItemCount() {
            // There are no extra rows, so the count equals the size of the item list.
            return items.size();
      }

      public LocationAdapter(Context context) {
            super(context);
      }

      @Override
      public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is passed through, but getItemResourceLayout ignores it.
            return  new ItemViewHolder(getView(parent,viewType), onItemClickListener);
      }

      @Override
      protected int getItemResourceLayout(int viewType) {
            return R.layout.item_location;
      }

      public class ItemViewHolder extends BaseViewHolder<Location> {

            private TextView textView;

            public ItemViewHolder(View itemView, OnItemClickListener onItemClickListener) {
                  super(itemView, onItemClickListener);
                  textView = itemView.findViewById(R.id.name);
            }

            @Override
            public void bind(Location item) {
                  textView.setText(item.getName());
            }
      }
}
