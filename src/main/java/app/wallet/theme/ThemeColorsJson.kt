/*
 * Builds a JSON description of the app's color palette, with one object for the light theme and
 * one for the dark theme. Each palette reads 21 color resources through ContextCompat and writes
 * each one as "#" followed by its ARGB value in hex. The palettes are built from string templates
 * and then parsed into JSONObjects. buildThemeJson is the only public entry, and it rebuilds both
 * palettes from resources on every call. Nothing is stored between calls.
 */
package app.wallet.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.zallavo.wallet.R.color as ColorResources
import org.json.JSONObject

/**
 * The opt-in is needed because Int.toHexString is marked as an experimental stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
internal object ThemeColorsJson {

    /**
     * toHexString writes all eight lowercase hex digits of the ARGB int, alpha first. For example,
     * opaque white, the int -1, becomes "#ffffffff", and a color with alpha zero still keeps its
     * leading "00". Each value is built from the _day resource with the same suffix as its key.
     */
    private fun lightColorsJson(context: Context): JSONObject = JSONObject(
        """
        {
            "primary": "#${ContextCompat.getColor(context, ColorResources.ui_primary_day).toHexString()}",
            "black_pearl": "#${ContextCompat.getColor(context, ColorResources.ui_black_pearl_day).toHexString()}",
            "white": "#${ContextCompat.getColor(context, ColorResources.ui_white_day).toHexString()}",
            "white_bg": "#${ContextCompat.getColor(context, ColorResources.ui_white_bg_day).toHexString()}",
            "primary_light": "#${ContextCompat.getColor(context, ColorResources.ui_primary_light_day).toHexString()}",
            "primary_secondary": "#${ContextCompat.getColor(context, ColorResources.ui_primary_secondary_day).toHexString()}",
            "gray_chateau": "#${ContextCompat.getColor(context, ColorResources.ui_gray_chateau_day).toHexString()}",
            "black_coral": "#${ContextCompat.getColor(context, ColorResources.ui_black_coral_day).toHexString()}",
            "gray_pearl_sand": "#${ContextCompat.getColor(context, ColorResources.ui_gray_pearl_sand_day).toHexString()}",
            "silver_sand": "#${ContextCompat.getColor(context, ColorResources.ui_silver_sand_day).toHexString()}",
            "gainsboro": "#${ContextCompat.getColor(context, ColorResources.ui_gainsboro_day).toHexString()}",
            "cultured": "#${ContextCompat.getColor(context, ColorResources.ui_cultured_day).toHexString()}",
            "solitude": "#${ContextCompat.getColor(context, ColorResources.ui_solitude_day).toHexString()}",
            "error_dark": "#${ContextCompat.getColor(context, ColorResources.ui_error_dark_day).toHexString()}",
            "error_light": "#${ContextCompat.getColor(context, ColorResources.ui_error_light_day).toHexString()}",
            "red": "#${ContextCompat.getColor(context, ColorResources.ui_red_day).toHexString()}",
            "divider": "#${ContextCompat.getColor(context, ColorResources.ui_divider_day).toHexString()}",
            "light_blue_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_blue_bg_day).toHexString()}",
            "light_yellow_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_yellow_bg_day).toHexString()}",
            "light_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_bg_day).toHexString()}",
            "solitude_bg": "#${ContextCompat.getColor(context, ColorResources.ui_solitude_bg_day).toHexString()}"
        }
        """.trimIndent()
    )

    /**
     * Uses the same 21 keys in the same order as lightColorsJson but reads the _night resources. A
     * key added to one palette has to be added to the other to keep them matching.
     */
    private fun nightColorsJson(context: Context): JSONObject = JSONObject(
        """
        {
            "primary": "#${ContextCompat.getColor(context, ColorResources.ui_primary_night).toHexString()}",
            "black_pearl": "#${ContextCompat.getColor(context, ColorResources.ui_black_pearl_night).toHexString()}",
            "white": "#${ContextCompat.getColor(context, ColorResources.ui_white_night).toHexString()}",
            "white_bg": "#${ContextCompat.getColor(context, ColorResources.ui_white_bg_night).toHexString()}",
            "primary_light": "#${ContextCompat.getColor(context, ColorResources.ui_primary_light_night).toHexString()}",
            "primary_secondary": "#${ContextCompat.getColor(context, ColorResources.ui_primary_secondary_night).toHexString()}",
            "gray_chateau": "#${ContextCompat.getColor(context, ColorResources.ui_gray_chateau_night).toHexString()}",
            "black_coral": "#${ContextCompat.getColor(context, ColorResources.ui_black_coral_night).toHexString()}",
            "gray_pearl_sand": "#${ContextCompat.getColor(context, ColorResources.ui_gray_pearl_sand_night).toHexString()}",
            "silver_sand": "#${ContextCompat.getColor(context, ColorResources.ui_silver_sand_night).toHexString()}",
            "gainsboro": "#${ContextCompat.getColor(context, ColorResources.ui_gainsboro_night).toHexString()}",
            "cultured": "#${ContextCompat.getColor(context, ColorResources.ui_cultured_night).toHexString()}",
            "solitude": "#${ContextCompat.getColor(context, ColorResources.ui_solitude_night).toHexString()}",
            "error_dark": "#${ContextCompat.getColor(context, ColorResources.ui_error_dark_night).toHexString()}",
            "error_light": "#${ContextCompat.getColor(context, ColorResources.ui_error_light_night).toHexString()}",
            "red": "#${ContextCompat.getColor(context, ColorResources.ui_red_night).toHexString()}",
            "divider": "#${ContextCompat.getColor(context, ColorResources.ui_divider_night).toHexString()}",
            "light_blue_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_blue_bg_night).toHexString()}",
            "light_yellow_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_yellow_bg_night).toHexString()}",
            "light_bg": "#${ContextCompat.getColor(context, ColorResources.ui_light_bg_night).toHexString()}",
            "solitude_bg": "#${ContextCompat.getColor(context, ColorResources.ui_solitude_bg_night).toHexString()}"
        }
        """.trimIndent()
    )

    /**
     * Both palettes come from resources with separate names, so one call yields both, whichever
     * theme is active. The JSONObject constructors throw JSONException if the template text does
     * not parse.
     */
    fun buildThemeJson(context: Context): JSONObject {
        return JSONObject().apply {
            // The night palette is stored under the key "dark", not "night".
            put("light", lightColorsJson(context))
            put("dark", nightColorsJson(context))
        }
    }
}
