/*
 * Koin module for the request-notifications dialog. A presenter factory takes the dialog state as
 * a parameter and passes it on to the store lookup. A factory under the named qualifier wraps the
 * injected InputMethodManager together with a fresh state holder. Another factory supplies the
 * current dialog state from the registered state holder.
 */
package requestnotifications

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.screens.RequestNotificationsDialogState
import app.di7.AppComponent

object RequestNotificationsModule {
    val qualifier = named("RequestNotificationsDialog")

    val module: Module = module {

        // Callers must supply the state through parametersOf; it is forwarded unchanged to resolve
        // the store.
        factory { (state: RequestNotificationsDialogState) ->
            RequestNotificationsPresenter(
                router = get<AppComponent>(),
                store = get(parameters = { parametersOf(state) })
            )
        }

        factory(qualifier = qualifier) {
            get<InputMethodManager>().toKeyboardHelper()
        }

        // Resolving this needs a StateHolder of exactly these type arguments to be registered in
        // the Koin graph.
        factory {
            get<StateHolder<RequestNotificationsDialogState, RequestNotificationsDialogStateParcelable>>()
                .currentState()
        }
    }

    private fun InputMethodManager.toKeyboardHelper() = Presenter<RequestNotificationsDialogState, app.permissions.contract.ScreenAction, app.mvi.Event, app.screens.NavigationEvent, RequestNotificationsDialogStateParcelable, RequestNotificationsPresenter>(
        stateHolder = RequestNotificationsStateHolder(),
        inputMethodManager = this
    )

    /**
     * Saves and restores dialog state through its parcelable form by using the mapper extensions.
     */
    internal class RequestNotificationsStateHolder :
        StateHolder<RequestNotificationsDialogState, RequestNotificationsDialogStateParcelable>() {

        override fun toParcelable(state: RequestNotificationsDialogState) = state.toParcelable()

        override fun fromParcelable(parcelable: RequestNotificationsDialogStateParcelable) = parcelable.fromParcelable()
    }

}
