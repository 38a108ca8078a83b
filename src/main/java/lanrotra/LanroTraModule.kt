/*
 * Registers with Koin the LanroTra screen's presenter, its store and the view model behind that
 * store, all as factories. A LanroTraState passed to the store definition is forwarded to the view
 * model definition, so both start from the same state. The presenter is resolved through the
 * LanroTra qualifier and saves and restores state by mapping it to and from LanroTraParcelable.
 */
package lanrotra

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.lanrotra.LanroTraParcelable
import com.zallavo.presentation.fragments.lanrotra.toParcelable
import com.zallavo.presentation.fragments.lanrotra.toScreenState
import app.goal.result.LanroTraState
import app.goal.result.GoalOutcome
import app.goal.result.TransferOutcome
import goalclosestore.LanroTraViewModel
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.di7.AppComponent

/**
 * Kept at file level and exposed through the qualifier getter, so the registration and outside
 * lookups use one instance.
 */
private val lanroTraQualifier = named("LanroTra")

object LanroTraModule {
    val qualifier: StringQualifier
        get() = lanroTraQualifier

    private val registerModule: Module.() -> Unit = {
        factory { (state: LanroTraState) -> provideStore(state) }
        factory(qualifier = lanroTraQualifier) { provideViewModel() }
        // The store starts from the state the presenter's definition passes on.
        factory { (state: LanroTraState) -> LanroTraViewModel(get(), state) }
    }

    val module = module(createdAtStart = false) {
        registerModule(this)
    }

    private fun Scope.provideStore(state: LanroTraState): LanroTraStore {
        return LanroTraStore(
            router = get<AppComponent>(),
            store = get<LanroTraViewModel>(parameters = { parametersOf(state) }),
        )
    }

    private fun Scope.provideViewModel() = createViewModel(
        inputMethodManager = get(),
    )

    // The first four type arguments must match LanroTraStore's BasePresenter arguments in
    // the same order, followed by the parcelable and the store.
    private fun createViewModel(
        inputMethodManager: InputMethodManager,
    ): Presenter<
        LanroTraState,
        GoalOutcome,
        app.mvi.Event,
        TransferOutcome,
        LanroTraParcelable,
        LanroTraStore,
        > = Presenter(
        stateHolder = createParcelMapper(),
        inputMethodManager = inputMethodManager,
    )

    private fun createParcelMapper() = LanroTraParcelMapper()

    // Delegates both directions to the toParcelable and toScreenState extensions, so a save
    // followed by a restore returns whatever those conversions preserve.
    class LanroTraParcelMapper
        : StateHolder<LanroTraState, LanroTraParcelable>() {

        override fun toParcelable(state: LanroTraState): LanroTraParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: LanroTraParcelable): LanroTraState {
            return parcelable.toScreenState()
        }
    }
}
