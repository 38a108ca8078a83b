/*
 * Koin wiring for the profile root screen. An unqualified factory builds ProfileRootPresenter,
 * resolving the router, store, string provider and language provider from the container. A factory
 * under the ProfileRootV2 qualifier builds the generic Presenter, using a state mapper and the
 * InputMethodManager.
 */
package profile.root

import android.view.inputmethod.InputMethodManager
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateImpl
import com.zallavo.presentation.fragments.profileroot.ProfileRootStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ProfileRootModule {

    /**
     * Distinguishes this screen's generic Presenter definition from other Presenter definitions
     * resolved by name.
     */
    val qualifier = named("ProfileRootV2")

    val module = module {

        factory {
            ProfileRootPresenter(
                router = get(),
                store = get(),
                stringProvider = get(),
                appLanguageProvider = get(),
            )
        }

        factory(qualifier) {
            val stateMapper = ProfileRootStateMapper()

            val inputMethodManager: InputMethodManager = get()

            Presenter<ProfileRootStateImpl, ProfileRootAction, ProfileEvent, ProfileNavigation, ProfileRootStateParcelable, ProfileRootPresenter>(
                stateMapper,
                inputMethodManager,
            )
        }
    }

    /**
     * Delegates to the extension functions in ProfileRootStateMapper.kt, which carry no state
     * data. Saving always yields the same parcelable object, and restoring always yields a fresh
     * default ProfileRootStateImpl.
     */
    class ProfileRootStateMapper : StateHolder<ProfileRootStateImpl, ProfileRootStateParcelable>() {

        override fun toParcelable(state: ProfileRootStateImpl): ProfileRootStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: ProfileRootStateParcelable): ProfileRootStateImpl {
            return parcelable.fromParcelable()
        }
    }
}
