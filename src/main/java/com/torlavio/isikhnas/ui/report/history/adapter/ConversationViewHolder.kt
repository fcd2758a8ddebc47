/*
 * Groups the two conversation row holders: Me inflates the sent-message layout and System the
 * received-message layout. Both bind the same two fields, the message text and the date string, so
 * only the layout differs. ConversationViewHolder itself cannot be instantiated and serves only as
 * a namespace.
 */
package com.torlavio.isikhnas.ui.report.history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlavio.isikhnas.databinding.ItemMessageReceivedBinding
import com.torlavio.isikhnas.databinding.ItemMessageSentBinding
import com.torlavio.isikhnas.ui.report.history.ConversationUiModel

class ConversationViewHolder private constructor() {

    class Me private constructor(private val binding: ItemMessageSentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Overwrites both text views on every bind, so a recycled row never keeps an earlier
         * message.
         */
        fun bind(data: ConversationUiModel) {
            binding.textMessageBody.text = data.message
            binding.textMessageTime.text = data.date
        }

        companion object {
            /**
             * Inflates with attachToRoot false because RecyclerView adds the row to the parent
             * itself; passing parent still lets the layout params apply.
             */
            fun create(parent: ViewGroup): Me {
                val binding = ItemMessageSentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return Me(binding)
            }
        }
    }

    class System private constructor(private val binding: ItemMessageReceivedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ConversationUiModel) {
            binding.textMessageBody.text = data.message
            binding.textMessageTime.text = data.date
        }

        companion object {
            fun create(parent: ViewGroup): System {
                val binding = ItemMessageReceivedBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                return System(binding)
            }
        }
    }
}
