/*
 * Converts between dates and display strings: Date.format renders a Date with a pattern in the
 * default locale, and String.toTimestampAndDate turns a server timestamp into epoch milliseconds
 * paired with a formatted string. On API 26 and above, parsing goes through ZonedDateTime.parse,
 * which needs an offset or zone in the text and ignores serverFormat and timeZone. Older devices
 * parse with SimpleDateFormat, using serverFormat and timeZone.
 */
package com.torlavio.isikhnas.util

import android.os.Build
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.format(format: String = "dd-MM-yyyy"): String {
    val sdf = SimpleDateFormat(format, Locale.getDefault())

    return sdf.format(this)
}

fun String.toTimestampAndDate(
    serverFormat: String = "yyyy-MM-dd'T'HH:mm:ss",
    timeZone: TimeZone = TimeZone.getTimeZone("Etc/GMT-8"),
    outputFormat: String = "dd/MM/yyyy h:mma Z"
): Pair<Long, String>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val zonedDate = ZonedDateTime.parse(this)
        val timestampInSecond = zonedDate.toEpochSecond()
        // Epoch seconds become milliseconds by digit padding rather than multiplication.
        val timestampInMillis = timestampInSecond.addZerosToTimestamp()
        val time = zonedDate.format(DateTimeFormatter.ofPattern(outputFormat))
        Pair(timestampInMillis, time)
    } else {
        val sdf = SimpleDateFormat(serverFormat, Locale.getDefault())
        sdf.timeZone = timeZone
        val parsedDate = sdf.parse(this)
        // A null parse result makes the whole function return null.
        parsedDate?.let {
            val timestamp = parsedDate.time
            val time = SimpleDateFormat(outputFormat, Locale.getDefault())
                .format(parsedDate)
            Pair(timestamp, time)
        }
    }
}

// Appends trailing zeros (at least one) until the digit count reaches maxTimestampDigit.
private fun Long.addZerosToTimestamp(maxTimestampDigit: Int = 13): Long {
    var valueInString = this.toString()
    var zeroCount = maxTimestampDigit - valueInString.length
    // For example, 1700000000 has 10 digits, so zeroCount is 3 and three zeros give 1700000000000.
    do {
        valueInString += "0"
    } while (--zeroCount > 0)
    return valueInString.toLong()
}
