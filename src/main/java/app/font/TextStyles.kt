/*
 * Builds ten fixed text-style presets as JSONObjects, created once when the object is first used
 * and shared by every call. attachStyles writes them into a caller's JSON under short keys,
 * headings h1 to h5 and body b1 to b5, and returns that same object. Every preset uses the font
 * family that AppFontProvider.create registers, sp units and zero letter spacing. The presets
 * differ only in size, weight and line height.
 */
package app.font

import org.json.JSONObject

object TextStyles {
    /**
     * When json is non-null it is changed in place and returned, so the caller's own reference
     * gains the ten keys. Entries already stored under those keys are overwritten. A null argument
     * yields a fresh object that holds only the presets. The nested style objects are stored by
     * reference rather than copied, so editing a style taken from one result changes it for every
     * later call.
     */
    fun attachStyles(json: JSONObject?): JSONObject {
        val result = json ?: JSONObject()

        result.put("h1", heading1Style)
        result.put("h2", heading2Style)
        result.put("h3", heading3Style)
        result.put("h4", heading4Style)
        result.put("h5", heading5Style)

        result.put("b1", body1Style)
        result.put("b2", body2Style)
        result.put("b3", body3Style)
        result.put("b4", body4Style)
        result.put("b5", body5Style)

        return result
    }

    /**
     * "font_family" must match the name AppFontProvider.create registers ("zallavo").
     */
    private val heading1Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 24)
        put("font_size_unit", "sp")
        // The four font_weight values used across the presets, bold, regular, light and medium,
        // correspond to the four getters of AppFontProvider.
        put("font_weight", "bold")
        put("letter_spacing", 0)
        put("line_height", 28)
        // The key is the literal text "$text", and the backslash escape keeps Kotlin from reading
        // it as string interpolation. Every preset leaves it empty.
        put("\$text", "")
    }

    private val heading2Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 22)
        put("font_size_unit", "sp")
        put("font_weight", "bold")
        put("letter_spacing", 0)
        put("line_height", 26)
        put("\$text", "")
    }

    private val heading3Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 20)
        put("font_size_unit", "sp")
        put("font_weight", "bold")
        put("letter_spacing", 0)
        put("line_height", 24)
        put("\$text", "")
    }

    private val heading4Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 16)
        put("font_size_unit", "sp")
        put("font_weight", "bold")
        put("letter_spacing", 0)
        put("line_height", 20)
        put("\$text", "")
    }

    private val heading5Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 14)
        put("font_size_unit", "sp")
        put("font_weight", "bold")
        put("letter_spacing", 0)
        // Here the line height equals the font size, 14. In every other preset the line height
        // exceeds the font size by 4 to 6; for example, h1 pairs 24 with 28.
        put("line_height", 14)
        put("\$text", "")
    }

    private val body1Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 16)
        put("font_size_unit", "sp")
        put("font_weight", "regular")
        put("letter_spacing", 0)
        put("line_height", 22)
        put("\$text", "")
    }

    private val body2Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 16)
        put("font_size_unit", "sp")
        put("font_weight", "light")
        put("letter_spacing", 0)
        put("line_height", 22)
        put("\$text", "")
    }

    private val body3Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 14)
        put("font_size_unit", "sp")
        put("font_weight", "medium")
        put("letter_spacing", 0)
        put("line_height", 18)
        put("\$text", "")
    }

    private val body4Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 14)
        put("font_size_unit", "sp")
        put("font_weight", "light")
        put("letter_spacing", 0)
        put("line_height", 20)
        put("\$text", "")
    }

    private val body5Style: JSONObject = JSONObject().apply {
        put("type", "text")
        put("font_family", "zallavo")
        put("font_size", 12)
        put("font_size_unit", "sp")
        put("font_weight", "medium")
        put("letter_spacing", 0)
        put("line_height", 16)
        put("\$text", "")
    }
}
