/*
 * Registers the Koin bindings for the PayMaya receiver screen. An unqualified factory builds
 * ReceiverPayMayaPresenter from the screening store, the app component acting as router, the
 * string provider and the toggle source. A second factory, under the ReceiverPayMaya qualifier,
 * builds a generic Presenter that pairs the state mapper with the system InputMethodManager. Both
 * are factories, so every lookup gets a fresh instance.
 */
package presentation.receiver.paymaya

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.focus2.ReceiverScreeningStore
import app.receiver.state.ReceiverPayMayaState
import app.toggles.ToggleSource
import app.transfer3.TransferAction
import app.mvi.NavigationCommand
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider

object ReceiverPayMayaModule {
    /**
     * Callers must resolve the generic Presenter with this same qualifier, because it is not
     * registered without one.
     */
    val qualifier = named("ReceiverPayMaya")
    val module = module {
        defineBeans(module = this)
    }

    private fun defineBeans(module: Module) {
        module.factory {
            createPresenter(
                scope = this
            )
        }
        module.factory(qualifier) {
            createInputHelper(
                scope = this
            )
        }
    }

    private fun createPresenter(scope: Scope): ReceiverPayMayaPresenter {
        // Every dependency is looked up in the current scope with no qualifier or parameters. Each
        // one therefore has to be registered unqualified, or Koin fails when the presenter is
        // created.
        val receiverScreeningStore = scope.get<ReceiverScreeningStore>(clazz = ReceiverScreeningStore::class, qualifier = null, parameters = null)
        val appComponent = scope.get<AppComponent>(clazz = AppComponent::class, qualifier = null, parameters = null)
        val stringResources = scope.get<StringProvider>(clazz = StringProvider::class, qualifier = null, parameters = null)
        return ReceiverPayMayaPresenter(
            store = receiverScreeningStore,
            router = appComponent,
            stringResources = stringResources,
            dorraNexSource = scope.get<ToggleSource>(clazz = ToggleSource::class, qualifier = null, parameters = null)
        )
    }

    private fun createInputHelper(scope: Scope) = buildInputHelper(
        inputMethodManager = scope.get<InputMethodManager>(clazz = InputMethodManager::class, qualifier = null, parameters = null)
    )

    /**
     * The last type argument ties this helper to ReceiverPayMayaPresenter, and the mapper supplies
     * the save and restore conversions for its state.
     */
    private fun buildInputHelper(inputMethodManager: InputMethodManager) =
        Presenter<ReceiverPayMayaState, TransferAction, app.mvi.Event, NavigationCommand, ReceiverPayMayaStateParcelable, ReceiverPayMayaPresenter>(createStateMapper(), inputMethodManager)

    private fun createStateMapper(): ReceiverPayMayaStateMapper {
        return ReceiverPayMayaStateMapper()
    }

    /**
     * Adapts the extension functions in the mappers file to the StateHolder contract, so both
     * conversion directions live in one place.
     */
    class ReceiverPayMayaStateMapper: StateHolder<ReceiverPayMayaState, ReceiverPayMayaStateParcelable>() {

        override fun toParcelable(state: ReceiverPayMayaState): ReceiverPayMayaStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(state: ReceiverPayMayaStateParcelable): ReceiverPayMayaState {
            return state.toState()
        }
    }
}
