/*
 * Koin module in which the unqualified EmptyStateStore factory wraps an EmptyStore built with the
 * container's schedulersProvider. The RootLock-qualified binding builds a Presenter from
 * EmptyStateMapper and the container's InputMethodManager, so callers need rootLockQualifier to
 * obtain that presenter.
 */
package app.state.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import org.koin.core.qualifier.named
import state.EmptyState

object EmptyStateModule {

    val rootLockQualifier = named("RootLock")

    /**
     * The bindings are factories, so every lookup builds a new instance.
     */
    val module = org.koin.dsl.module {
        factory {
            EmptyStateStore(emptyStore = get())
        }

        factory { store.EmptyStore(schedulersProvider = get()) }

        factory(qualifier = rootLockQualifier) {
            get<InputMethodManager>().createEmptyStateStore()
        }
    }

    private fun InputMethodManager.createEmptyStateStore():
            Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyStateStore> {
        return Presenter(
            stateHolder = EmptyStateMapper(),
            inputMethodManager = this,
        )
    }
}
