package com.torlavio.isikhnas

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlavio.isikhnas.presentation.activity.ConversationActivity
import com.torlavio.isikhnas.presentation.adapter.ConversationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C6: layer C's report history, a page at a time as the list is scrolled to its top. */
@RunWith(RobolectricTestRunner::class)
class LayerCHistoryTest {

    @Test
    fun `the history shows every message once, oldest at the top, a page per scroll`() {
        val main = logInToLayerC()
        repeat(20) { sendReport("S $it") }
        shadowOf(main).clickMenuItem(R.id.action_sms)
        val history = main.startedScreen() as ConversationActivity
        val list = history.view<RecyclerView>(R.id.reyclerview_message_list)
        val adapter = list.adapter as ConversationAdapter
        waitUntil { adapter.items.size == 10 }

        // Each scroll back to the top brings the next page (at most 10), until an empty one; small
        // scrolls that stay at the top bring none.
        val pages = mutableListOf(adapter.items.size)
        do {
            list.scrollToPosition(adapter.itemCount - 1)
            idle(300)
            list.scrollToPosition(0)
            idle(1_500)
            list.scrollBy(0, 2)
            list.scrollBy(0, -2)
            idle(1_000)
            pages += adapter.items.size - pages.sum()
        } while (pages.last() > 0)
        assertTrue(pages.toString(), pages.size >= 4 && pages.dropLast(1).all { it in 1..10 })

        // The rows as the list binds them: the first is the loading row, the messages follow.
        val rows = (1 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.text_message_body)!!.text.toString()
        }
        assertEquals(serverHistory().reversed(), rows)
    }
}
