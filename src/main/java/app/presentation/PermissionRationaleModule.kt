/*
 * Registers the permission rationale screen in Koin. A state passed as the first parameter builds
 * a PermissionRationaleStore around an AppStore that receives that same state. The qualified
 * factory builds a Presenter from PermissionRationaleMapper and the scope's InputMethodManager.
 * The mapper copies both fields each way, so state survives parceling.
 */
package app.presentation

import app.di9.AppStore
import mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleParcelable
import mvi.Presenter
import permission.PermissionRationaleState
import android.view.inputmethod.InputMethodManager

object PermissionRationaleModule {

    /**
     * Callers must ask with this qualifier to get the Presenter definition rather than an unnamed
     * one.
     */
    val qualifier = named("PermissionRationale")

    val module = module {
        fun parametersOf(state: PermissionRationaleState): ParametersHolder {
            return org.koin.core.parameter.parametersOf(state)
        }

        fun createStore(scope: Scope, parameters: ParametersHolder): PermissionRationaleStore {
            // Index 0 is read, so the caller must pass the state as the first Koin parameter.
            val state = parameters.elementAt<PermissionRationaleState>(0, PermissionRationaleState::class)
            // The same state is passed on to the AppStore definition as its own parameter.
            return PermissionRationaleStore(store = scope.get<AppStore> { parametersOf(state) })
        }

        fun createInputMethodFactory(scope: Scope, parametersHolder: ParametersHolder): Presenter<
            PermissionRationaleState,
            Any,
            app.mvi.Event,
            Any,
            PermissionRationaleParcelable,
            PermissionRationaleStore
            > {
            return Presenter(PermissionRationaleMapper(), scope.get<InputMethodManager>())
        }

        fun createFactory(
            inputMethodManager: InputMethodManager
        ): Presenter<
            PermissionRationaleState,
            Any,
            app.mvi.Event,
            Any,
            PermissionRationaleParcelable,
            PermissionRationaleStore
            > {
            return Presenter(PermissionRationaleMapper(), inputMethodManager)
        }

        // A Koin factory builds a new store on every lookup, so two lookups never share one.
        factory<PermissionRationaleStore> {
            createStore(this, it)
        }

        factory(qualifier) {
            createInputMethodFactory(this, it)
        }
    }

    /**
     * Round-trips through the mapper functions, so a restored state matches the saved one in resId
     * and isGoToMap.
     */
    internal class PermissionRationaleMapper :
        StateHolder<PermissionRationaleState, PermissionRationaleParcelable>() {

        override fun fromParcelable(parcelable: PermissionRationaleParcelable):
            PermissionRationaleState {
            return parcelable.toRationaleState()
        }

        override fun toParcelable(state: PermissionRationaleState):
            PermissionRationaleParcelable {
            return state.toRationaleParcelable()
        }
    }
}
