/*
 * Routes taps on transfer-list items and on the add button to navigation commands. An item tap is
 * joined with the latest state, then with a WalletPermission set loaded through
 * loadRecentRecipients. The item's type then picks the destination, and every handled tap emits
 * OnSearchClick. The add-button branch only navigates, with the FROM_CARD provider type, and emits
 * nothing. Both branches are merged into the single action stream returned to the middleware.
 */
package transfers.effects

import app.identification.WalletPermission
import app.mvi.LoggingMiddleware
import app.payments2.PaymentProviderType
import app.screen.TransfersEvents
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import com.zallavo.domain.pojo.TransferListItem.PaymentMethodItem
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import transfers.PaymentOptions

class TransferItemEffect(
    private val transfersAnalyticsProvider: TransfersEvents,
    private val transfersRepository: PaymentOptions
) : LoggingMiddleware<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation>() {

    /**
     * switchMapSingle disposes an unfinished permission load when a newer tap arrives, so only the
     * latest tap navigates. This effect does not catch an error from that load, so the error
     * reaches the merged output.
     */
    override fun bind(
        states: Observable<TransfersState>,
        actions: Observable<TransfersAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TransfersNavigation>
    ): Observable<TransfersAction> = Observable.merge(
        actions.ofType(TransfersAction.OnMethodItemSelect::class.java)
            .withLatestFrom(states)
            .switchMapSingle(this::loadPermissionsSingle)
            .doOnNext { (action, state, permissions) ->
                when (val item = action.methodItem) {
                    is PaymentMethodItem.TransferPaymentMethod.Transfer -> navigationCommands.accept(
                        TransfersNavigation.GoToTopUpCard(item.method)
                    )
                    is PaymentMethodItem.ProviderItem -> item.paymentProvider.run {
                        // The provider's first option is passed along, or null when the provider
                        // has no options.
                        navigationCommands.accept(
                            TransfersNavigation.GoToWithdrawalForm(
                                state.sourceAccount, providerAlias, options.firstOrNull()
                            )
                        )
                    }
                    is PaymentMethodItem.QrCode -> {
                        // Analytics is recorded before the navigation command is sent.
                        transfersAnalyticsProvider.trackReadingQrCode()
                        navigationCommands.accept(TransfersNavigation.GoToScanQrCode(state.sourceAccount))
                    }
                    is PaymentMethodItem.ZaltaFen -> navigationCommands.accept(
                        TransfersNavigation.GoToZaltaFen(state.sourceAccount)
                    )
                    is PaymentMethodItem.NearbyPeople -> {
                        // Analytics is recorded before the navigation command is sent.
                        transfersAnalyticsProvider.trackSearchNearbyPeople()
                        navigationCommands.accept(TransfersNavigation.GoToNearbySearch(state.sourceAccount))
                    }
                    is PaymentMethodItem.ExternalCard -> navigateToMethod(item, permissions, navigationCommands, state)
                    is PaymentMethodItem.ByPhoneNumber -> item.paymentProvider.run {
                        // This takes the same path as ProviderItem: the withdrawal form opens with
                        // the first option or null.
                        navigationCommands.accept(
                            TransfersNavigation.GoToWithdrawalForm(
                                state.sourceAccount, providerAlias, options.firstOrNull()
                            )
                        )
                    }
                    // WorldWide is matched as a single object rather than by type, and it leads
                    // home without using the state.
                    PaymentMethodItem.WorldWide -> navigationCommands.accept(TransfersNavigation.GoToHome)
                }
            }.map { TransfersAction.OnSearchClick },
        navigationEffects(actions, states, navigationCommands)
    )

    /**
     * Keeps the tapped action and its state alongside the loaded permissions, so the doOnNext can
     * destructure all three.
     */
    private fun loadPermissionsSingle(
        pair: Pair<TransfersAction.OnMethodItemSelect, TransfersState>
    ): Single<Triple<TransfersAction.OnMethodItemSelect, TransfersState, Set<WalletPermission>>> {
        val (action, state) = pair
        return transfersRepository.loadRecentRecipients().map { Triple(action, state, it) }
    }

    // Navigation only; no actions are emitted
    private fun navigationEffects(
        actions: Observable<TransfersAction>,
        states: Observable<TransfersState>,
        navigationCommands: Consumer<TransfersNavigation>
    ): Observable<TransfersAction> = actions.ofType(TransfersAction.OnAddClick::class.java)
        .withLatestFrom(states)
        .doOnNext { (_, state) ->
            navigationCommands.accept(
                TransfersNavigation.GoToTelraTor(state.sourceAccount, PaymentProviderType.FROM_CARD)
            )
        }.switchMap { (_, _) -> Observable.never<TransfersAction>() }


    /**
     * Chooses between the transactions screen and the withdrawal form for an external card, based
     * on the permission and the provider's options.
     */
    private fun navigateToMethod(
        methodItem: PaymentMethodItem.ExternalCard,
        permissions: Set<WalletPermission>,
        navigationCommands: Consumer<TransfersNavigation>,
        state: TransfersState
    ) = methodItem.paymentProvider.run {
        // Both conditions must hold to reach transactions. If the permission is missing but one
        // option exists, the form opens with that option. If the permission is present and there
        // are no options, the form opens with null.
        if (!permissions.contains(WalletPermission.TOKENIZE_CARD_FOR_WITHDRAWAL) && options.isEmpty()) {
            navigationCommands.accept(TransfersNavigation.GoToTransactions)
        } else {
            navigationCommands.accept(
                TransfersNavigation.GoToWithdrawalForm(
                    state.sourceAccount, providerAlias, options.firstOrNull()
                )
            )
        }
    }
}
