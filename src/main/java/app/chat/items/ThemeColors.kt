/*
 * Holds the chat UI's resolved colour palette as process-wide state. applyTheme fills every field
 * in one pass and returns the same object. It reads hex strings from a ColorTheme, user overrides
 * from ThemeResourceIds, and app colour resources as fallbacks. Until applyTheme runs, each field
 * reads 0, so callers must apply the theme before drawing, and a later call overwrites all fields.
 * withAlpha is a stateless helper for deriving translucent variants.
 */
package app.chat.items

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.messaging.ColorTheme
import app.messaging.ThemeResourceIds
import com.zallavo.wallet.R

object ThemeColors {
    /**
     * Setters are private so only applyTheme can change the palette; a value of 0 means the theme
     * has not been applied yet.
     */
    var primaryColor = 0
        private set
    var onPrimaryColor = 0
        private set
    var messageColor = 0
        private set
    var onMessageColor = 0
        private set
    var actionColor = 0
        private set
    var onActionColor = 0
        private set
    var inboundMessageColor = 0
        private set
    var systemMessageColor = 0
        private set
    var backgroundColor = 0
        private set
    var onBackgroundColor = 0
        private set
    var elevatedColor = 0
        private set
    var notifyColor = 0
        private set
    var successColor = 0
        private set
    var dangerColor = 0
        private set
    var onDangerColor = 0
        private set
    var disabledColor = 0
        private set
    var iconColorDefault = 0
        private set
    var actionBackgroundColor = 0
        private set
    var onActionBackgroundColor = 0
        private set
    var defaultColor = 0
        private set

    /** This holder, for callers that keep the theme as a value. */
    val instance: ThemeColors
        get() = this

    /**
     * For each colour except primary, message and action, enableColoursFromSettings chooses
     * whether the theme string is parsed or the bundled resource is used directly. Those three
     * always try the theme string, so the flag does not affect them.
     */
    fun applyTheme(enableColoursFromSettings: Boolean, context: Context, colorTheme: ColorTheme, userColors: ThemeResourceIds): ThemeColors {

        // Primary, message and action colours are always parsed from the theme;
        // user colours, when set, take precedence over the "on" colours
        primaryColor = resolveColor(true,context, colorTheme.primaryColor, R.color.zma_color_primary)
        // A non-null user override is used directly and skips parsing; only when it is null is the
        // theme or resource value resolved.
        onPrimaryColor =
            userColors.onPrimary ?: resolveColor(enableColoursFromSettings, context, colorTheme.onPrimaryColor, R.color.zma_color_on_primary)
        messageColor = resolveColor(true,context, colorTheme.messageColor, R.color.zma_color_message)
        onMessageColor =
            userColors.onMessage ?: resolveColor(enableColoursFromSettings, context, colorTheme.onMessageColor, R.color.zma_color_on_message)
        actionColor = resolveColor(true,context, colorTheme.actionColor, R.color.zma_color_action)
        onActionColor =
            userColors.onAction ?: resolveColor(enableColoursFromSettings,context, colorTheme.onActionColor, R.color.zma_color_on_action)
        // From here on there is no user override, so these colours depend only on the flag and the
        // theme strings.
        notifyColor = resolveColor(enableColoursFromSettings, context, colorTheme.notifyColor, R.color.zma_color_notify)
        iconColorDefault = resolveColor(enableColoursFromSettings, context, colorTheme.iconColor, R.color.zma_color_icon_color_default)
        backgroundColor = resolveColor(enableColoursFromSettings, context, colorTheme.backgroundColor, R.color.zma_color_background)
        onBackgroundColor = resolveColor(enableColoursFromSettings, context, colorTheme.onBackgroundColor, R.color.zma_color_on_background)
        inboundMessageColor = resolveColor(enableColoursFromSettings, context, colorTheme.inboundMessageColor, R.color.zma_color_inbound_message)
        systemMessageColor = resolveColor(enableColoursFromSettings, context, colorTheme.systemMessageColor, R.color.zma_color_system_message)
        elevatedColor = resolveColor(enableColoursFromSettings, context, colorTheme.elevatedColor, R.color.zma_color_elevated)
        successColor = resolveColor(enableColoursFromSettings, context, colorTheme.successColor, R.color.zma_color_success)
        dangerColor = resolveColor(enableColoursFromSettings, context, colorTheme.dangerColor, R.color.zma_color_danger)
        onDangerColor = resolveColor(enableColoursFromSettings, context, colorTheme.onDangerColor, R.color.zma_color_on_danger)
        disabledColor = resolveColor(enableColoursFromSettings, context, colorTheme.disabledColor, R.color.zma_color_disabled)
        actionBackgroundColor =
            resolveColor(enableColoursFromSettings, context, colorTheme.actionBackgroundColor, R.color.zma_color_action_background)
        onActionBackgroundColor =
            resolveColor(enableColoursFromSettings, context, colorTheme.onActionBackgroundColor, R.color.zma_color_on_action_background)


        return this
    }


    /**
     * Returns a packed ARGB int. With isEnabled true, it parses colorCode through
     * Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB". With false, it reads
     * the default colour resource. If parseColor rejects colorCode with either caught exception,
     * the resource colour is returned instead, so one malformed theme string falls back rather
     * than aborting applyTheme.
     */
    private fun resolveColor(isEnabled: Boolean, context: Context, colorCode: String, default: Int): Int {
        return try {
            when (isEnabled) {
                true -> Color.parseColor(colorCode)
                false -> ContextCompat.getColor(context, default)
            }
        } catch (e: IllegalArgumentException) {
            ContextCompat.getColor(context, default)
        } catch (e: StringIndexOutOfBoundsException) {
            ContextCompat.getColor(context, default)
        }

    }

    /** color with its alpha set to alpha (0 to 1) of full opacity; for example 0.65f gives 0xA5. */
    fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
