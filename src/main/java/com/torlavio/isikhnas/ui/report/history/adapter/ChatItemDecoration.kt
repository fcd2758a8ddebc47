/*
 * Gives every RecyclerView item a 4 dp gap above and below, converted to pixels once from the
 * display metrics.
 */
package com.torlavio.isikhnas.ui.report.history.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a small gap above and below every message.
 */
class ChatItemDecoration(resources: Resources) : RecyclerView.ItemDecoration() {

    /**
     * toInt truncates, so at a density of 2.625 the 10.5 px becomes 10.
     */
    private val spacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, spacing, 0, spacing)
    }
}
