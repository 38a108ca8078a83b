/*
 * Describes how a messages divider looks: its text, line colour, text colour and text style, where
 * null means not set. The builder and the factories set only colours and style, so the text stays
 * empty unless copy is used.
 */
package app.messages.divider

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import app.resources4.ColorIds
import com.google.android.material.R.style as ColorTheme
import app.chat.items.ThemeColors

data class MessagesDividerState(
    val text: String = "",
    @ColorInt val dividerColor: Int? = null,
    @ColorInt val textColor: Int? = null,
    @StyleRes val textStyle: Int? = null,
) {
    class Builder {
        private var state: MessagesDividerState = MessagesDividerState()

        fun setDividerColor(@ColorInt dividerColor: Int): Builder = apply {
            state = state.copy(dividerColor = dividerColor)
        }

        fun setTextColor(@ColorInt textColor: Int): Builder = apply {
            state = state.copy(textColor = textColor)
        }

        fun setTextStyle(@StyleRes textStyle: Int): Builder = apply {
            state = state.copy(textStyle = textStyle)
        }

        fun build(): MessagesDividerState = state
    }

    companion object {
        /**
         * Uses one colour for both the line and the text, with the Material Body2 text style.
         */
        fun create(@ColorInt dividerColor: Int): MessagesDividerState {
            return MessagesDividerState.Builder()
                .setTextStyle(ColorTheme.TextAppearance_MaterialComponents_Body2)
                .setDividerColor(dividerColor)
                .setTextColor(dividerColor)
                .build()
        }

        /**
         * Makes a caption-styled divider with a transparent line and text in the on-background
         * colour at 65% alpha.
         */
        fun createCaption(context: Context): MessagesDividerState {
            return MessagesDividerState.Builder()
                .setTextStyle(ColorTheme.TextAppearance_MaterialComponents_Caption)
                .setDividerColor(ContextCompat.getColor(context, ColorIds.zuia_color_transparent))
                .setTextColor(ThemeColors.withAlpha(ContextCompat.getColor(context, ColorIds.colorOnBackground), 0.65f))
                .build()
        }
    }
}
