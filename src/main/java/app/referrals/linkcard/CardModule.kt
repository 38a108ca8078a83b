/*
 * Wires the referral card screen into Koin by registering validators, effect handlers, the
 * LinkCardStore, its view model and the Presenter as factories, so each lookup builds a fresh
 * instance. The screen's CardScreenState arrives as a runtime parameter to the view model factory,
 * which forwards it through parametersOf to the store factory. Every other dependency is resolved
 * by type from the graph.
 */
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
import com.zallavo.presentation.fragments.referral.card.toParcelable
import com.zallavo.presentation.fragments.referral.card.toState
import org.koin.core.module.Module
import org.koin.dsl.module

object CardModule {

    /**
     * Converts between CardScreenState and ReferralCardStateParcelable for the Presenter,
     * delegating both directions to the toParcelable and toState extension functions.
     */
    private class ReferralCardStateHolder :
        mvi.StateHolder<CardScreenState, com.zallavo.presentation.fragments.referral.card.ReferralCardStateParcelable>() {
        override fun toParcelable(state: CardScreenState) =
            state.toParcelable()
        override fun fromParcelable(parcelable: com.zallavo.presentation.fragments.referral.card.ReferralCardStateParcelable) =
            parcelable.toState()
    }
    val module: Module = module {
        factory<TextValidator> { NameValidator() }
        factory { LoadCardsEffects(get()) }
        factory { ReferralSubmitEffects(get(), get(), get<WalletController>()) }
        factory { ReferralPollingEffects(get(), get<WalletController>()) }
        factory { AnalyticsEffects(get<WalletController>()) }
        factory { RecipientSearchEffects(get()) }
        // The state must be supplied by the caller at resolve time, while the eight other
        // constructor arguments are looked up by type, so each of them needs a binding somewhere
        // in the graph.
        factory { (cardScreenState: CardScreenState) ->
            LinkCardStore(
                get(), cardScreenState, get(), get(),
                get(), get(), get(), get(), get()
            )
        }
        // The referral card screen: its view model over the store built from the screen's state, and
        // its Presenter (state kept as ReferralCardStateParcelable) under KoinQualifiers.referralCard.
        factory { (cardScreenState: CardScreenState) ->
            viewmodels.ReferralCardViewModel(get(), get<LinkCardStore> { org.koin.core.parameter.parametersOf(cardScreenState) })
        }
        factory(viewmodels.KoinQualifiers.referralCard) {
            mvi.Presenter<CardScreenState, app.cardflow.CardAction, app.cardflow.VerificationResult, app.cardflow.ScreenEffect,
                com.zallavo.presentation.fragments.referral.card.ReferralCardStateParcelable, viewmodels.ReferralCardViewModel>(
                stateHolder = ReferralCardStateHolder(), inputMethodManager = get())
        }
    }
}
