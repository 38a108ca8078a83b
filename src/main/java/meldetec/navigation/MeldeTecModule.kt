package meldetec.navigation

import android.view.inputmethod.InputMethodManager
import app.focus.ReceiverScreenStore
import mvi.Presenter
import mvi.StateHolder
import app.mvi.NavigationCommand
import app.receiver.state.MeldeTecState
import app.transfer3.SenderAction2
import strings.StringProvider
import app.toggles.ToggleSource
import com.zallavo.presentation.fragments.c2c.receiver.gcash.MeldeTecStateParcelable
import navigation.fragment.LoggingNavigationRouter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object MeldeTecModule {
    /**
     * The Presenter binding is registered under this qualifier so lookups can tell it apart from
     * other Presenter bindings. Consumers must use the exposed qualifier to get it.
     */
    private val meldeTecQualifier = named("MeldeTec")
    val qualifier = meldeTecQualifier

    val module: Module = module {
        // Each injection builds a new navigator. The four dependencies are resolved by type in
        // constructor order.
        factory { provideNavigator(get(), get(), get(), get()) }
        factory<Presenter<*,*,*,*,*,*>>(meldeTecQualifier) { provideInputHelper(get()) }
    }

    private fun provideNavigator(
        store: ReceiverScreenStore,
        router: LoggingNavigationRouter,
        stringResources: StringProvider,
        dorraNexSource: ToggleSource
    ) = MeldeTecNavigator(store, router, stringResources, dorraNexSource)

    private fun provideInputHelper(inputMethodManager: InputMethodManager): Presenter<*,*,*,*,*,*> = createInputHelper(inputMethodManager)

    private fun createInputHelper(inputMethodManager: InputMethodManager) =
        Presenter<MeldeTecState, SenderAction2, app.mvi.Event, NavigationCommand, MeldeTecStateParcelable, MeldeTecNavigator>(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager
        )

    private fun createStateMapper() =
        MeldeTecStateMapper()

    /**
     * Internal constructor, so outside this Kotlin module the mapper is only obtained through the
     * module's Presenter binding. Both directions delegate to MeldeTecStateConverter.
     */
    class MeldeTecStateMapper internal constructor() :
        StateHolder<MeldeTecState, MeldeTecStateParcelable>() {

        override fun toParcelable(state: MeldeTecState): MeldeTecStateParcelable =
            MeldeTecStateConverter.toParcelable(state)

        override fun fromParcelable(parcelable: MeldeTecStateParcelable):
            MeldeTecState = MeldeTecStateConverter.fromParcelable(parcelable)
    }
}
