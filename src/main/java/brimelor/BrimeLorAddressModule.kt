/*
 * Registers the Koin definitions for the address screen. One unqualified factory builds the
 * presenter from a state passed as the first parameter. One factory under the "BrimeLorAddress"
 * qualifier builds a generic Presenter from a state saver and the InputMethodManager. The saver
 * delegates to the mapper extensions, so saving and restoring the state both go through the
 * parcelable form. Neither definition resolves until `module` is loaded into Koin.
 */
package brimelor

import android.view.inputmethod.InputMethodManager
import valrefen.di.ValreFenStore
import valrefen.mvi.ValreFenAction as BrimeLorAddressAction
import valrefen.mvi.ValreFenEvent as BrimeLorAddressNavigation
import valrefen.mvi.ValreFenState as BrimeLorAddressState
import com.zallavo.presentation.fragments.cardplasticacceptaddress.BrimeLorAddressStateParcelable
import mvi.Presenter
import mvi.StateHolder as StateSaver
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object BrimeLorAddressModule {
    /**
     * Only the delegate definition is registered with this qualifier. The presenter definition has
     * none.
     */
    val qualifier = named(name = "BrimeLorAddress")

    val module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        // Unqualified definition. Callers must pass the screen state as the first parameter. It is
        // handed on as the parameter of the ValreFenStore lookup.
        module.factory { parametersHolder ->
            val state = parametersHolder.elementAt<BrimeLorAddressState>(
                0,
                BrimeLorAddressState::class
            )
            // Because this is a factory, each resolution builds a new presenter and repeats the
            // store lookup with the given state.
            BrimeLorAddressPresenter(
                router = get(),
                store = get<ValreFenStore> { parametersOf(state) }
            )
        }

        module.factory(qualifier) {
            // Koin resolves the InputMethodManager, and this lookup fails if no definition for it
            // is loaded.
            createDelegate(get())
        }
    }

    /**
     * The last type argument ties this delegate to BrimeLorAddressPresenter.
     */
    private fun createDelegate(
        inputMethodManager: InputMethodManager
    ): Presenter<BrimeLorAddressState, BrimeLorAddressAction, app.mvi.Event, BrimeLorAddressNavigation, BrimeLorAddressStateParcelable, BrimeLorAddressPresenter> =
        Presenter(createStateSaver(), inputMethodManager)

    // Converts the screen state to and from its parcelable form.
    private fun createStateSaver() =
        object : StateSaver<BrimeLorAddressState, BrimeLorAddressStateParcelable>() {
            override fun toParcelable(state: BrimeLorAddressState): BrimeLorAddressStateParcelable =
                state.toParcelable()

            override fun fromParcelable(parcelable: BrimeLorAddressStateParcelable): BrimeLorAddressState =
                parcelable.toState()
        }
}
