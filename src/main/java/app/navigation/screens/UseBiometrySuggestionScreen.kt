/*
 * Builds a suggestion fragment over the caller-supplied parent class, with a title, a description
 * and two buttons. All texts are fetched through stringProvider each time a fragment is created.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import biometry.UseBiometrySuggestionState
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import strings.StringProvider

internal class UseBiometrySuggestionScreen(
    private val parent: Class<out Fragment>,
    private val stringProvider: StringProvider,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): Fragment {
        // Both buttons are built from a title with loading set to false, leaving every other
        // setting to the ButtonState defaults. The state fields are passed by name, so their order
        // here does not matter.
        return UseBiometrySuggestionFragment.newInstance(
            UseBiometrySuggestionState(
                description = stringProvider.getString(R.string.use_sensor_confirm),
                title = stringProvider.getString(R.string.use_sensor_text),
                ok = Button.ButtonState(stringProvider.getString(R.string.use_sensor_confirm), loading = false),
                cancel = Button.ButtonState(stringProvider.getString(R.string.use_sensor_skip), loading = false),
            ),
        )
    }
}
