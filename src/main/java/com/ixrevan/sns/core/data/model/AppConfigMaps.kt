package com.ixrevan.sns.core.data.model

import com.google.gson.Gson

/**
 * documentsByCountriesMap read as JSON: country key to the document types allowed there; null when
 * the config has none.
 */
@Suppress("UNCHECKED_CAST")
fun AppConfig.configMap(gson: Gson): Map<String, Any?>? =
    documentsByCountriesMap?.let { gson.fromJson(it, Map::class.java) as Map<String, Any?>? }

/** The SDK dictionary's countries: iso code to name. */
fun AppConfig.countriesOf(): Map<String, String>? = sdkDict?.get("countries")

/** The SDK dictionary's labels of the applicant's custom fields (metadata): key to name. */
fun AppConfig.metadataOf(): Map<String, String>? = sdkDict?.get("metadata")
