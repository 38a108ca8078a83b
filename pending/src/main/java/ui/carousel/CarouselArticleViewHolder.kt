/*
 * Binds one carousel item cell to a card view: it tints the card's background, fills title and
 * description, rebuilds a button per action and loads an optional image. Callers get an instance
 * only through the Factory's create, which inflates the layout and hands over the ImageLoader kept
 * for image requests. Each bind resets the button container and disposes the previous image
 * request before deciding again, so the same holder can be bound to one cell after another. Colors
 * all come from the CarouselRendering passed to bind, while the cell supplies the content.
 */
package ui.carousel

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.loader.ImageLoader
import app.request.ImageRequest
import app.request.ImageRequestDisposable
import com.zallavo.wallet.R
import app.ui.util.DimensionUtils
import app.ui.util.withAlpha
import kotlin.math.roundToInt
import zendesk.ui.android.common.button.ButtonView

/**
 * The constructor is private, so instances come only from Factory.create.
 */
public class CarouselArticleViewHolder private constructor(
    private val rootView: View,
    private val imageLoader: ImageLoader,
) : CarouselViewHolder(rootView) {

    private val containerLayout: LinearLayout = rootView.findViewById(R.id.zuia_carousel_list_item_container)
    private val titleView: TextView = rootView.findViewById(R.id.zuia_carousel_list_item_title)
    private val descriptionView: TextView = rootView.findViewById(R.id.zuia_carousel_list_item_description)
    private val imageView: ImageView = rootView.findViewById(R.id.zuia_carousel_list_item_image)
    private val articleButtonContainer: LinearLayout = rootView.findViewById(R.id.zuia_carousel_list_item_article_button_container)

    /**
     * Handle of the image request started by the latest bind, or null when none has been started
     * yet.
     */
    private var imageDisposable: ImageRequestDisposable? = null

    public fun bind(
        rendering: CarouselRendering,
        cellData: CarouselCell.ItemCell,
    ) {
        // The safe cast means a background that is not a GradientDrawable is left unstyled instead
        // of throwing; mutate keeps the color and stroke changes from reaching other views that
        // share the same drawable state.
        val callout = containerLayout.background as? GradientDrawable
        callout?.mutate()
        callout?.setColor(rendering.backgroundColor)
        // Stroke width is the dimension resource rounded to whole pixels, and its color is the
        // text color passed to withAlpha with 0.12f.
        callout?.setStroke(
            containerLayout.resources.getDimension(R.dimen.zuia_inner_stroke_width).roundToInt(),
            withAlpha(rendering.textColor, 0.12f)
        )

        titleView.text = cellData.title
        descriptionView.text = cellData.description
        titleView.setTextColor(rendering.textColor)
        descriptionView.setTextColor(rendering.textColor)

        // Without clearing, buttons from an earlier bind would stay and the new ones would be
        // appended below them.
        articleButtonContainer.removeAllViews()
        cellData.actions.forEach { action ->
            if (action is CarouselAction.TextAction) {
                // Text actions use their own color pair and are built with isEnabled false, so
                // their buttons are not clickable; link and button actions share the regular
                // button colors and stay clickable.
                addButton(
                    action,
                    rendering.textActionTextColor,
                    rendering.textActionBackgroundColor,
                    isEnabled = false
                )
            } else {
                addButton(
                    action,
                    rendering.buttonTextColor,
                    rendering.buttonBackgroundColor,
                )
            }
        }

        // The earlier request is disposed whether or not this cell has an image, so a hidden image
        // view gets no new request.
        imageDisposable?.dispose()
        // Both checks must pass: "image/png" with a URL shows the view, while "video/mp4", a null
        // type or a null URL hides it.
        if (cellData.mediaUrl != null && cellData.mediaType?.startsWith("image") == true) {
            imageView.visibility = View.VISIBLE
            val imageRequest = ImageRequest.Builder(itemView.context)
                .data(cellData.mediaUrl)
                .target(imageView)
                .build()
            // Kept so the next bind can dispose this request.
            imageDisposable = imageLoader.loadImage(imageRequest)
        } else {
            imageView.visibility = View.GONE
        }
    }

    private fun addButton(action: CarouselAction, textColor: Int, backgroundColor: Int, isEnabled: Boolean = true) {
        val buttonView = ButtonView(itemView.context).apply {
            id = R.id.zuia_button
            c { rendering ->
                rendering.toBuilder()
                    .onButtonClicked { action.onClick(action) }
                    .state {
                        // isEnabled becomes isClickable, which is how text actions end up
                        // non-clickable.
                        it.copy(
                            text = action.label,
                            backgroundColor = backgroundColor,
                            textColor = textColor,
                            isClickable = isEnabled
                        )
                    }
                    .build()
            }
        }

        val width = LinearLayout.LayoutParams.MATCH_PARENT
        val height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Each button fills the container's width, with 2 dp above and 10 dp below it.
        val layoutParams = LinearLayout.LayoutParams(width, height).apply {
            // The resolved cell radius is not applied to the button.
            DimensionUtils.readDimensionPixelSize(rootView.context, intArrayOf(R.attr.messageCellRadiusSize))
            setMargins(0, DimensionUtils.dpToPx(2), 0, DimensionUtils.dpToPx(10))
        }
        articleButtonContainer.addView(buttonView, layoutParams)
    }

    companion object Factory {
        public fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            imageLoader: ImageLoader,
        ): CarouselArticleViewHolder {
            // attachToRoot is false, so parent only supplies layout parameters and the view is not
            // added to it here.
            val rootView = layoutInflater.inflate(R.layout.zuia_view_carousel_item_article, parent, false)
            return CarouselArticleViewHolder(rootView, imageLoader)
        }
    }
}
