/*
 * Turns account-selector list events into repository calls and navigation commands, as one
 * middleware stage of an MVI loop. bind merges four independent pipelines, one each for row taps,
 * row action taps, drags between rows and row moves. The drag and move pipelines read the newest
 * AccountSelectorState through withLatestFrom and index its items by the positions carried in the
 * event. Results leave mainly as side effects pushed into the navigation and result consumers. The
 * Maybes built from Completables finish without a value, so those pipelines add no events to the
 * returned stream.
 */
package cards.middleware

import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorEvent.ItemActionClick
import app.accounts5.AccountSelectorEvent.ItemClick
import app.accounts5.AccountSelectorEvent.ItemDrag
import app.accounts5.AccountSelectorEvent.ItemMove
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorNavigation.GoExchange
import app.accounts5.AccountSelectorNavigation.GoTopUpExternalCard
import app.accounts5.AccountSelectorNavigation.GoWithdrawExternalCard
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import payment.card.CardStatus as ExternalCardStatus
import app.error.ErrorHandler
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware
import app.payments3.AccountMetaData
import app.payments3.CardStatus
import app.payments3.Flow.EmptyFlow
import app.payments3.Flow.TopUpFlow
import app.payments3.PaymentMethod
import app.payments3.PaymentMethodType
import app.payments3.ProductChannel
import app.accounts.AccountsInteractor
import app.screen.AccountSyncListener
import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import account.selector.AccountListItem.AccountItem.ItemAction
import account.selector.AccountListItem.AddAccountItem
import account.selector.AccountListItem.EmptyListItem
import cards2.CardRepository.TransferDirection

/**
 * Holds no mutable state of its own. Each call to bind builds fresh pipelines around the streams
 * and consumers passed in, and every pipeline shares the injected interactor, analytics listener
 * and error handler.
 */
