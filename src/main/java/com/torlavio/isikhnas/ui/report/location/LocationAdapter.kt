/*
 * Shows location details as rows of plain text and passes a tapped row's detail to the listener.
 * Each row is inflated from the platform's simple_list_item_1, whose root is cast to TextView, and
 * shows the detail's name.
 */
package com.torlavio.isikhnas.ui.report.location

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class LocationAdapter(private val listener: Listener) :
    ListAdapter<LocationUiModel.Detail, LocationAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<LocationUiModel.Detail>() {
        /**
         * Equal ids mark the same location, so DiffUtil moves or updates that row instead of
         * removing and inserting it.
         */
        override fun areItemsTheSame(oldItem: LocationUiModel.Detail, newItem: LocationUiModel.Detail) =
            oldItem.id == newItem.id

        /**
         * Data class equality compares id, code, name and level, so a change in any of them
         * rebinds the row.
         */
        override fun areContentsTheSame(oldItem: LocationUiModel.Detail, newItem: LocationUiModel.Detail) =
            oldItem == newItem
    }) {

    interface Listener {
        fun onItemClicked(item: LocationUiModel.Detail)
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
