/*
 * Lists static data entries as single text rows and hands a tapped entry to the listener. Rows
 * come from the platform's simple_list_item_1, cast to TextView, and each shows the entry's name.
 */
package com.torlavio.isikhnas.ui.report.staticdata

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class StaticAdapter(private val listener: Listener) :
    ListAdapter<StaticDetailUiModel, StaticAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<StaticDetailUiModel>() {
        /**
         * An entry's identity is its code together with its tree, so the same code under two trees
         * makes two distinct rows.
         */
        override fun areItemsTheSame(oldItem: StaticDetailUiModel, newItem: StaticDetailUiModel) =
            oldItem.code == newItem.code && oldItem.tree == newItem.tree

        /**
         * Full data class equality, so any changed field counts as changed content and the row is
         * bound again.
         */
        override fun areContentsTheSame(oldItem: StaticDetailUiModel, newItem: StaticDetailUiModel) =
            oldItem == newItem
    }) {

    interface Listener {
        fun onItemClicked(item: StaticDetailUiModel)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.name
        holder.textView.setOnClickListener { listener.onItemClicked(item) }
    }
}
