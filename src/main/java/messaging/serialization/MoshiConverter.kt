/*
 * Converts objects to and from JSON with a Moshi adapter looked up for the given class on each
 * call.
 */
package messaging.serialization

import com.squareup.moshi.Moshi
import localstorage.JsonConverter

internal class MoshiConverter(private val moshi: Moshi = Moshi.Builder().build()) : JsonConverter {

    override fun <T> fromJson(source: String, type: Class<T>): T? {
        // Any exception during parsing, such as malformed JSON, yields null instead of
        // propagating; toJson has no such guard.
        return try {
            moshi.adapter(type).fromJson(source)
        } catch (exception: Exception) {
            null
        }
    }

    override fun <T> toJson(data: T, type: Class<T>): String {
        return moshi.adapter(type).toJson(data)
    }
}
