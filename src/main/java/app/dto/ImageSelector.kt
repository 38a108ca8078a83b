/*
 * Picks an image URL for the screen's pixel density from a map keyed by density labels. The device
 * density is rounded up to the nearest label from "1" to "4" and looked up. If that key is absent,
 * it falls back to the entry with the largest density label.
 */
package app.dto

import android.util.DisplayMetrics

fun selectUrlForDensity(displayMetrics: DisplayMetrics, imageSources: Map<String, ImageResourceDto>?): String? =
    if (imageSources.isNullOrEmpty()) {
    null
} else {
    val density = displayMetrics.density
    // Each band includes its upper bound, so 2.625 maps to "3" and exactly 2.0 maps to "2";
    // anything above 3 maps to "4".
    val densityRequested: String =
        if (density <= 1f) {
            "1"
        } else if (density <= 1.5f) {
            "1.5"
        } else if (density <= 2f) {
            "2"
        } else if (density <= 3f) {
            "3"
        } else {
            "4"
        }
    // The fallback runs when the key is missing or its entry maps to null.
    imageSources[densityRequested]?.url
        ?: findLargestUrl(imageSources.values)
}

// Densities are compared as strings; the first of equal maxima wins.
fun findLargestUrl(imageSources: Iterable<ImageResourceDto>?): String? =
    imageSources?.maxByOrNull { it.density }?.url
