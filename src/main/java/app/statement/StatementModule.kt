/*
 * Koin definitions for the statement screen. The presenter is registered under the "Statement"
 * qualifier, so it must be resolved with that qualifier. It is built from an InputMethodManager
 * and a state mapper that turns StatementState into a parcelable and back. The navigation handler
 * takes a StatementState parameter and uses it to resolve its ResidenceStore.
 */
package app.statement

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.statement.StatementStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import statement.StatementAction
import statement.StatementDialogAction
import statement.StatementErrorBase
import statement.StatementState

object StatementModule {
    val qualifier: StringQualifier = named("Statement")

    val module: Module = module {
        factory<Presenter<StatementState, StatementAction, StatementErrorBase, StatementDialogAction, StatementStateParcelable, StatementNavigationHandler>>(
            qualifier
        ) {
            createPresenter(get())
        }

        // Each resolution needs a StatementState, which is forwarded through parametersOf to the
        // ResidenceStore definition; factory gives a new handler each time.
        factory { (state: StatementState) ->
            StatementNavigationHandler(get(), get { parametersOf(state) })
        }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ) : Presenter<StatementState, StatementAction, StatementErrorBase, StatementDialogAction, StatementStateParcelable, StatementNavigationHandler> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun createStateMapper() : StatementStateMapper =
        StatementStateMapper()

    /**
     * Delegates both ways to the extension functions in StatementStateMapper.kt.
     */
    private class StatementStateMapper : StateHolder<StatementState, StatementStateParcelable>(){
        override fun toParcelable(state: StatementState): StatementStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: StatementStateParcelable): StatementState =
            parcelable.toState()
    }
}
