/*
 * Declares a Koin module of factory definitions, so each injection builds a new instance of the
 * listed screens, effects and helpers, with constructor arguments resolved by type from the same
 * container.
 */
package app.di.input

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.core.DefaultService
import app.payment.CardStatus
import app.payment.ConversationAction
import app.payment.FaceDetector2
import app.payment.PaymentProviderScreen
import app.payment7.PromoCodeEffects
import app.receiver2.FlowReceiverScreen
import app.receiver2.PromoReceiverHistoryScreen
import app.receiver2.ReceiverInfoScreen
import app.transfer.confirm.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {

  val appModules: Module = module {
    factory { FaceDetector2(get()) }
    // The second dependency is looked up by its concrete type, not by the parameter's type.
    factory { ConversationAction(get(), get<DefaultService>()) }
    factory { CardStatus(get(), get()) }
    factory { PromoReceiverHistoryScreen(get(), get(), get(), get()) }
    factory { FlowReceiverScreen(get(), get(), get()) }
    factory { NavigationMiddleware() }
    factory { PromoCodeEffects(get()) }
    // Registered under the TextValidator type, so injecting TextValidator yields a new
    // NameValidator.
    factory<TextValidator> { NameValidator() }
    factory { ReceiverInfoScreen(get(), get()) }
    factory { PaymentProviderScreen(get(), get()) }
    // Each of the thirteen arguments is resolved by its inferred parameter type; a type with no
    // definition in the container fails only when this factory runs.
    factory {
      TransferEvent3(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
      )
    }
  }
}
