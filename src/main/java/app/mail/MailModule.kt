/*
 * Registers Koin factories for the mail screen: its presenter, a generic Presenter wrapper bound
 * under a named qualifier, and a lookup of the current state. Its StateHolder keeps no data, so
 * restoring always yields a default InfoState.
 */
package app.mail

import com.zallavo.presentation.fragments.mail.MailStateParcelable
import info.InfoAction
import info.InfoCommand
import info.InfoState
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object MailModule {
    val qualifier: StringQualifier = named("Mail")

    val module: Module = module {
        factory {
            MailPresenter(
                router = get(),
                stringProvider = get(),
                store = get()
            )
        }
        // The qualifier keeps this binding apart from other Presenter factories of the same class.
        factory<Presenter<InfoState, InfoAction, app.mvi.Event, InfoCommand, MailStateParcelable, MailPresenter>>(qualifier) {
            Presenter(
                stateHolder = getStateHolder(),
                inputMethodManager = get()
            )
        }
        factory { get<StateHolder<InfoState, MailStateParcelable>>().state }
    }

    private fun getStateHolder(): StateHolder<InfoState, MailStateParcelable> =
        object : StateHolder<InfoState, MailStateParcelable> (){
            // Every state maps to the same parcelable object, so nothing from the state is saved.
            override fun toParcelable(state: InfoState) = emptyParcelable()
            override fun fromParcelable(parcelable: MailStateParcelable) = initialState()
        }
}
