/*
 * Reads a numeric id from the content provider at com.google.android.gsf.gservices and returns it
 * in hex. getAndroidId runs queryGservicesId under runWithTimeout; queryGservicesId returns null
 * whenever the query, cursor or parse fails, and a failed timeout result becomes an empty string.
 */
package app.deviceid

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.threading.runWithTimeout

@Deprecated("")
class GservicesAndroidId(private val resolver: ContentResolver?) {

    private fun queryGservicesId(): String? {
        val content = Uri.parse("content://com.google.android.gsf.gservices")
        val params = arrayOf("android_id")

        var data: String? = null
        try {
            val cursor = resolver?.query(content, null, null, params, null)
            if (cursor == null) {
                return null
            }

            // The value is read from column index 1, so a cursor with fewer than two columns has
            // nothing to read.
            if (!cursor.moveToFirst() || cursor.columnCount < 2) {
                cursor.close()
                return null
            }

            try {
                // The column holds a decimal number, so "255" parses to 255 and becomes "ff".
                val gsl = java.lang.Long.parseLong(cursor.getString(1))
                data = java.lang.Long.toHexString(gsl)
                cursor.close()
            } catch (exc: NumberFormatException) {
                cursor!!.close()
            }
        } catch (ignored: Exception) {
            // any failure leaves the id unset
        }

        return data
    }

    fun getAndroidId(): String? {
        val result = runWithTimeout {
            queryGservicesId()
        }

        return result.getOrElse { "" }
    }
}
