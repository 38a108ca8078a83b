package app.util.codec

import androidx.collection.ArrayMap
import logging.Logger

/**
 * Follows every serialized entry, the last one included.
 */
private const val MAP_ENTRY_SEPARATOR = '\u0000'
/**
 * Keys and values must contain neither separator. A tab in a value drops everything after it, and
 * a NUL splits the entry.
 */
private const val KEY_VALUE_SEPARATOR = '\t'

/**
 * Parses a map written by [serializeMap]; a null value gives an empty map.
 */
fun String?.parseMap(): Map<String, String> {
    if (this == null) {
        return emptyMap()
    }

    val elements: List<String> = split(MAP_ENTRY_SEPARATOR)
    if (elements.isEmpty()) {
        Logger.warn("Incorrect serialization: empty map should be serialized into null value!")
        return emptyMap()
    }

    // The capacity also counts the trailing empty element.
    val map = ArrayMap<String, String>(elements.size)
    for (it in elements) {
        if (it.isEmpty()) { // Left after the trailing entry separator
            continue
        }
        val keyAndValue = it.split(KEY_VALUE_SEPARATOR)
        // An entry with no tab keeps its key with an empty value.
        if (keyAndValue.size == 1) { // Incorrect serialization occurs!
            map[keyAndValue[0]] = ""
        } else {
            map[keyAndValue[0]] = keyAndValue[1]
        }
    }

    return map
}

@Suppress("RedundantNullableReturnType")
fun Map<String, String>.serializeMap(): String? {
    // An empty map becomes null, which parseMap turns back into an empty map.
    if (isEmpty()) {
        return null
    }

    val serialized = StringBuilder()
    for ((key, value) in this) {
        serialized.append(key)
        serialized.append(KEY_VALUE_SEPARATOR)
        serialized.append(value)
        serialized.append(MAP_ENTRY_SEPARATOR)
    }
    return serialized.toString()
}
