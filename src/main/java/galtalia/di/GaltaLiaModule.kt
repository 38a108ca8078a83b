/*
 * Registers Koin factories for the GaltaLia screen. The first builds a GaltaLiaStore from a
 * SettingsStore resolved with the caller's initial state. The second builds a qualified Presenter
 * that pairs a parcelable state mapper with the InputMethodManager. The mapper converts state to
 * GaltaLiaParcelable and back through the extension functions in this package.
 */
package galtalia.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import settings.GaltaLiaState

object GaltaLiaModule {

    /**
     * The presenter is registered only under this name, so resolving it needs this qualifier.
     */
    val qualifier: StringQualifier = named("GaltaLia")

    val module = module {
        // The initial state is passed as the first parameter and forwarded to the store
        factory { (state: GaltaLiaState) -> GaltaLiaStore(get { parametersOf(state) }) }

        factory(qualifier) { createPresenter(get()) }
    }

    private fun createPresenter(inputMethodManager: InputMethodManager) : Presenter<GaltaLiaState, Any, app.mvi.Event, Any, GaltaLiaParcelable, GaltaLiaStore> {
        return Presenter(createStateHolder(), inputMethodManager)
    }

    /**
     * Returns a fresh mapper on each presenter resolution, so no mapper is shared between
     * presenters.
     */
    private fun createStateHolder() = GaltaLiaParcelableMapper()

    /**
     * Round-trips state through GaltaLiaParcelable using the mapper extensions in this
     * package.
     */
    private class GaltaLiaParcelableMapper: StateHolder<GaltaLiaState, GaltaLiaParcelable>() {

        override fun toParcelable(state: GaltaLiaState): GaltaLiaParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: GaltaLiaParcelable): GaltaLiaState {
            return parcelable.toState()
        }
    }
}
