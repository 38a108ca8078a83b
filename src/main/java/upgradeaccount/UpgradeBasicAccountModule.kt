/*
 * Registers the upgrade screen with Koin. The view model is built fresh on every request from two
 * injected dependencies. The presenter is registered under a named qualifier, so it resolves apart
 * from other presenter bindings. The presenter's state mapper works over an empty state, so no
 * screen state is saved or restored.
 */
package upgradeaccount

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import state.EmptyState
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object UpgradeBasicAccountModule {

    val qualifier: StringQualifier = named("UpgradeBasicAccount")

    val module: Module = module {
        factory { UpgradeViewModel(get(), get()) }
        factory(qualifier) { createPresenter(get()) }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, UpgradeViewModel> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun createStateMapper(): StateMapper = StateMapper()

    /**
     * Both directions are constant: any state maps to the shared empty parcelable, and any
     * parcelable maps back to EmptyState.
     */
    class StateMapper internal constructor() : StateHolder<EmptyState, EmptyParcelable>() {

        override fun toParcelable(state: EmptyState): EmptyParcelable = EmptyParcelable.instance

        override fun fromParcelable(parcelable: EmptyParcelable): EmptyState = EmptyState
    }
}
