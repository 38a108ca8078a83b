/*
 * Content value that is empty, text or a location, each with an optional id.
 */
package app.model2

import app.payments3.LatLon

sealed class ContentItem {
    object EmptyItem : ContentItem()

    data class TextItem(
        val id: String?,
        val value: String,
    ) : ContentItem()

    data class LocationItem(
        val id: String?,
        val value: LatLon
    ) : ContentItem()
}
