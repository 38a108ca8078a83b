package app.referrals.linkcard

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.cards.effects.AnalyticsEffects
import app.cards.effects.LoadCardsEffects
import app.cards.effects.RecipientSearchEffects
import app.cards.effects.ReferralPollingEffects
import app.cards.effects.ReferralSubmitEffects
import app.cardflow.CardScreenState
import app.screen.WalletController
import org.koin.core.module.Module
import org.koin.dsl.module

object CardModule {
    /**
     * Every binding is a factory, so each injection creates a new instance.
     */
    val module: Module = module {
        factory<TextValidator> { NameValidator() }
        factory { LoadCardsEffects(get()) }
        // The explicit type argument fixes which binding fills this parameter.
        factory { ReferralSubmitEffects(get(), get(), get<WalletController>()) }
        factory { ReferralPollingEffects(get(), get<WalletController>()) }
        factory { AnalyticsEffects(get<WalletController>()) }
        factory { RecipientSearchEffects(get()) }
        // The caller supplies CardScreenState as an injection parameter; the other eight arguments
        // are resolved from the graph.
        factory { (cardScreenState: CardScreenState) ->
            LinkCardStore(
                get(), cardScreenState, get(), get(),
                get(), get(), get(), get(), get()
            )
        }
    }
}
