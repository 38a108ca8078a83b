/*
 * Registers the Koin definitions for the change-password screen. One is an unqualified factory
 * that needs a ChangePasswordState and builds the interactor, resolving its store with that same
 * state passed on as a parameter. The other, under the "ChangePasswordV2" qualifier, builds the
 * Presenter from a state mapper and the InputMethodManager. Both are factories, so Koin creates a
 * new instance on each request.
 */
package changepassword2

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.changepassword.ChangePasswordStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import password.change.ChangePasswordEvent
import password.change.ChangePasswordState
import password.change.FailureAware
import password.change.NavigationEvent

object ChangePasswordModule {

    /**
     * Presenter definitions share one runtime class whatever their type arguments are, so this
     * name is how this presenter factory is requested.
     */
    val qualifier: StringQualifier = named("ChangePasswordV2")

    val module: Module = module {
        defineBeans()
    }

    private fun Module.defineBeans() {
        // The state is read by destructuring the parameters. A request for the interactor must
        // therefore pass a ChangePasswordState through parametersOf.
        factory { (state: ChangePasswordState) -> createInteractor(state) }
        factory(qualifier) { createStateFactory() }
    }

    /**
     * The router and the string provider are resolved without parameters. Only the store receives
     * the state.
     */
    private fun Scope.createInteractor(
        state: ChangePasswordState,
    ): ChangePasswordInteractor {
        return ChangePasswordInteractor(
            router = get(),
            store = get { createParameters(state) },
            stringProvider = get()
        )
    }

    private fun createParameters(state: ChangePasswordState) = parametersOf(state)

    /**
     * The declared type uses star projections for the event, failure and navigation types.
     * createFactory returns them fully typed.
     */
    private fun Scope.createStateFactory(): Presenter<
        ChangePasswordState,
        *,
        *,
        *,
        ChangePasswordStateParcelable,
        ChangePasswordInteractor> {
        val inputMethodManager = get<InputMethodManager>()
        return createFactory(inputMethodManager)
    }

    private fun createFactory(imm: InputMethodManager): Presenter<
        ChangePasswordState,
        ChangePasswordEvent,
        FailureAware,
        NavigationEvent,
        ChangePasswordStateParcelable,
        ChangePasswordInteractor> {

        return Presenter(createMapper(), imm)
    }


    private fun createMapper() = ChangePasswordStateMapper()

    /**
     * Both methods delegate to the extension functions in ChangePasswordStateMapper.kt, so this
     * class holds no conversion logic of its own.
     */
    class ChangePasswordStateMapper :
        StateHolder<ChangePasswordState, ChangePasswordStateParcelable>() {
        override fun toParcelable(state: ChangePasswordState) = state.toParcelable()
        override fun fromParcelable(parcelable: ChangePasswordStateParcelable) = parcelable.toState()
    }
}
