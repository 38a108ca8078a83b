/*
 * Registers Koin factories for the request-notifications screen. The unqualified factory takes a
 * RequestNotificationsState and builds the view model from the router, the string and language
 * providers, and a ScreenStore created with that same state. The qualified factory builds the
 * presenter from a new state converter and the InputMethodManager. Callers pass getQualifier to
 * resolve the presenter, because the view model binding has no qualifier.
 */
package app.notifications2

import android.view.inputmethod.InputMethodManager
import app.permissions.contract.RequestNotificationsState
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsStateParcelable
import language.AppLanguageProvider
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter as RequestNotificationsFragmentPresenter
import mvi.StateHolder
import app.di7.AppComponent as AppRouter
import screen.ScreenStore

object RequestNotificationsModule {

    /**
     * Names the presenter binding, so it is resolved by this qualifier rather than by type alone.
     */
    private val requestNotificationsQualifier = named("RequestNotifications")

    val module = module {
        defineBeans(this)
    }

    fun getQualifier() = requestNotificationsQualifier

    private fun defineBeans(module: Module) {
        // A factory, not a single, so every resolution builds a new view model, and the caller
        // must supply the state through parametersOf.
        module.factory { (state: RequestNotificationsState) ->
            createViewModel(this, state)
        }
        module.factory(qualifier = requestNotificationsQualifier) {
            createInputNotifications(this)
        }
    }

    private fun createViewModel(scope: Scope, state: RequestNotificationsState): RequestNotificationsViewModel {
        val appRouter = scope.get<AppRouter>()
        // The caller's state is forwarded to the store's own factory, so the store starts from
        // that state.
        val store = scope.get<ScreenStore> {
            parametersOf(state)
        }
        val appLanguageProvider = scope.get<AppLanguageProvider>()
        val stringProvider = scope.get<StringProvider>()
        return RequestNotificationsViewModel(
            appRouter,
            stringProvider,
            appLanguageProvider,
            store
        )
    }

    private fun createInputNotifications(scope: Scope) = createInputNotificationsProvider(
        scope.get()
    )

    private fun createInputNotificationsProvider(inputMethodManager: InputMethodManager) =
        RequestNotificationsFragmentPresenter<RequestNotificationsState, app.permissions.contract.ScreenAction, Nothing, app.permissions.contract.ScreenEffect, RequestNotificationsStateParcelable, RequestNotificationsViewModel>(
            createStateConverter(),
            inputMethodManager
        )

    private fun createStateConverter(): RequestNotificationsStateConverter {
        return RequestNotificationsStateConverter()
    }

    /**
     * Converts the screen state to its parcelable form and back, delegating to the extension
     * functions in this package.
     */
    internal class RequestNotificationsStateConverter internal constructor() :
        StateHolder<RequestNotificationsState, RequestNotificationsStateParcelable>() {

        override fun toParcelable(state: RequestNotificationsState): RequestNotificationsStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: RequestNotificationsStateParcelable): RequestNotificationsState =
            parcelable.fromParcelable()
    }

}
