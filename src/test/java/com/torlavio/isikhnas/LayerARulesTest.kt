/*
 * Checks three rules that sit below layer A's screens: how saved models get their primary keys,
 * how CheckDigit judges codes of several kinds, and how CustomExceptionHandler passes a crash on
 * to the handler installed before it. The last test replaces the process-wide default handler, so
 * it restores the earlier one in finally and later tests still see it.
 */
package com.torlavio.isikhnas

import com.torlavio.db.model.Form
import com.torlavio.db.model.SMS
import com.torlavio.io.CustomExceptionHandler
import com.torlavio.util.CheckDigit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules under layer A's jobs. */
@RunWith(RobolectricTestRunner::class)
class LayerARulesTest {

    @Test
    fun `a table keyed by the server keeps the server's key, an autoincrement table numbers its rows`() {
        // Clears the static database helper and caches, so the SMS rows below are numbered from 1
        // in a fresh table.
        LayerA.newApp()
        // The id is set by hand and must be kept as the key, because the form is read back by it.
        Form(context).apply { id = 7; name = "Tujuh" }.save()
        SMS(context).save()
        SMS(context).save()

        assertEquals("Tujuh", Form.model(context).getByPk<Form>(7).name)
        // Two saves with no id set must get 1 and 2; the ids are sorted so the check does not
        // depend on the order listSms returns rows in.
        assertEquals(listOf(1, 2), SMS(context).listSms.map { it.id }.sorted())
    }

    @Test
    fun `an EAN or ISBN-13 passes when its check digit is 0, an ISBN-10 or ISSN whose check is ten with X, and a wrong check digit is refused`() {
        assertTrue(CheckDigit.validate("ean", "8991000123450"))
        assertTrue(CheckDigit.validate("isbn_13", "9780306406140"))
        assertTrue(CheckDigit.validate("isbn_10", "080442957X"))
        assertTrue(CheckDigit.validate("issn", "2434561X"))
        assertFalse(CheckDigit.validate("ean", "8991000123451"))
    }

    @Test
    fun `an uncaught exception is handed on once to the handler that was there before the screens' ones`() {
        val handed = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> handed += e }
            // The handler is installed twice, so the second one finds the first as the default;
            // the crash must still arrive at the lambda exactly once.
            repeat(2) { Thread.setDefaultUncaughtExceptionHandler(CustomExceptionHandler()) }
            val crash = IllegalStateException("crash")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), handed)
        } finally {
            // The default handler is global to the process, so it is restored even when an
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
