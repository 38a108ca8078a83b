/*
 * Registers the card tech-support screen in Koin: a qualified Presenter wrapper around a state
 * holder that stores nothing, and the presenter built from the router and an empty store.
 */
package app.support

import mvi.Presenter
import mvi.StateHolder
import state.EmptyState
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CardTechSupportModule {

    val qualifier: StringQualifier = named("CardTechSupport")

    val module: Module = module {
        // Resolve this wrapper with the qualifier, so it stays apart from other Presenter
        // bindings.
        factory(qualifier) {
            Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardTechSupportPresenter>(
                stateHolder = EmptyStateHolder(),
                inputMethodManager = get(),
            )
        }

        factory {
            CardTechSupportPresenter(
                appRouter = get(),
                emptyStore = get(),
            )
        }
    }

    /**
     * The screen has no state worth saving, so each direction returns the same fixed value.
     */
    private class EmptyStateHolder : StateHolder<EmptyState, EmptyParcelable>() {

        override fun toParcelable(state: EmptyState): EmptyParcelable =
            EmptyParcelable.instance

        override fun fromParcelable(parcelable: EmptyParcelable): EmptyState =
            EmptyState
    }
}
