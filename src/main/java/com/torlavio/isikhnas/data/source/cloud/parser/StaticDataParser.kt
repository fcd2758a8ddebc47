package com.torlavio.isikhnas.data.source.cloud.parser

import com.torlavio.isikhnas.data.source.cloud.response.StaticResponse
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import javax.inject.Inject

class StaticDataParser
    @Inject
    constructor() {
        fun parse(inputStream: InputStream): List<StaticResponse> {
            val rows = mutableListOf<StaticResponse>()
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            do {
                line = bufferedReader.readLine()
                val item = line?.split(",")
                // Plain comma split with no quote handling; each line needs four fields or get
                // throws. A non-numeric third field becomes null. The end of the stream adds nothing.
                if (item != null) rows.add(StaticResponse(item.get(0), item.get(1), item.get(2).toLongOrNull(), item.get(3)))
            } while (line != null)
            return rows
        }
    }
