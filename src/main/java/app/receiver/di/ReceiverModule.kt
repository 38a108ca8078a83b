/*
 * Koin wiring for the receiver screen. The module registers two factories. One builds a
 * ReceiverNavigator from six dependencies taken from the scope. The other, under the qualifier,
 * builds a Presenter from an InputMethodManager and a state holder that converts ReceiverState to
 * and from ReceiverStateParcelable through the mapper extensions.
 */
package app.receiver.di

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.receiver.state2.ReceiverState

object ReceiverModule {

    /**
     * The Presenter factory is registered under this qualifier, so a lookup for it must pass the
     * same qualifier, while the navigator factory is unqualified.
     */
    val qualifier: StringQualifier = named("ReceiverTransferV2")

    private val receiverModule = module {
        defineBeans(this)
    }

    fun getModule(): Module = receiverModule

    /**
     * Both definitions are factories, so every resolution builds a fresh instance instead of
     * sharing one.
     */
    private fun defineBeans(it: Module) {
        it.factory { createNavigator(this, it) }
        it.factory(qualifier) { createKeyboardHelper(this, it) }
    }

    private fun createStateSerializer(): ReceiverStateSerializer {
        return ReceiverStateSerializer()
    }

    private class ReceiverStateSerializer : StateHolder<ReceiverState, ReceiverStateParcelable>() {

        override fun toParcelable(state: ReceiverState): ReceiverStateParcelable = state.toParcelable()

        override fun fromParcelable(parcelable: ReceiverStateParcelable): ReceiverState = parcelable.toDomain()
    }

    /**
     * The InputMethodManager must already be defined in the resolving scope, or resolution fails
     * here.
     */
    private fun createKeyboardHelper(scope: Scope, parametersHolder: ParametersHolder) =
        buildKeyboardHelper(scope.get<InputMethodManager>())

    private fun buildKeyboardHelper(inputMethodManager: InputMethodManager) = Presenter<ReceiverState, app.transfer3.ScreenEvent, app.mvi.Event, app.transfer3.PaymentNavigation, ReceiverStateParcelable, ReceiverNavigator>(
        stateHolder = createStateSerializer(),
        inputMethodManager = inputMethodManager
    )

    /**
     * Each scope.get() resolves by the constructor parameter's type, so all six types must be
     * registered elsewhere. The store slot resolves a PromoCodeStore.
     */
    private fun createNavigator(scope: Scope, parametersHolder: ParametersHolder): ReceiverNavigator {
        return ReceiverNavigator(
            store = scope.get(),
            router = scope.get(),
            stringResources = scope.get(),
            dorraNexSource = scope.get(),
            resources = scope.get(),
            env = scope.get()
        )
    }

}