class CardActionProcessor(
    private val accountSelectorRepository: AccountsInteractor,
    private val accountsAnalyticsProvider: AccountSyncListener,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation>() {

    override fun bind(
        states: Observable<AccountSelectorState>,
        actions: Observable<AccountSelectorEvent>,
        events: Consumer<AccountSelectorResult>,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ): Observable<AccountSelectorEvent> {
        // The returned stream carries whatever the four pipelines emit. Under Rx merge rules, an
        // error that reaches any one of them ends the merged stream.
        return Observable.merge(
            processCardActions(actions, events, navigationCommands),
            processAccountLinking(states, actions),
            processTransferActions(states, actions, navigationCommands),
            processAccountClicks(actions, navigationCommands)
        )
    }

    @Suppress("RedundantLambdaArrow")
    private fun processAccountClicks(
        actions: Observable<AccountSelectorEvent>,
        navigationCommands: Consumer<AccountSelectorNavigation>,
    ): Observable<AccountSelectorEvent> {
        // switchMapMaybe disposes the work for an earlier action click when a new one arrives, so
        // the next tap can cut short a slow visibility update.
        return actions.ofType(ItemActionClick::class.java)
            .switchMapMaybe({ click -> processAccountClick(click, navigationCommands) })
    }

    private fun processAccountClick(
        click: ItemActionClick,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ): MaybeSource<AccountSelectorEvent> {
        // Hide and Show go to the repository. TopUp and Withdraw only emit navigation, wrapped in
        // fromAction so the command is sent on subscription rather than while the when is being
        // evaluated.
        val completable = when (click.action) {
            ItemAction.HideAction -> {
                accountSelectorRepository.setAccountVisible(click.item, false)
            }

            ItemAction.ShowAction -> {
                accountSelectorRepository.setAccountVisible(click.item, true)
            }

            ItemAction.TopUpAction -> {
                Completable.fromAction { navigateToTopUp(click, navigationCommands) }
            }

            ItemAction.WithdrawAction -> {
                Completable.fromAction { navigateToWithdraw(click, navigationCommands) }
            }
        }
        // toMaybe yields a Maybe that completes without a value, so this pipeline contributes side
        // effects only.
        return completable.toMaybe()
    }

    private fun navigateToTopUp(
        click: ItemActionClick,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ) {
        // The when is an expression whose result run hands to the consumer. Inactive cards map to
        // the external-card target, active cards to the own-card target, and placeholders to the
        // account target. Each target carries the item's card or account.
        when (click.item) {
            is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> AccountSelectorNavigation.GoTopUpExternalCard(
                click.item.card
            )

            is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> AccountSelectorNavigation.GoTopUpZallavoCard(
                click.item.card
            )

            is AccountListItem.AccountItem.AccountPlaceholder -> AccountSelectorNavigation.GoTopUpAccount(
                click.item.account
            )
        }.run { navigationCommands.accept(this) }
    }

    private fun navigateToWithdraw(
        click: ItemActionClick,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ) {
        // This is the withdraw counterpart of navigateToTopUp and uses the same item-to-target
        // mapping.
        when (click.item) {
            is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> AccountSelectorNavigation.GoWithdrawExternalCard(
                click.item.card
            )

            is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> AccountSelectorNavigation.GoWithdrawZallavoCard(
                click.item.card
            )

            is AccountListItem.AccountItem.AccountPlaceholder -> AccountSelectorNavigation.GoWithdrawAccount(
                click.item.account
            )
        }.run { navigationCommands.accept(this) }
    }

    @Suppress("RedundantLambdaArrow")
    private fun processCardActions(
        actions: Observable<AccountSelectorEvent>,
        events: Consumer<AccountSelectorResult>,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ): Observable<AccountSelectorEvent> {
        // switchMapMaybe drops a pending selection when another row is tapped, so only the newest
        // tap can close the screen or report an error.
        return actions.ofType(ItemClick::class.java)
            .switchMapMaybe({ click -> handleCardAction(navigationCommands, events, click) })
    }

    private fun handleCardAction(
        navigationCommands: Consumer<AccountSelectorNavigation>,
        events: Consumer<AccountSelectorResult>,
        click: ItemClick
    ): MaybeSource<AccountSelectorEvent> {
        // Only own cards, wallets, the empty-list row and the add row do anything. Every other row
        // finishes at once with an empty Maybe.
        return when (click.item) {
            is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> {
                // Selecting an own card records it with PaymentMethodType.CARD, and a wallet with
                // WALLET. The screen closes only after the repository call; on failure a
                // SelectError carrying the handled error is sent to the results consumer, events.
                val completable = accountSelectorRepository
                    .updateSelectedAccount(AccountMetaData(click.item.card.id, PaymentMethodType.CARD))
                    .doOnComplete { emitCardActionSuccess(navigationCommands) }
                // onErrorComplete runs after the error is reported and stops the failure from
                // ending this pipeline, so the user can make another selection.
                completable.doOnError { e -> emitCardActionError(events, e) }.onErrorComplete().toMaybe()
            }

            is AccountListItem.AccountItem.AccountPlaceholder -> {
                val completable = accountSelectorRepository
                    .updateSelectedAccount(AccountMetaData(click.item.account.id, PaymentMethodType.WALLET))
                    .doOnComplete { emitWalletActionSuccess(navigationCommands) }
                completable.doOnError { e -> emitWalletActionError(events, e) }.onErrorComplete().toMaybe()
            }

            is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> {
                Maybe.empty()
            }

            is AccountListItem.CategoryDividerItem -> {
                Maybe.empty()
            }

            is AccountListItem.HeaderItem -> {
                Maybe.empty()
            }

            is AccountListItem.HiddenListItem -> {
                Maybe.empty()
            }

            is EmptyListItem -> {
                // The empty-list row sends Back, deferred by fromAction until subscription.
                Completable.fromAction { navigateBack(navigationCommands) }.toMaybe()
            }

            is AccountListItem.SectionItem.SectionSubtitle -> {
                Maybe.empty()
            }

            is AccountListItem.SectionItem.SectionTitle -> {
                Maybe.empty()
            }

            is AddAccountItem -> {
                // The add row reports a logout to the analytics listener and then goes Home.
                Completable.fromAction { reportLogoutAndGoHome(navigationCommands) }.toMaybe()
            }
        }
    }

    /**
     * Reached through doOnComplete, so Close is sent only when updateSelectedAccount completes
     * normally.
     */
    private fun emitCardActionSuccess(consumer: Consumer<AccountSelectorNavigation>) {
        AccountSelectorNavigation.Close.run { consumer.accept(this) }
    }

    private fun emitCardActionError(
        consumer: Consumer<AccountSelectorResult>,
        e: Throwable,
    ) {
        AccountSelectorResult.SelectAccountError(errorHandler.handle(e))
            .run { consumer.accept(this) }
    }

    /**
     * Identical to emitCardActionSuccess: card and wallet selection end with the same Close
     * command.
     */
    private fun emitWalletActionSuccess(consumer: Consumer<AccountSelectorNavigation>) {
        AccountSelectorNavigation.Close.run { consumer.accept(this) }
    }

    private fun emitWalletActionError(
        consumer: Consumer<AccountSelectorResult>,
        e: Throwable,
    ) {
        // Identical to emitCardActionError, so card and wallet failures reach the results consumer
        // in the same form.
        AccountSelectorResult.SelectAccountError(errorHandler.handle(e))
            .run { consumer.accept(this) }
    }

    private fun navigateBack(
        consumer: Consumer<AccountSelectorNavigation>
    ) {
        AccountSelectorNavigation.Back.run { consumer.accept(this) }
    }

    private fun reportLogoutAndGoHome(
        consumer: Consumer<AccountSelectorNavigation>
    ) {
        // The analytics call runs before the Home command is accepted.
        accountsAnalyticsProvider.onLogout()
        AccountSelectorNavigation.Home.run { consumer.accept(this) }
    }

    @Suppress("RedundantLambdaArrow")
    private fun processTransferActions(
        states: Observable<AccountSelectorState>,
        actions: Observable<AccountSelectorEvent>,
        navigationCommands: Consumer<AccountSelectorNavigation>,
    ): Observable<AccountSelectorEvent> {
        // withLatestFrom pairs each drag with the newest state and drops any drag that arrives
        // before a state has been emitted. switchMapMaybe lets a later drag replace an earlier
        // one.
        return actions.ofType(ItemDrag::class.java)
            .withLatestFrom(states)
            .switchMapMaybe({ pair -> resolveTransfer(navigationCommands, pair) })
    }

    private fun resolveTransfer(
        consumer: Consumer<AccountSelectorNavigation>,
        pair: Pair<ItemDrag, AccountSelectorState>
    ): MaybeSource<AccountSelectorEvent> {
        val drag = pair.first
        val state = pair.second
        // Both positions index the current list. A row that is not an AccountItem, such as a
        // header, becomes null through as?, and the drag then does nothing.
        val source = state.items[drag.dragStartPosition] as? AccountListItem.AccountItem
        val target = state.items[drag.dragEndPosition] as? AccountListItem.AccountItem
        // The effect depends on the kinds of source and target. For example, an own card dragged
        // onto a wallet of the same currency asks navigateWithCard for an OUT transfer with
        // WALLET, while differing currencies end in nothing. Own card onto own card and external
        // card onto external card finish with no effect.
        val completable = when (source) {
            is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> {
                // An external card takes part only when its own status is ACTIVE. Otherwise the
                // drag is ignored, whatever the target.
                if (source.card.status == ExternalCardStatus.ACTIVE) {
                    when (target) {
                        is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> {
                            Completable.complete()
                        }

                        is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> {
                            navigateWithCard(target, TransferDirection.IN, PaymentMethod.CARD, consumer)
                        }

                        is AccountListItem.AccountItem.AccountPlaceholder -> {
                            // An active external card dropped on a wallet sends the card and
                            // wallet, in that order, to emitCardTransferIn.
                            Completable.fromAction { emitCardTransferIn(consumer, source, target) }
                        }

                        null -> {
                            Completable.complete()
                        }
                    }
                } else {
                    Completable.complete()
                }
            }

            is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> {
                when (target) {
                    is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> {
                        if (target.card.status == ExternalCardStatus.ACTIVE) {
                            navigateWithCard(source, TransferDirection.OUT, PaymentMethod.CARD, consumer)
                        } else {
                            Completable.complete()
                        }
                    }

                    is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> {
                        Completable.complete()
                    }

                    is AccountListItem.AccountItem.AccountPlaceholder -> {
                        // A wallet target is offered only when its currency equals the card's
                        // currency.
                        if (target.account.currency == source.card.currency) {
                            navigateWithCard(source, TransferDirection.OUT, PaymentMethod.WALLET, consumer)
                        } else {
                            Completable.complete()
                        }
                    }

                    null -> {
                        Completable.complete()
                    }
                }
            }

            is AccountListItem.AccountItem.AccountPlaceholder -> {
                when (target) {
                    is AccountListItem.AccountItem.AccountCard.InactiveAccountCard -> {
                        if (target.card.status == ExternalCardStatus.ACTIVE) {
                            // A wallet dragged onto an active external card goes through
                            // emitCardTransferOut, with the card passed before the wallet.
                            Completable.fromAction { emitCardTransferOut(consumer, target, source) }
                        } else {
                            Completable.complete()
                        }
                    }

                    is AccountListItem.AccountItem.AccountCard.ActiveAccountCard -> {
                        // This mirrors the own-card-to-wallet case: matching currencies lead to an
                        // IN check with WALLET as the opposite side.
                        if (target.card.currency == source.account.currency) {
                            navigateWithCard(target, TransferDirection.IN, PaymentMethod.WALLET, consumer)
                        } else {
                            Completable.complete()
                        }
                    }

                    is AccountListItem.AccountItem.AccountPlaceholder -> {
                        // Wallet to wallet opens an exchange from the dragged wallet to the one it
                        // was dropped on.
                        Completable.fromAction { emitWalletTransfer(consumer, source, target) }
                    }

                    null -> {
                        Completable.complete()
                    }
                }
            }

            null -> {
                Completable.complete()
            }
        }
        return completable.toMaybe()
    }

    private fun emitCardTransferIn(
        consumer: Consumer<AccountSelectorNavigation>,
        card: AccountItem,
        account: AccountItem
    ) {
        // The casts rely on resolveTransfer passing an InactiveAccountCard first and an
        // AccountPlaceholder second. Other argument types would throw ClassCastException.
        GoWithdrawExternalCard(
            (card as AccountListItem.AccountItem.AccountCard.InactiveAccountCard).card,
            (account as AccountListItem.AccountItem.AccountPlaceholder).account
        ).run { consumer.accept(this) }
    }

    private fun emitCardTransferOut(
        consumer: Consumer<AccountSelectorNavigation>,
        card: AccountItem,
        account: AccountItem
    ) {
        // The casts have the same precondition as in emitCardTransferIn: the card first and the
        // wallet second.
        GoTopUpExternalCard(
            (card as AccountListItem.AccountItem.AccountCard.InactiveAccountCard).card,
            (account as AccountListItem.AccountItem.AccountPlaceholder).account
        ).run { consumer.accept(this) }
    }

    private fun emitWalletTransfer(
        consumer: Consumer<AccountSelectorNavigation>,
        source: AccountItem,
        target: AccountItem
    ) {
        // resolveTransfer calls this only with two placeholders, which is what lets both casts
        // succeed.
        GoExchange(
            (source as AccountListItem.AccountItem.AccountPlaceholder).account,
            (target as AccountListItem.AccountItem.AccountPlaceholder).account
        ).run { consumer.accept(this) }
    }

    @Suppress("RedundantLambdaArrow")
    private fun processAccountLinking(
        states: Observable<AccountSelectorState>,
        actions: Observable<AccountSelectorEvent>
    ): Observable<AccountSelectorEvent> {
        // Unlike the other pipelines, flatMapMaybe keeps every move's repository call running even
        // when later moves arrive, so a quick series of moves is passed on in full.
        return actions.ofType(ItemMove::class.java)
            .withLatestFrom(states)
            .flatMapMaybe({ pair -> linkAccounts(pair) })
    }

    private fun linkAccounts(pair: Pair<ItemMove, AccountSelectorState>): MaybeSource<AccountSelectorEvent> {
        val move = pair.first
        val state = pair.second
        // The repository receives the rows at the start and end of the move.
        return accountSelectorRepository.moveAccount(
            state.items.get(move.moveStartPosition),
            state.items.get(move.moveEndPosition)
        ).toMaybe()
    }

    private fun navigateWithCard(
        cardItem: AccountListItem.AccountItem.AccountCard.ActiveAccountCard,
        direction: TransferDirection,
        oppositeProviderType: PaymentMethod,
        navigationCommands: Consumer<AccountSelectorNavigation>
    ): Completable {
        val status = cardItem.card.status
        val channel = cardItem.card.cardType
        // An own card allows a transfer only when it is ISSUED. For HOST channels the opposite
        // side must be a wallet in either direction. A VIRTUAL_CSC card accepts incoming funds
        // from anything except a virtual card and never sends funds out. Example: an active
        // external card dragged onto an issued VIRTUAL_CSC card arrives here as IN with CARD, and
        // since CARD differs from VIRTUAL_CARD, navigation is emitted. The same drag onto a
        // PLASTIC_HOST card gives false.
        val allowedAction = if (status == CardStatus.ISSUED) {
            when (direction) {
                // Each inner when is an expression without else, so it must name every
                // ProductChannel constant. A new constant will not compile until it is handled
                // here.
                TransferDirection.IN -> when (channel) {
                    ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> oppositeProviderType == PaymentMethod.WALLET
                    ProductChannel.VIRTUAL_CSC -> oppositeProviderType != PaymentMethod.VIRTUAL_CARD
                }

                TransferDirection.OUT -> when (channel) {
                    ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> oppositeProviderType == PaymentMethod.WALLET
                    ProductChannel.VIRTUAL_CSC -> false
                }
            }
        } else {
            false
        }
        // A refused transfer completes silently, just like an unsupported drag.
        return if (allowedAction) {
            Completable.fromAction {
                emitCardNavigation(navigationCommands, direction, cardItem, oppositeProviderType)
            }
        } else {
            Completable.complete()
        }
    }

    private fun emitCardNavigation(
        consumer: Consumer<AccountSelectorNavigation>,
        direction: TransferDirection,
        cardItem: AccountListItem.AccountItem.AccountCard.ActiveAccountCard,
        oppositeProviderType: PaymentMethod
    ) {
        // IN opens the card payment screen with TopUpFlow(false) and OUT with EmptyFlow. The card
        // id and the opposite payment method are sent along with the flow.
        val flow = when (direction) {
            TransferDirection.IN -> TopUpFlow(false)
            TransferDirection.OUT -> EmptyFlow
        }
        val cardId = cardItem.card.id
        AccountSelectorNavigation.GoToZallavoCardPayment(flow, cardId, oppositeProviderType)
            .run { consumer.accept(this) }
    }
}
