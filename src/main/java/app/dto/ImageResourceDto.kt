/*
 * Holds one image variant: a density label and the URL serving it.
 */
package app.dto

import json.JsonName

data class ImageResourceDto(
    @JsonName("density")
    val density: String,
    @JsonName("url")
    val url: String,
)
