/*
 * Converts between bitmaps and other forms: a view snapshot becomes a PNG data URI, content URIs
 * are decoded into bitmaps with optional downsampling, and bitmaps are written as JPEG files. It
 * also copies content URIs into cached PDF files and runs a JPEG round trip to lower image
 * quality. Every member is a stateless helper. The sampled decoder relies on
 * calculateInSampleSize, and the PDF copier relies on getFileName.
 */
package com.jalranex.android.boldapp.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.jvm.JvmStatic

object BitmapUtils {
    
    /**
     * A view with zero width or height yields a null bitmap, so the result is then the data URI
     * prefix alone.
     */
    fun getBase64StringFromView(view: View): String {
        val bitmap = getBitmapFromView(view)
        return getBase64StringFromBitmap(bitmap)
    }

    @JvmStatic
    fun getBase64StringFromBitmap(bitmap: Bitmap?): String {
        val baos = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        // PNG ignores the quality argument, and Base64.DEFAULT inserts line breaks into the
        // encoded text.
        return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * Draws the view onto a white background so transparent areas come out white, then halves both
     * sides: a 600x400 view gives a 300x200 bitmap.
     */
    private fun getBitmapFromView(v: View): Bitmap? {
        if (v.width > 0 && v.height > 0) {
            val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawColor(Color.WHITE)
                v.draw(this)
            }

            // Scale down bitmap to half size
            val newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
            // The full-size bitmap is only needed to build the scaled copy, so its memory is freed
            // right away.
            bitmap.recycle()
            return newBitmap
        }
        return null
    }

    /**
     * Decodes in two passes: the first reads only the image size into options, and the second
     * decodes with a sample size derived from it. Any exception, including one from a null uri,
     * gives null.
     */
    fun decodeSampledBitmapFromUri(c: Context, uri: Uri?, reqWidth: Int, reqHeight: Int): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(c.contentResolver.openInputStream(uri!!), null, options)
            options.inSampleSize = calculateInSampleSize(c, options, reqWidth, reqHeight)
            options.inJustDecodeBounds = false
            // A new stream is opened because the bounds pass has already consumed the first one.
            BitmapFactory.decodeStream(c.contentResolver.openInputStream(uri), null, options)
        } catch (ex: Exception) {
            null
        }
    }

    @JvmStatic
    fun decodeSampledBitmapFromUri(c: Context, uri: Uri?): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(c.contentResolver.openInputStream(uri!!), null, options)
            options.inJustDecodeBounds = false
            BitmapFactory.decodeStream(c.contentResolver.openInputStream(uri), null, options)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Returns 1 when the image already fits within the requested size; otherwise it returns a
     * rounded ratio of the larger image side to a requested side, which BitmapFactory uses as the
     * downscale factor.
     */
    private fun calculateInSampleSize(c: Context, options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        var reqWidth = reqWidth
        var reqHeight = reqHeight
        val height: Int
        val width: Int
        val am: ActivityManager = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On devices whose memoryClass is 16 MB or less the requested size is halved, so a request
        // of 800x600 becomes 400x300 and the sample size grows.
        if (am.memoryClass <= 16) {
            reqWidth /= 2
            reqHeight /= 2
        }
        var inSampleSize = 1
        height = options.outHeight
        width = options.outWidth
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) inSampleSize =
                Math.round(width.toFloat() / reqHeight.toFloat()) else inSampleSize =
                Math.round(height.toFloat() / reqWidth.toFloat())
        }
        return inSampleSize
    }

    @JvmStatic
    @Throws(IOException::class)
    fun bitmapToFile(context: Context, bitmap: Bitmap): File {
        // The file is named by the current time in milliseconds inside the cache directory and
        // written as JPEG at quality 75.
        val file = File(context.cacheDir, System.currentTimeMillis().toString() + ".jpg")
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos)
        val bitmapData = bos.toByteArray()
        val fos = FileOutputStream(file)
        fos.write(bitmapData)
        fos.flush()
        fos.close()
        bos.close()
        return file
    }

    @JvmStatic
    fun getPdfFileFromUri(uri: Uri, context: Context): File? {
        val fileName = getFileName(uri, context)
        var file: File? = null
        try {
            val inputStream = context.contentResolver.openInputStream(uri)!!
            // createTempFile puts a random number between the name and .pdf, so repeated imports
            // of one document do not collide.
            file = File.createTempFile(fileName, ".pdf", context.cacheDir)
            val output = FileOutputStream(file)
            val buffer = ByteArray(4 * 1024) // or other buffer size
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.flush()
            output.close()
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    @JvmStatic
    private fun getFileName(uri: Uri, context: Context): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor.use {
                val columnIndex = it!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (columnIndex != -1 && it.moveToFirst()) {
                    result = it.getString(columnIndex)
                }
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/')

            if (cut != -1) {
                result = result?.substring(cut?.plus(1)!!)
            }
        }
        return result
    }

    @JvmStatic
    fun compressBitmap(bitmap: Bitmap, quality: Int): Bitmap {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        val byteArray = stream.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }
}
