/*
 * Registers the Koin definitions for the external card input screen. An unqualified factory builds
 * ExternalCardInputPresenter from a CardScreenStore and an AppComponent taken from the container.
 * A factory under the "ExternalCardInputFragment" qualifier builds a Presenter from the
 * InputMethodManager and a fresh ExternalCardStateMapper. Both are factories, so every lookup
 * creates a new instance.
 */
package app.externalcard.di

import android.view.inputmethod.InputMethodManager
import app.receiver.state.ReceiverCardStateOld
import app.di7.AppComponent
import app.screen2.CardScreenStore
import app.transfer3.CardInputAction
import app.screen3.CardScreenEvent
import app.screen3.CardScreenNavigation
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardStateParcelableOld
import com.zallavo.presentation.fragments.c2c.receiver.toReceiverCardState
import com.zallavo.presentation.fragments.c2c.receiver.toReceiverCardStateParcelableOld
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object ExternalCardInputModule {
    /**
     * Lookups for the Presenter must pass this qualifier, because the presenter is registered
     * without one.
     */
    val qualifier = named("ExternalCardInputFragment")


    val module = module { defineBeans() }

    private fun Module.defineBeans() {
        // The injected parameters are ignored; both constructor arguments are resolved by type
        // from the container.
        factory { params -> createPresenter(get(), get()) }
        factory(qualifier) { params ->
            createInputViewModel(
                get()
            )
        }
    }

    private fun createPresenter(
        store: CardScreenStore,
        router: AppComponent
    ): ExternalCardInputPresenter {
        return ExternalCardInputPresenter(store, router)
    }

    private fun createInputViewModel(inputMethodManager: InputMethodManager): Presenter<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent, ReceiverCardStateParcelableOld, ExternalCardInputPresenter> {
        return createViewModelFactory(inputMethodManager)
    }

    /**
     * Each Presenter gets its own mapper, so no state conversion is shared between screens.
     */
    private fun createViewModelFactory(inputMethodManager: InputMethodManager): Presenter<ReceiverCardStateOld, CardInputAction, CardScreenNavigation, CardScreenEvent, ReceiverCardStateParcelableOld, ExternalCardInputPresenter> {
        val stateMapper = createStateMapper()
        return Presenter(
            stateMapper,
            inputMethodManager
        )
    }

    private fun createStateMapper(): ExternalCardStateMapper {
        return ExternalCardStateMapper()
    }

    /**
     * Lets ReceiverCardStateOld be saved and restored through its parcelable form by delegating
     * each direction to the matching extension function.
     */
    class ExternalCardStateMapper :
        StateHolder<ReceiverCardStateOld, ReceiverCardStateParcelableOld>() {
        override fun toParcelable(state: ReceiverCardStateOld): ReceiverCardStateParcelableOld =
            state.toReceiverCardStateParcelableOld()

        override fun fromParcelable(parcelable: ReceiverCardStateParcelableOld): ReceiverCardStateOld =
            parcelable.toReceiverCardState()
    }
}
