package navigation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.events.NamedItem

/**
 * A place the app can navigate to: a fragment, a dialog or another activity. The navigator asks
 * for an intent first; a screen without one is shown as its fragment.
 */
abstract class Screen : NamedItem() {

    /** The tag the screen's fragment is added under: the screen's name. */
    open val tag: String get() = name

    open fun createFragment(): Fragment? = createDialog()

    open fun createDialog(): DialogFragment? = null

    open fun createIntent(context: Context): Intent? = null
}
