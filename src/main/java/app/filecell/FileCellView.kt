/*
 * Shows a file's name, formatted size and icon in a clickable cell, driven by FileCellRendering.
 * Each render call applies an update function to the stored rendering and then pushes every
 * FileState field into the inflated views. Optional colors and the background are applied only
 * when they are set.
 */
package app.filecell

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zallavo.wallet.R
import app.resources4.Renderer as RenderingView
import app.ui.util.debounceClick
import app.ui.util.resolveThemeColor
import kotlin.jvm.JvmOverloads

class FileCellView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttrs: Int =
                0, defStyleRes: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttrs, defStyleRes), RenderingView<FileCellRendering> {
    /**
     * The current rendering
     */
    private var rendering: FileCellRendering = FileCellRendering()

    /**
     * The image view that represents the icon of a file type.
     */
    private val fileIcon: ImageView

    /**
     * The text view that displays the local file name.
     */
    private val fileNameView: TextView

    /**
     * The text view that holds the file size data.
     */
    private val fileSizeView: TextView

    init {
        context.theme
                .applyStyle(R.style.ThemeOverlay_ZendeskComponents_TextCellStyle, /* force */ false)
        View.inflate(context, R.layout.zuia_view_file_cell, this)
        layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val horizontalPadding =
                context.resources.getDimensionPixelSize(R.dimen.zuia_horizontal_message_padding)
        val verticalPadding =
                context.resources.getDimensionPixelSize(R.dimen.zuia_vertical_message_padding)
        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        isClickable = true
        isFocusable = true

        fileIcon = requireViewById<ImageView>(R.id.zuia_file_icon)
        fileNameView = requireViewById<TextView>(R.id.zuia_file_name)
        fileSizeView = requireViewById<TextView>(R.id.zuia_file_size)

        // Pushes the default rendering into the views so a fresh cell shows empty text and the
        // theme text color.
        render { it }
    }

    override fun render(renderingUpdate: (FileCellRendering) -> FileCellRendering) {
        rendering = renderingUpdate(rendering)

        fileNameView.text = rendering.state.fileName
        fileSizeView.text = formatSize(rendering.state.fileSize)

        rendering.state.backgroundDrawable?.let { background ->
            setBackgroundResource(background)
        }

        // The tint goes onto whatever background is current, including one set just above. Without
        // any background, backgroundColor has no effect.
        background?.let {
            rendering.state.backgroundColor?.let { backgroundColor ->
                it.setTint(backgroundColor)
            }
        }

        val textColor = rendering.state.textColor ?: resolveThemeColor(context, android.R.attr.textColor)
        fileNameView.setTextColor(textColor)
        fileSizeView.setTextColor(textColor)

        // A null iconColor leaves any earlier color filter in place, because nothing clears it.
        rendering.state.iconColor?.let {
            fileIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
        }

        // The listener reads the rendering property when clicked, so it always invokes the latest
        // onClick.
        setOnClickListener(debounceClick { rendering.onClick() })
    }

    /**
     * From Android O, Formatter uses 1000-based units. Scaling by 1000²/1024² makes it show
     * 1024-based sizes: 1048576 bytes becomes 1000000 and reads as 1.00 MB.
     */
    private fun formatSize(size: Long): String {
        val multipliedSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            size * 1000 * 1000 / 1024 / 1024
        } else {
            size
        }

        return Formatter.formatFileSize(context, multipliedSize)
    }
}
