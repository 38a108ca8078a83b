/*
 * Registers two Koin factories for this screen. One builds the view model from a router, a web
 * view cache and a reducer store. The other, under the WelvoNo qualifier, builds a Presenter typed
 * with that view model and a private mapper for saving and restoring state.
 */
package app.welvono

import welvono.WelvoNoState
import app.mvi.NavigationCommand
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.welvono.WelvoNoParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object WelvoNoModule {

    val qualifier = named("WelvoNo")

    /**
     * Because the parcelable holds no fields, every restored state is the loading state built in
     * fromParcelable.
     */
    private class WelvoNoStateMapper : StateHolder<WelvoNoState, WelvoNoParcelable>() {
        override fun toParcelable(state: WelvoNoState): WelvoNoParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: WelvoNoParcelable): WelvoNoState =
            parcelable.fromParcelable()
    }

    val module: Module = module {
        factory {
            WelvoNoViewModel(
                router = get(),
                inMemoryWebViewProvider = get(),
                store = get()
            )
        }
        factory<Presenter<*, *, *, *, *, *>>(qualifier) {
            Presenter<WelvoNoState, welvono.WelvoNoEvent, app.mvi.Event, NavigationCommand, WelvoNoParcelable, WelvoNoViewModel>(
                stateHolder = WelvoNoStateMapper(),
                inputMethodManager = get()
            )
        }
    }
}
