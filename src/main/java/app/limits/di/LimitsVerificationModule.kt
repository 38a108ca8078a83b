/*
 * Koin wiring for the limits verification dialog. One factory builds the view model from a
 * LimitsVerificationState passed as its first parameter, using a ServiceProviderStore resolved
 * with that state and the AppComponent router. A qualified factory builds a Presenter that saves
 * and restores the state through the imported parcelable mappers. A third factory reads the
 * current state from a StateHolder resolved from the graph.
 */
package app.limits.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import app.mvi.NavigationCommand
import mvi.StateHolder
import com.zallavo.presentation.fragments.c2c.precalc.limits.LimitsVerificationStateParcelable
import com.zallavo.presentation.fragments.c2c.precalc.limits.toDomainState
import com.zallavo.presentation.fragments.c2c.precalc.limits.toStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import provider.store.ServiceProviderStore
import app.di7.AppComponent
import limits.verification.LimitsVerificationState

object LimitsVerificationModule {

    val qualifier: StringQualifier = named("LimitsVerificationDialog")

    /**
     * createdAtStart is not set here, so Koin's default applies.
     */
    val module = module {
        factory { params: ParametersHolder ->
            val state = params.get<LimitsVerificationState>(0)
            // The store receives the caller's state as a parameter, so it starts from that data.
            val store = get<ServiceProviderStore> { parametersOf(state) }
            val appComponent = get<AppComponent>()

            LimitsVerificationViewModel(store, appComponent)
        }
        factory(qualifier) { params: ParametersHolder -> createInputStore(get()) }
        // This factory resolves a StateHolder from the graph and returns its currentState() each
        // time it is requested.
        factory { params: ParametersHolder -> mapState(get()) }
    }

    /**
     * The Presenter's third type argument is Nothing, so this dialog declares no values of that
     * type.
     */
    private fun createInputStore(
        inputMethodManager: InputMethodManager
    ): Presenter<LimitsVerificationState, LimitsVerificationAction, Nothing, NavigationCommand, LimitsVerificationStateParcelable, LimitsVerificationViewModel> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun createStateMapper() =
        object : StateHolder<LimitsVerificationState, LimitsVerificationStateParcelable>() {
            override fun toParcelable(state: LimitsVerificationState) = state.toStateParcelable()
            // The parameter is named state, but it holds the parcelable that is converted back
            // into a domain state.
            override fun fromParcelable(state: LimitsVerificationStateParcelable) = state.toDomainState()
        }

    private fun mapState(holder: StateHolder<LimitsVerificationState, LimitsVerificationStateParcelable>) =
        holder.currentState()
}
