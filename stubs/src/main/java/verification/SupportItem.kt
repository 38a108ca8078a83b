// Stand-in (stubs/): the identity-verification SDK's support item is not served by the registry.
// Only the members the app calls.
package verification

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes

/** One way to reach support, listed on the SDK's screens: its texts, its kind, its address and icon. */
class SupportItem(
    @StringRes val title: Int,
    @StringRes val description: Int,
    val type: Type,
    val value: String,
    val icon: Drawable?,
) {
    enum class Type { Email }
}
