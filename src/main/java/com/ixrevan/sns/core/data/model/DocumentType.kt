package com.ixrevan.sns.core.data.model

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
