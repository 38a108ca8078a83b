/*
 * Adapts Moshi to the JsonConverter interface, building an adapter for the requested class on each
 * call.
 */
package conversation.storage

import com.squareup.moshi.Moshi
import localstorage.JsonConverter

internal class MoshiJsonConverter(private val moshi: Moshi) : JsonConverter {
    override fun <T> fromJson(source: String, type: Class<T>): T? =
        try {
            moshi.adapter(type).fromJson(source)
        } catch (e: Exception) {
            null
        }

    override fun <T> toJson(data: T, type: Class<T>): String {
        return moshi.adapter(type).toJson(data)
    }
}
