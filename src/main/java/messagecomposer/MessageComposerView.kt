/*
 * Inflates a menu with camera and gallery items and makes both report as buttons to accessibility
 * services. Each click forwards the tapped item's id to a single listener, and a click before any
 * listener is set does nothing.
 */
package messagecomposer

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.resources4.IdRes
import app.resources4.LayoutRes

class MessageComposerView(context: Context) : FrameLayout(context) {

    private val cameraItem: TextView
    private val galleryItem: TextView

    init {
        inflate(context, LayoutRes.zuia_view_attachment_menu, this)
        // requireViewById throws if the layout lacks the id, so construction fails at once.
        cameraItem = requireViewById(IdRes.menu_item_camera)
        galleryItem = requireViewById(IdRes.menu_item_gallery)

        setButtonAccessibility(cameraItem)
        setButtonAccessibility(galleryItem)

        cameraItem.setOnClickListener { onCameraClicked() }
        galleryItem.setOnClickListener { onGalleryClicked() }
    }

    /**
     * Kotlin runs initializers in declaration order, so this gets null after init has run. The
     * click lambdas set in init read it only when clicked, so they see a later value.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    private var gallerySupported = true
    private var cameraSupported = true

    private fun onCameraClicked() {
        onItemClickListener?.invoke(IdRes.menu_item_camera)
    }

    private fun onGalleryClicked() {
        onItemClickListener?.invoke(IdRes.menu_item_gallery)
    }

    private fun setButtonAccessibility(view: View) {
        view.accessibilityDelegate = ButtonAccessibilityDelegate()
    }

    fun setCameraSupported(cameraSupported: Boolean) {
        this.cameraSupported = cameraSupported
        // With GONE, a hidden item takes no space in the layout.
        cameraItem.visibility = if (cameraSupported) View.VISIBLE else View.GONE
    }

    fun setGallerySupported(gallerySupported: Boolean) {
        this.gallerySupported = gallerySupported
        galleryItem.visibility = if (gallerySupported) View.VISIBLE else View.GONE
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        this.onItemClickListener = listener
    }

    // Makes accessibility services announce the menu items as buttons.
    class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfo
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Runs after super, so the default node setup stays and only the class name is
            // replaced.
            info.className = Button::class.java.name
        }
    }
}
