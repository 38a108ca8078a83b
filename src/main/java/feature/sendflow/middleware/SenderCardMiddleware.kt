/*
 * Turns user actions on the referral screen into navigation commands and one copy effect, and
 * never emits new actions itself. Six streams, each picked by action type, are merged, and four of
 * them are paired with the latest state to read the link, card or reward days. Each handler pushes
 * its command to a consumer synchronously inside switchMap and returns a source that never emits,
 * so the merged result only keeps the subscriptions alive.
 */
package feature.sendflow.middleware

import app.mvi.LoggingMiddleware
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.ui.widget.SenderChoiceButton
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import strings.StringProvider
import payment.card.PaymentSystem
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState
import app.payment11.PaymentItemType

/**
 * stringResources supplies the display names of payment systems when the linked-card command is
 * built.
 */
internal class SenderCardMiddleware(
    private val stringResources: StringProvider,
) : LoggingMiddleware<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation>() {

    override fun bind(
        states: Observable<ReferralState>,
        actions: Observable<ReferralAction>,
        events: Consumer<ReferralEffect>,
        navigationCommands: Consumer<ReferralNavigation>,
    ): Observable<ReferralAction> {
        // Streams paired with withLatestFrom drop actions that arrive before the first state,
        // while Terms and Back need no state and always pass. A repeated action makes switchMap
        // dispose the previous never-ending source, which holds nothing, so each click simply
        // sends its command again.
        return Observable.merge(
            listOf<Observable<out ReferralAction>>(
                actions.ofType(ReferralAction.Share::class.java)
                    .withLatestFrom(states, ::keepStateOnShare)
                    .switchMap { emitAmountCommand(it, navigationCommands) },
                actions.ofType(ReferralAction.Terms::class.java)
                    .switchMap { emitDismissCommand(it, navigationCommands) },
                actions.ofType(ReferralAction.Back::class.java)
                    .switchMap { emitCloseCommand(it, navigationCommands) },
                actions.ofType(ReferralAction.Copy::class.java)
                    .withLatestFrom(states, ::keepStateOnCopy)
                    .switchMap { emitCopyLinkEvent(it, events) },
                actions.ofType(ReferralAction.AllReferrals::class.java)
                    .withLatestFrom(states, ::keepStateOnAllReferrals)
                    .switchMap { emitCardDetailsCommand(it, navigationCommands) },
                actions.ofType(ReferralAction.CardClicked::class.java)
                    .withLatestFrom(states, ::keepStateOnCardClicked)
                    .switchMap { emitTokenCommand(it, navigationCommands) },
            )
        )
    }

    /**
     * The keepStateOn functions discard the action and return the state, so the handler downstream
     * sees only the state current at the moment of the click.
     */
    private fun keepStateOnCardClicked(action: ReferralAction.CardClicked, state: ReferralState): ReferralState {
        return state
    }

    private fun keepStateOnShare(action: ReferralAction.Share, state: ReferralState): ReferralState {
        return state
    }

    private fun keepStateOnAllReferrals(action: ReferralAction.AllReferrals, state: ReferralState): ReferralState {
        return state
    }

    private fun keepStateOnCopy(action: ReferralAction.Copy, state: ReferralState): ReferralState {
        return state
    }

    /**
     * bind passes the events consumer here, so the url goes out as a one-off Copy effect rather
     * than as a navigation command.
     */
    private fun emitCopyLinkEvent(
        state: ReferralState,
        navigationCommands: Consumer<ReferralEffect>
    ): Observable<ReferralAction> {
        // accept runs while switchMap maps the action, so the effect is delivered before the
        // returned never source is subscribed.
        navigationCommands.accept(ReferralEffect.Copy(state.url))
        return Observable.never()
    }

    private fun emitTokenCommand(
        state: ReferralState,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        navigationCommands.accept(buildTokenState(state))
        return Observable.never()
    }

    private fun emitAmountCommand(
        state: ReferralState,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        navigationCommands.accept(ReferralNavigation.OpenShare(state.url))
        return Observable.never()
    }

    private fun emitCardDetailsCommand(
        state: ReferralState,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        // Only rewardDays is taken from the reward and carried to the referrals list.
        navigationCommands.accept(ReferralNavigation.GoToReferrals(state.reward.rewardDays))
        return Observable.never()
    }

    private fun emitDismissCommand(
        referralAction: ReferralAction.Terms?,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        navigationCommands.accept(ReferralNavigation.GoToTerms)
        return Observable.never()
    }

    private fun emitCloseCommand(
        referralAction: ReferralAction.Back?,
        navigationCommands: Consumer<ReferralNavigation>
    ): Observable<ReferralAction> {
        navigationCommands.accept(ReferralNavigation.Back)
        return Observable.never()
    }

    // Maps the linked card, if any, to the sender token item; no card gives a null item.
    private fun buildTokenState(state: ReferralState): ReferralNavigation.GoToLinkCard {
        val tokenItem =
            state.card?.let {
                // The token is always enabled and typed as CARD, and its id, paymentSystem and pan
                // are copied from the card.
                SenderTokenListComponent.SenderItem.Token(
                    id = it.id,
                    type = PaymentItemType.CARD,
                    data = SenderChoiceButton.ChoiceState.Card(
                        isEnabled = true,
                        paymentSystem = it.paymentSystem,
                        paymentName = when (it.paymentSystem) {
                            // The when is used as an expression, so it must cover every
                            // PaymentSystem case, and adding a case means adding a branch here.
                            // UNKNOWN gets no string resource lookup.
                            PaymentSystem.VISA -> stringResources.getString(R.string.c2c_visa)
                            PaymentSystem.MASTERCARD -> stringResources.getString(R.string.c2c_mastercard)
                            PaymentSystem.MAESTRO -> stringResources.getString(R.string.c2c_maestro)
                            PaymentSystem.MIR -> stringResources.getString(R.string.c2c_mir)
                            PaymentSystem.HUMO -> stringResources.getString(R.string.c2c_humo)
                            PaymentSystem.UZCARD -> stringResources.getString(R.string.c2c_uz_card)
                            PaymentSystem.UNKNOWN -> ""
                        },
                        pan = it.pan,
                    )
                )
            }
        return ReferralNavigation.GoToLinkCard(tokenItem)
    }
}
