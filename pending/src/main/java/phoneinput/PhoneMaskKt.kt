package phoneinput

import app.filter.PhoneMaskData
import org.json.JSONObject

// '0' in a mask pattern accepts a digit
val maskRules = listOf(
    MaskRule('0', "\\d", '_'),
)

/**
 * Walks the tree one input char at a time, taking "*" when there is no key for that char, and
 * stops descending once a node has "value".
 */
fun resolveMaskPattern(pattern: String): String {
    // Blank input gets the default pattern
    if (pattern.isBlank()) return "000000000000000"

    var definition = PhoneMaskData.root
    for (digit in pattern) {
        definition = if (definition.has("value")) definition
        else (definition.get(if (definition.has(digit.toString())) digit.toString() else "*") as JSONObject)
    }
    // Input ran out before a pattern was found: take the wildcard branch
    if (!definition.has("value")) definition = definition.get("*") as JSONObject

    // The two extra '0' slots accept two more digits than the matched pattern.
    return definition.getString("value") + "00"
}

val emptyState = MaskState(
    pattern = resolveMaskPattern(""),
    maskRules = maskRules,
    placeholderFilled = false
)
