/*
 * Shows the conversation as a RecyclerView list whose items are either the user's own messages or
 * system messages, each with its own layout. The DiffUtil callback matches items by id and
 * compares contents with equals, so ListAdapter can compute minimal updates off the main thread.
 * getItemViewType picks the type code from isMe, onCreateViewHolder maps that code to a holder,
 * and onBindViewHolder fills it. addFirst and addLast grow the list by submitting a new combined
 * copy.
 */
package com.torlavio.isikhnas.ui.report.history.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torlavio.isikhnas.ui.report.history.ConversationUiModel

class ConversationAdapter :
    ListAdapter<ConversationUiModel, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<ConversationUiModel>() {

        override fun areItemsTheSame(
            oldItem: ConversationUiModel,
            newItem: ConversationUiModel
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ConversationUiModel,
            newItem: ConversationUiModel
        ): Boolean {
            return oldItem == newItem
        }

    }) {

    companion object {
        private const val ME_TYPE = 1
        private const val SYSTEM_TYPE = 2
    }

    // Appends after the shown items, so current [a, b] plus [c] gives [a, b, c]; commitCallback
    // runs once the diff is applied.
    fun addLast(items: List<ConversationUiModel>, commitCallback: Runnable? = null) {
        val current = currentList
        submitList(current.plus(items), commitCallback)
    }

    fun addFirst(items: List<ConversationUiModel>, commitCallback: Runnable? = null) {
        val current = currentList
        submitList(items.plus(current), commitCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ME_TYPE -> ConversationViewHolder.Me.create(parent)
            SYSTEM_TYPE -> ConversationViewHolder.System.create(parent)
            else -> throw IllegalStateException("No associated layout with $viewType view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)

        when (holder) {
            is ConversationViewHolder.Me -> {
                if (data != null) {
                    holder.bind(data)
                }
            }
            is ConversationViewHolder.System -> {
                if (data != null) {
                    holder.bind(data)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item.isMe) {
            ME_TYPE
        } else {
            SYSTEM_TYPE
        }
    }
}
