package app.focus

import app.receiver2.PreCalcReceiverScreen
import app.receiver2.PromoReceiverScreen
import app.receiver2.ReceiverBasicScreen
import app.payment7.PromoCodeEffects
import app.transfer.confirm.NavigationMiddleware
import app.screen.WalletController
import app.calculator.NameValidator
import app.calculator.TextValidator
import app.actions.ConversationAction
import app.actions.CardStatus
import app.actions.FaceDetector2
import org.koin.core.module.Module
import org.koin.dsl.module

object FocusKoinModule {
    val koinModule: Module = module {
        factory { FaceDetector2(get()) }
        // The type argument picks the WalletController binding when more than one type could
        // match.
        factory { ConversationAction(screenActions = get(), walletController = get<WalletController>()) }
        factory { CardStatus(accountStore = get(), errorHandler = get()) }
        factory { PromoReceiverScreen(transferRepository = get(), errorHandler = get(), screenActions = get(), keyStore = get()) }
        factory { PreCalcReceiverScreen(transferRepository = get(), errorHandler = get(), screenActions = get()) }
        factory { NavigationMiddleware() }
        factory { PromoCodeEffects(keyStore = get()) }
        // The cast makes Koin register this under TextValidator, so lookups must ask for
        // TextValidator, not NameValidator.
        factory { NameValidator() as TextValidator }
        factory {
            ReceiverBasicScreen(
                keyRepository = get(),
                screenActions = get()
            )
        }
        // Every binding here is a factory, so each resolve of this store builds fresh
        // collaborators and none are shared between stores.
        factory {
            ReceiverScreenStore(
                schedulersProvider = get(),
                meldeTecState = get(),
                distanceMeasurer = get(),
                conversationAction = get(),
                cardStatus = get(),
                promoCodeEffects = get(),
                receiverHeaderCarousel = get(),
                preCalcHeaderCarousel = get(),
                navigationMiddleware = get(),
                refreshPromoEffects = get(),
                nameValidator = get(),
                basicScreen = get()
            )
        }
    }
}
