package app.focus2

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.common.ConversationSource
import app.face.CardStatus
import app.face.ConversationAction
import app.face.FaceDetector2
import app.payment7.PromoCodeEffects
import app.receiver2.PromoReceiverStatusScreen
import app.receiver2.ReceiverHomeScreen
import app.receiver2.ReceiverPreCalcScreen
import app.transfer.confirm.NavigationMiddleware
import org.koin.dsl.module

object AppModule {
    /**
     * Every definition is a factory, so each get() builds a new instance. Each bare get() is
     * resolved by the constructor parameter's type.
     */
    val module = module {
        factory { FaceDetector2(get()) }
        factory { ConversationAction(get(), get<ConversationSource>()) }
        factory { CardStatus(get(), get()) }
        factory {
            PromoReceiverStatusScreen(
                get(),
                get(),
                get(),
                get()
            )
        }
        factory { ReceiverPreCalcScreen(get(), get(), get()) }
        factory { NavigationMiddleware() }
        factory { PromoCodeEffects(get()) }
        // Bound as TextValidator, so a request for NameValidator itself does not match this
        // definition.
        factory<TextValidator> {NameValidator()}
        factory { ReceiverHomeScreen(get(), get()) }
        factory { ReceiverScreeningStore(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
