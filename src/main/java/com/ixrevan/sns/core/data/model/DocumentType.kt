package com.ixrevan.sns.core.data.model

import android.content.Context
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import kotlinx.parcelize.Parcelize

/**
 * A document set type as the server names it (for example "IDENTITY" or "SELFIE"); value is the
 * server's string, kept as is so that types this app does not know still pass through. In JSON it
 * is that plain string.
 */
@Parcelize
@JsonAdapter(DocumentType.Adapter::class)
data class DocumentType(val value: String) : Parcelable {

    override fun toString(): String = value

    /** The set's name to show: its string `sns_step_<value>_title`, else the value in words. */
    fun title(context: Context): String =
        stepText(context, "title") ?: value.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    /** The line under the set's name: its string `sns_step_<value>_prompt`, or null. */
    fun description(context: Context): String? = stepText(context, "prompt")

    private fun stepText(context: Context, kind: String): String? {
        val id = context.resources.getIdentifier("sns_step_${value}_$kind", "string", context.packageName)
        return if (id != 0) context.getString(id) else null
    }

    class Adapter : TypeAdapter<DocumentType>() {
        override fun write(out: JsonWriter, type: DocumentType?) {
            if (type == null) out.nullValue() else out.value(type.value)
        }

        override fun read(reader: JsonReader): DocumentType? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return DocumentType(reader.nextString())
        }
    }
}
