/*
 * Converts a payload map into plain Kotlin values, unwrapping each PayloadValue and recursing into
 * nested maps so trackers can serialize the result.
 */
package app.analytics7

import app.analytics2.PayloadValue

/**
 * A BundleValue becomes its toString text, not a nested map.
 */
fun Map<String, PayloadValue>.toPlainMap(): Map<String, Any> = map { (key, value) ->
    when (value) {
        is PayloadValue.StringValue -> key to value.value
        is PayloadValue.LongValue -> key to value.value
        is PayloadValue.DoubleValue -> key to value.value
        is PayloadValue.MapValue -> key to value.value.toPlainMap()
        is PayloadValue.BooleanValue -> key to value.value
        is PayloadValue.BundleValue -> key to value.value.toString()
    }
}.toMap()
