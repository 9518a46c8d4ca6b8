/*
 * Copies one file's bytes into another file, overwriting it, in 1 KB chunks.
 */
package com.jalranex.android.boldapp.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

fun File.copyTo(destinationFile: File) {
    FileInputStream(this).use { inStream ->
        FileOutputStream(destinationFile).use { outStream ->
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of stream, which ends the loop.
            while (inStream.read(buffer).also { length = it } > 0) {
                outStream.write(buffer, 0, length)
            }
        }
    }
}
