package com.torlavio.isikhnas.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach

fun View.hideKeyboard(context: Context) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Shows each action of the toolbar with its title beside its icon: a narrow bar shows an action's
 * icon alone, and the icons are plain placeholders that don't tell what they do.
 */
fun Toolbar.showActionTitles() {
    menu.forEach { item ->
        val icon = item.icon ?: return@forEach
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        item.title = SpannableString("  ${item.title}").apply {
            setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        item.icon = null
    }
}
