/*
 * Paging-backed form of the conversation adapter. It uses the same DiffUtil rules as
 * ConversationAdapter, matching items by id and comparing contents with equals, so PagingData
 * updates animate only the messages that changed.
 */
package com.torlavio.isikhnas.ui.report.history.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torlavio.isikhnas.ui.report.history.ConversationUiModel

class ConversationPagingAdapter :
    PagingDataAdapter<ConversationUiModel, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<ConversationUiModel>() {

        override fun areItemsTheSame(
            oldItem: ConversationUiModel,
            newItem: ConversationUiModel
        ): Boolean {
            // Equal ids mean the same message even if its text or date changed; areContentsTheSame
            // then decides whether it is rebound.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        TODO("Not yet implemented")
    }
}
