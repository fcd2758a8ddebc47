/*
 * RecyclerView adapter for a chat conversation, with a loading row at position 0 followed by the
 * messages. Each message row gets its view type from its sender name: "system" messages get one
 * type and layout, all other senders get another. The loading row uses FooterViewHolder, whose
 * progress bar follows the showFooter flag at bind time. Positions are offset by one from the
 * items list, so the item index is position - 1.
 */
package com.torlavio.isikhnas.presentation.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.base.BaseFooterViewHolder;
import com.torlavio.isikhnas.base.BaseListAdapter;
import com.torlavio.isikhnas.base.BaseViewHolder;
import com.torlavio.isikhnas.domain.repository.chat.Chat;

public class ConversationAdapter extends BaseListAdapter<Chat, BaseViewHolder> {

      @Override
      public int getItemCount() {
            // The loading row at position 0 comes before the items.
            return items.size() + 1;
      }

      /**
       * Types 2 and 3 share ItemViewHolder and differ only in their layout.
       */
      private static final int TYPE_HEADER = 1;
      private static final int TYPE_ITEM_SENDER = 2;
      private static final int TYPE_ITEM_RECEIVER = 3;

      /**
       * Read in onBindViewHolder. After changing it, callers must rebind the loading row for the
       * change to show.
       */
      private boolean showFooter = false;

      /**
       * Stored for callers through its getter and setter.
       */
      private boolean showPullRefresh = false;

      public void setShowPullRefresh(boolean showPullRefresh) {
            this.showPullRefresh = showPullRefresh;
      }

      public boolean isShowPullRefresh() {
            return showPullRefresh;
      }

      public boolean isShowFooter() {
            return showFooter;
      }

      public void setShowFooter(boolean showFooter) {
            this.showFooter = showFooter;
      }

      /**
       * Position 0 is the loading row; every other row takes its type from its message's sender.
       */
      @Override
      public int getItemViewType(int position) {
            if (isPositionHeader(position)) {
                  return TYPE_HEADER;
            } else if (isSender(position)) {
                  return TYPE_ITEM_SENDER;
            } else {
                  return TYPE_ITEM_RECEIVER;
            }
      }

      /**
       * Shifted by one for the loading row, so position 3 reads items.get(2). It must not be
       * called for position 0, which would read index -1. The match on "system" is case-sensitive.
       */
      public boolean isSender(int position){
            return items.get(position - 1).getName().equals("system");
      }

      public ConversationAdapter(Context context) {
            super(context);
            withFooter = true;
      }

      @Override
      public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An unknown view type leaves this null.
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                  case TYPE_ITEM_SENDER:
                  case TYPE_ITEM_RECEIVER:
                        viewHolder = new ItemViewHolder(getView(parent,viewType));
                        break;
                  case TYPE_HEADER:
                        viewHolder = new FooterViewHolder(getView(parent,viewType));
                        break;
            }
            return viewHolder;
      }

      @Override
      public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                  // Message rows defer to the base class binding; the loading row only shows or
                  // hides its progress bar.
                  super.onBindViewHolder(holder, position);
            } else if (holder instanceof FooterViewHolder) {
                  if (showFooter) {
                        ((FooterViewHolder) holder).show();
                  } else {
                        ((FooterViewHolder) holder).hide();
                  }
            }
      }

      @Override
      protected int getItemResourceLayout(int viewType) {
            // Returns 0 for unknown types. Rows from the "system" sender use
            // item_message_received, and rows from other senders use item_message_sent.
            int result = 0;
            if (viewType == TYPE_HEADER) {
                  result = R.layout.item_loading;
            } else if (viewType == TYPE_ITEM_SENDER){
                  result = R.layout.item_message_received;
            } else if (viewType == TYPE_ITEM_RECEIVER){
                  result = R.layout.item_message_sent;
            }
            return result;
      }

      public class ItemViewHolder extends BaseViewHolder<Chat> {

            private TextView textViewMessage;
            private TextView textViewTime;

            public ItemViewHolder(View itemView) {
                  super(itemView);
                  textViewMessage = itemView.findViewById(R.id.text_message_body);
                  textViewTime = itemView.findViewById(R.id.text_message_time);
            }

            @Override
            public void bind(Chat item) {
                  textViewMessage.setText(item.getMessage());
                  textViewTime.setText(item.getDate());
            }
      }

      public boolean isPositionHeader(int position) {
            return position == 0 ;
      }

      public class FooterViewHolder extends BaseFooterViewHolder {
            ProgressBar progressBar;
            public FooterViewHolder(View itemView) {
                  super(itemView);
                  progressBar = itemView.findViewById(R.id.pg_more);
                  // The bar starts visible, and onBindViewHolder then shows or hides it from
                  // showFooter. The MULTIPLY filter tints the spinner drawable with colorAccent,
                  // taken from the adapter's context.
                  progressBar.setVisibility(View.VISIBLE);
                  progressBar.getIndeterminateDrawable()
                          .setColorFilter(ContextCompat.getColor(context,R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void show() {
                  progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                  progressBar.setVisibility(View.GONE);
            }

            @Override
            public void bind(Object item) {

            }
      }

}
