/*
 * Routes card detail clicks to navigation commands and never produces state updates. Operation
 * clicks are split by action item type, and each branch sends its own CardNavigationEvent. The
 * Google Pay branch first asks featureStateProvider whether a feature is enabled. The change-PIN
 * branch reads the latest state to build a masked card number. ContactSupportClick is handled
 * apart from the operation clicks.
 */
package app.feature.carddetails

import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import features.Feature
import features.FeatureStateProvider
import app.mvi.LoggingMiddleware
import app.screen.StartStopListener
import card.ui.CardWidgetState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardDetailsNavigationMiddleware(
    private val featureStateProvider: FeatureStateProvider,
    private val cardAnalyticsProvider: StartStopListener,
) : LoggingMiddleware<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>() {

    override fun bind(
        states: Observable<CardDetailsState>,
        actions: Observable<CardDetailsUpdate>,
        events: Consumer<CardDetailsEffect>,
        navigationCommands: Consumer<CardNavigationEvent>,
    ): Observable<CardDetailsUpdate> {

        // Shared source for each ActionItem branch below; each branch subscribes to it separately
        // once the merge subscribes.
        val action = actions.ofType(CardDetailsUpdate.OperationClick::class.java)
            .map { it.operation }

        // switchMapSingle drops a pending feature lookup if another Google Pay click arrives, so
        // only the latest click navigates.
        val gPayClick = action
            .ofType(CardWidgetState.ActionItem.AddToGooglePayAction::class.java)
            .switchMapSingle { featureStateProvider.getState(Feature.Disabled) }
            .doOnNext {
                if (it.isEnabled) {
                    navigationCommands.accept(CardNavigationEvent.AddToGPay)
                } else {
                    // onStarted runs before the instruction navigation, and only on this disabled
                    // path.
                    cardAnalyticsProvider.onStarted()
                    navigationCommands.accept(CardNavigationEvent.GoToGPayInstruction)
                }
            }

        val limitClick = action
            .ofType(CardWidgetState.ActionItem.LimitsAction::class.java)
            .doOnNext { navigationCommands.accept(CardNavigationEvent.GoToLimits) }

        val tariffsClick = action
            .ofType(CardWidgetState.ActionItem.TariffsAction::class.java)
            .doOnNext { navigationCommands.accept(CardNavigationEvent.GoToTariffs) }

        val supportClickAction = action
            .ofType(CardWidgetState.ActionItem.SupportAction::class.java)
            .doOnNext { navigationCommands.accept(CardNavigationEvent.GoToCardTechSupport) }

        val docsClick = action
            .ofType(CardWidgetState.ActionItem.DocsAction::class.java)
            .doOnNext { navigationCommands.accept(CardNavigationEvent.GoToDocuments) }

        // The statement target comes from the action item's own cardId, not from the screen state.
        val statementClick = action
            .ofType(CardWidgetState.ActionItem.StatementAction::class.java)
            .doOnNext { navigationCommands.accept(CardNavigationEvent.GoStatement(it.cardId)) }

        // withLatestFrom ignores PIN clicks that arrive before states has emitted anything.
        val changePinCode = action
            .ofType(CardWidgetState.ActionItem.ChangePinCodeAction::class.java)
            .withLatestFrom(states) { _, state -> state }
            .doOnNext { state ->
                val safeMask = state.cards.formatMaskedNumber()
                // For example, a first securedPan ending in 4321 gives "4321" and a maskedPan of
                // "•4321". A securedPan shorter than four characters is used whole. With no
                // secured PAN on any card the result is "•••••".
                val maskedPan = "•$safeMask"
                navigationCommands.accept(CardNavigationEvent.GoToChangePinCode(state.cardId, maskedPan))
            }

        // Contact support is a top-level update rather than an operation click, so it is read from
        // actions directly.
        val contactSupportClick = actions
            .ofType(CardDetailsUpdate.ContactSupportClick::class.java)
            .doOnNext {
                navigationCommands.accept(CardNavigationEvent.GoToSupport)
            }

        // Every branch navigates from inside its own handler. The merged clicks are then mapped
        // through Observable.never() rather than into updates.
        return Observable
            .merge(
                Observable.mergeArray(
                    gPayClick,
                    limitClick,
                    tariffsClick,
                    supportClickAction,
                    docsClick,
                    statementClick,
                    changePinCode
                ),
                contactSupportClick
            )
            .switchMap { Observable.never() }
    }


    // Last four digits of the first card that has a secured PAN, or a dotted placeholder.
    private fun List<CardWidgetState>.formatMaskedNumber(): String =
        asSequence()
            .mapNotNull {
                // Only NoSensitiveDataState and LoadedState carry securedPan, so other states are
                // skipped. A card whose securedPan is null falls through to the next card.
                when (it) {
                    is CardWidgetState.ProductState.NoSensitiveDataState -> it.securedPan
                    is CardWidgetState.ProductState.LoadedState -> it.securedPan
                    else -> null
                }
            }
            .mapNotNull { it.takeLast(4) }
            .firstOrNull() ?: "••••"

    private companion object
}
