/*
 * Shows one image under a conversation header, driven by an immutable ImageViewerRendering that
 * callers transform through render. Each render call replaces the stored rendering and re-renders
 * the header with the current toolbar and status bar colours and back action. It then shows the
 * uri's image, either straight from the image loader's memory cache or through an enqueued
 * request. The handle of that request is kept so that a later cache hit, or detaching from the
 * window, can cancel it.
 */
package app.imageviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StyleRes
import com.zallavo.wallet.R
import app.resources4.Renderer as ViewRenderer
import app.ui.util.ImageLoaderHolder
import coil.memory.MemoryCache
import coil.request.Disposable
import app.request.ImageRequest
import conversation.header.ConversationHeaderRendering
import zendesk.ui.android.conversation.header.ConversationHeaderView

class ImageViewerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    @StyleRes defStyleRes: Int = 0
  ) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), ViewRenderer<ImageViewerRendering> {
  
    /**
     * Handle of the last enqueued load; it is disposed on a cache hit and on detach.
     */
    private var disposable: Disposable? = null
  
    private var rendering: ImageViewerRendering = ImageViewerRendering()
  
      /**
       * The lambda reads the rendering field when it runs, so the header gets the colours and back
       * action from the latest render call, not from the rendering that existed when the lambda
       * was created.
       */
      private val renderer: (ConversationHeaderRendering) -> ConversationHeaderRendering = {
        it.toBuilder().updateState {
          copy(backgroundColor = rendering.state.toolbarColor, statusBarColor = rendering.state.statusBarColor)
        }.setOnBackButtonClicked {
          rendering.onBackButtonClicked()
        }.build()
      }
    private val headerView: ConversationHeaderView

    private val imageView: ImageView

    init {
        // The overlay is applied before inflation so that the header inflated from the layout
        // resolves its theme attributes against it.
        context.theme.applyStyle(R.style.ThemeOverlay_ZendeskComponents_ConversationHeader, false)
  
        View.inflate(context, R.layout.zuia_view_image_viewer, this)
  
        headerView = findViewById(R.id.zuia_header_view)
  
        imageView = findViewById(R.id.zuia_image_view)

        // Renders the default rendering once so that the header is configured before any caller
        // update arrives.
        render { it }
    }

    override fun render(renderingUpdate: (ImageViewerRendering) -> ImageViewerRendering) {
  
        rendering = renderingUpdate(rendering)
  
        headerView.render(renderer)

        val uri = rendering.state.uri
        // A null uri leaves the image view as it is.
        if (uri != null) {

          val imageLoader = ImageLoaderHolder.getImageLoader(context)

          val cache = imageLoader.memoryCache

          // Check whether the image to be displayed is already in the memory cache.
          val imageInMemory = cache?.get(MemoryCache.Key(uri))?.bitmap

          // A cache hit is shown synchronously after any pending load is cancelled, and no
          // request is enqueued.
          if (imageInMemory != null) {
            disposable?.dispose()
            imageView.setImageBitmap(imageInMemory)
          } else {
            // If the image was not found in the memory cache it is loaded asynchronously
            // into the image view.
            disposable = imageLoader.enqueue(ImageRequest.Builder(context).data(uri)
                .memoryCacheKey(MemoryCache.Key(uri))
                .target(imageView)
                .build())
          }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
