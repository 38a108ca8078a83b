package sdk.callbacks

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The host's icons for the verification SDK's screens, looked up by image name; null when the host
 * has none for a name.
 */
interface IconProvider {

    fun getDrawable(context: Context, name: String): Drawable?

    /** An icon of a list row (for example "IdentityType/<docId>"). */
    fun getIcon(context: Context, name: String): Drawable? = getDrawable(context, name)

    /** The images of the SDK's result screens. */
    enum class Type(val imageName: String) {
        FAILURE("Failure"),
    }

    /** The icons of the SDK's camera screens. */
    enum class Icon(private val imageName: String) {
        TORCH_OFF("TorchOff");

        fun getImageName(): String = imageName
    }
}
