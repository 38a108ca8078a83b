/*
 * Builds a ContentItem from one JSON object by switching on its "type" string: COMMENT gives text,
 * and GEO_POSITION gives a LatLon read from a nested "value" object.
 */
package com.zallavo.data.sources.rest.notes

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.payments3.LatLon
import java.lang.reflect.Type
import app.model2.ContentItem

class PaymentNoteTypeAdapter : JsonDeserializer<ContentItem> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ContentItem {
        with(json.asJsonObject) {
            // Both "type" and "id" are read before the branch, so each object needs them even when
            // it ends as EmptyItem.
            val typeName = get("type").asString
            val id = get("id").asString
            return if (typeName == "COMMENT") {
                ContentItem.TextItem(id, get("value").asString)
            } else if (typeName == "GEO_POSITION") {
                val value = get("value").asJsonObject
                ContentItem.LocationItem(
                    id,
                    LatLon(value["latitude"].asDouble, value["longitude"].asDouble)
                )
            } else {
                // Any other type name yields EmptyItem rather than an error.
                ContentItem.EmptyItem
            }
        }
    }
}
