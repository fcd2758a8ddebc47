/*
 * Stores a list of strings in one text column by joining the items with commas, and splits the
 * column text on commas when reading it back.
 */
package com.torlavio.isikhnas.data.source.local.adapter

import app.cash.sqldelight.ColumnAdapter

val listOfStringsAdapter = object : ColumnAdapter<List<String>, String> {
    override fun decode(databaseValue: String): List<String> {
        // Without this check, split would turn an empty column into a list holding one empty
        // string.
        return if (databaseValue.isEmpty()) {
            listOf()
        } else {
            databaseValue.split(",")
        }
    }

    override fun encode(value: List<String>): String {
        return value.joinToString(separator = ",")
    }
}
