/*
 * Declares the Koin bindings for the notification screen: an unqualified factory for the presenter
 * and a qualified factory for a Presenter store. Both are factories, so every request builds a new
 * instance. The presenter's initial state store is resolved with the same state passed on as a
 * parameter. The store converts state through DalviRelStateConverter.
 */
package app.dalvirel.di

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.invitepaymentnotification.DalviRelNotificationParcelable
import invite.payment.DalviRelNotificationState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object DalviRelNotificationModule {

    val qualifier = named("DalviRelNotification")

    val module: Module = module { defineModule() }

    private fun Module.defineModule() {
        // Here it is the ParametersHolder supplied by whoever requests the presenter.
        factory { providePresenter(it) }

        factory(qualifier) {
            provideStore()
        }
    }

    private fun Scope.providePresenter(params: ParametersHolder): DalviRelPresenter {
        // Callers must pass the DalviRelNotificationState as the first parameter; a missing or
        // differently typed value fails resolution here.
        val (state: DalviRelNotificationState) = params
        return DalviRelPresenter(
            router = get(),
            initialStateStore = get { createParametersHolder(state) },
            stringProvider = get(),
        )
    }

    private fun createParametersHolder(state: DalviRelNotificationState): ParametersHolder {
        return parametersOf(state)
    }

    private fun Scope.provideStore(): Presenter<DalviRelNotificationState, Any, app.mvi.Event, Any, DalviRelNotificationParcelable, DalviRelPresenter> {
        return createStore(get())
    }

    private fun createStore(inputMethodManager: InputMethodManager): Presenter<DalviRelNotificationState, Any, app.mvi.Event, Any, DalviRelNotificationParcelable, DalviRelPresenter> {
        return Presenter(createConverter(), inputMethodManager)
    }

    private fun createConverter() = DalviRelStateConverter()

    /**
     * Delegates both directions to the mapping extension functions, so field changes belong there
     * rather than here.
     */
    class DalviRelStateConverter :
        StateHolder<DalviRelNotificationState, DalviRelNotificationParcelable>() {

        override fun fromParcelable(parcelable: DalviRelNotificationParcelable): DalviRelNotificationState {
            return parcelable.toState()
        }

        override fun toParcelable(state: DalviRelNotificationState): DalviRelNotificationParcelable {
            return state.toParcelable()
        }
    }

}
