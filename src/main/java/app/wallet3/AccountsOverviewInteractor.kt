/*
 * Builds the account selector's flat list of rows from own cards, wallet accounts, external cards,
 * products, balance concealment and a stored layout config, and passes visibility, reorder and
 * selection changes on to their stores. observeAccounts resolves a wallet id through the private
 * data source, and observeState then combines the source streams into one CombineResult per
 * emission. Each result first goes through the layout repository's order check, and only after
 * that does buildAllItems assemble the header, the grouped sections with numbered dividers, and
 * the trailing row. The layout config is the shared state: its per-group lists set the order, and
 * its hidden list decides which entries leave their groups for the hidden section. Each public
 * method moves its work to the io scheduler, by subscribeOn or observeOn.
 */
package app.wallet3

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import account.selector.AccountListItem.AccountItem.AccountCard
import account.selector.AccountListItem.AccountItem.AccountCard.ActiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountCard.InactiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import account.selector.AccountListItem.AccountItem.ItemGroup
import account.selector.AccountListItem.AddAccountItem
import account.selector.AccountListItem.CategoryDividerItem
import account.selector.AccountListItem.EmptyListItem
import account.selector.AccountListItem.HeaderItem
import account.selector.AccountListItem.HiddenListItem
import account.selector.AccountListItem.SectionItem.SectionSubtitle
import account.selector.AccountListItem.SectionItem.SectionTitle
import app.accounts.AccountsInteractor
import app.accountselector2.CardLayoutRepository
import app.accountselector2.CardLayoutRepository.LayoutConfig
import app.accountselector2.CardLayoutRepository.LayoutConfig.CardId
import app.accountselector2.CardLayoutRepository.LayoutConfig.CardId.CardType
import app.balance.BalanceConcealmentStore
import app.card.WalletCardsGateway
import app.card.WalletCardsGateway.GetExternalCardsArgs
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.datastate.Resource
import app.datastate.mapMaybe
import app.datastate.mapValue
import app.datastate.toLoadingState
import app.history.AccountMetaDataStore
import app.model2.PaymentAccount
import app.payments3.AccountMetaData
import app.payments3.ActivationStatus
import app.payments3.Card
import app.payments3.CardStatus
import app.products.GetProductsUseCase
import app.products.GetProductsUseCase.GetProductsArgs
import schedulers.SchedulersProvider
import app.screen.AccountSyncListener
import app.wallet5.WalletRepository
import app.wallet5.WalletRepository.GetWalletArgs
import data.cards.CardsCache
import data.cards.CardsCache.GetCardsArgs
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import option.NoneOption
import option.toOption
import payment.card.ExternalCard

/**
 * Implements AccountsInteractor and keeps no mutable fields of its own, so all ordering and
 * visibility state lives in accountSelectorSource.
 */
class AccountsOverviewInteractor(
    private val privateDataSource: PrivateDataSource,
    private val cardsSource: CardsCache,
    private val walletSource: WalletRepository,
    private val productsSource: GetProductsUseCase,
    private val balanceConcealmentSource: BalanceConcealmentStore,
    private val accountSelectorSource: CardLayoutRepository,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val externalCardsSource: WalletCardsGateway,
    private val accountsAnalyticsProvider: AccountSyncListener,
    private val schedulersProvider: SchedulersProvider,
) : AccountsInteractor {
    /**
     * Tells a failed cards load (Unavailable) apart from a loaded list, which may be empty. Only
     * Unavailable makes buildAllItems add the AddAccountItem and its divider. Both states expose
     * cards, so the builders can read them without branching, and Unavailable gives an empty list.
     */
    private sealed class ZallavoCardsState {
        abstract val cards: List<Card>

        object Unavailable : ZallavoCardsState() {
            override val cards: List<Card> = emptyList()
        }

        data class Available(override val cards: List<Card>) : ZallavoCardsState()
    }

    /**
     * Snapshot of one combined emission. The constructor reference is passed to Resource.combine
     * by position, so the field order must match the order of the streams given there.
     */
    private data class CombineResult(
        val zallavoCards: ZallavoCardsState,
        val accounts: List<PaymentAccount.WalletAccount>,
        val externalCards: List<ExternalCard>,
        val isProductsAvailable: Boolean,
        val isBalanceHidden: Boolean,
        val config: LayoutConfig,
    )

    /**
     * Orders own cards by their position in config.zallavoCards. indexOf returns -1 for an id that
     * is not listed, so unlisted cards sort ahead of all listed ones. For a config of [B, A],
     * cards A, B, C sort as C, B, A.
     */
    private class ZallavoCardComparator(private val config: LayoutConfig) : Comparator<Card> {
        override fun compare(a: Card, b: Card): Int {
            return config.zallavoCards.indexOf(CardId(a.id, CardType.ZALLAVO_CARD))
                .compareTo(config.zallavoCards.indexOf(CardId(b.id, CardType.ZALLAVO_CARD)))
        }

    }

    /**
     * Uses the same index rule over config.externalCards. Ids are keyed with the EXTERNAL_CARD
     * type, so an external card never matches an entry of another type that has the same id.
     */
    private class ExternalCardComparator(private val config: LayoutConfig) : Comparator<ExternalCard> {
        override fun compare(a: ExternalCard, b: ExternalCard): Int {
            return config.externalCards.indexOf(CardId(a.id, CardType.EXTERNAL_CARD))
                .compareTo(config.externalCards.indexOf(CardId(b.id, CardType.EXTERNAL_CARD)))
        }

    }

    /**
     * Uses the same index rule over config.accounts with ACCOUNT-typed ids, so unlisted accounts
     * come first.
     */
    private class AccountItemComparator(private val config: LayoutConfig) : Comparator<PaymentAccount.WalletAccount> {
        override fun compare(a: PaymentAccount.WalletAccount, b: PaymentAccount.WalletAccount): Int {
            return config.accounts.indexOf(CardId(a.id, CardType.ACCOUNT))
                .compareTo(config.accounts.indexOf(CardId(b.id, CardType.ACCOUNT)))
        }

    }

    /**
     * The archive mixes both card kinds, so each item is mapped back to its typed id before the
     * lookup in config.archivedCards. InactiveAccountCard wraps an external card and
     * ActiveAccountCard wraps an own card.
     */
    private class ArchiveItemComparator(private val config: LayoutConfig) : Comparator<AccountCard> {
        override fun compare(a: AccountCard, b: AccountCard): Int {
            val indexA = config.archivedCards.indexOf(
                when (a) {
                    is InactiveAccountCard -> CardId(a.card.id, CardType.EXTERNAL_CARD)
                    is ActiveAccountCard -> CardId(a.card.id, CardType.ZALLAVO_CARD)
                }
            )
            val indexB = config.archivedCards.indexOf(
                when (b) {
                    is InactiveAccountCard -> CardId(b.card.id, CardType.EXTERNAL_CARD)
                    is ActiveAccountCard -> CardId(b.card.id, CardType.ZALLAVO_CARD)
                }
            )
            return indexA.compareTo(indexB)
        }

    }

    /**
     * Handles all three AccountItem kinds, because the hidden section holds own cards, accounts
     * and external cards together, and ranks them by config.hiddenList.
     */
    private class HiddenItemComparator(private val config: LayoutConfig) : Comparator<AccountItem> {
        override fun compare(a: AccountItem, b: AccountItem): Int {
            val cardIdA = when (a) {
                is ActiveAccountCard -> CardId(a.card.id, CardType.ZALLAVO_CARD)
                is AccountPlaceholder -> CardId(a.account.id, CardType.ACCOUNT)
                is InactiveAccountCard -> CardId(a.card.id, CardType.EXTERNAL_CARD)
            }
            val cardIdB = when (b) {
                is ActiveAccountCard -> CardId(b.card.id, CardType.ZALLAVO_CARD)
                is AccountPlaceholder -> CardId(b.account.id, CardType.ACCOUNT)
                is InactiveAccountCard -> CardId(b.card.id, CardType.EXTERNAL_CARD)
            }
            val indexA = config.hiddenList.indexOf(cardIdA)
            val indexB = config.hiddenList.indexOf(cardIdB)
            return indexA.compareTo(indexB)
        }

    }

    /**
     * Accounts group: drops every account whose ACCOUNT id is in the hidden list, orders the rest
     * by config.accounts and wraps each one as a placeholder tagged ACCOUNTS. The result is empty
     * when observeState runs with showOnlyCards set, because accounts then arrive as an empty
     * list.
     */
    private fun buildAccountItems(
        accounts: List<PaymentAccount.WalletAccount>,
        config: LayoutConfig,
        isBalanceHidden: Boolean,
    ): List<AccountPlaceholder> {
        return accounts
            .asSequence()
            .filterNot { config.hiddenList.contains(CardId(it.id, CardType.ACCOUNT)) }
            .sortedWith(AccountItemComparator(config))
            .map { AccountPlaceholder(ItemGroup.ACCOUNTS, it, isBalanceHidden) }
            .toList()
    }

    /**
     * Worked cases for the own-card filter: a BLOCKED card is kept even when hidden, an EXPIRED
     * card is kept only when its id is not hidden, and an INITIALIZED card is dropped. External
     * cards are added only when EXPIRED and not hidden. The title appears whenever at least one
     * card qualifies, and the cards follow it only when isArchiveVisible is true, so a collapsed
     * archive is a single SectionTitle.
     */
    private fun buildArchiveItems(
        zallavoCards: ZallavoCardsState,
        externalCards: List<ExternalCard>,
        config: LayoutConfig,
        isBalanceHidden: Boolean,
        isArchiveVisible: Boolean,
    ): List<AccountListItem> {
        // Blocked and closed cards are archived even when hidden; expired ones only when not hidden
        val archivedCards: Sequence<AccountCard> = zallavoCards.cards.asSequence()
            .filterNot { it.status !in INACTIVE_STATUSES && (it.status != CardStatus.EXPIRED || config.hiddenList.contains(CardId(it.id, CardType.ZALLAVO_CARD))) }
            .map { ActiveAccountCard(ItemGroup.ARCHIVE, it, isBalanceHidden) } +
                externalCards.asSequence()
                    .filter { it.status == payment.card.CardStatus.EXPIRED }
                    .filter { CardId(it.id, CardType.EXTERNAL_CARD) !in config.hiddenList }
                    .map { InactiveAccountCard(ItemGroup.ARCHIVE, it) }

        // Own and external archived cards are merged first and then sorted together by
        // config.archivedCards, so the stored archive order can interleave both kinds.
        val sortedArchivedCards = archivedCards
            .sortedWith(ArchiveItemComparator(config))
            .toList()

        return buildList<AccountListItem> {
            if (sortedArchivedCards.isNotEmpty()) {
                add(SectionTitle(isArchiveVisible))
                if (isArchiveVisible) {
                    addAll(sortedArchivedCards)
                }
            }
        }
    }

    /**
     * External cards section: keeps only ACTIVE external cards that are not hidden, ordered by
     * config.externalCards. A collapsed section still shows its SectionSubtitle, and nothing at
     * all is returned when no card qualifies.
     */
    private fun buildExternalCardItems(
        externalCards: List<ExternalCard>,
        config: LayoutConfig,
        isExternalCardsVisible: Boolean,
    ): List<AccountListItem> {
        val filteredExternalCards = externalCards.asSequence()
            .filter { it.status == payment.card.CardStatus.ACTIVE }
            .filter { CardId(it.id, CardType.EXTERNAL_CARD) !in config.hiddenList }
            .sortedWith(ExternalCardComparator(config))
            .map { InactiveAccountCard(ItemGroup.EXTERNAL_CARDS, it) }
            .toList()

        return buildList<AccountListItem> {
            if (filteredExternalCards.isNotEmpty()) {
                add(SectionSubtitle(isExternalCardsVisible))
                if (isExternalCardsVisible) {
                    addAll(filteredExternalCards)
                }
            }
        }
    }

    /**
     * Hidden section: gathers every own card, account and external card whose typed id is in
     * config.hiddenList, whatever its status. A hidden BLOCKED or CLOSED own card therefore also
     * appears in the archive. HiddenListItem is the toggle row, and it is added whenever anything
     * is hidden.
     */
    private fun buildHiddenListItems(
        zallavoCards: ZallavoCardsState,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>,
        config: LayoutConfig,
        isBalanceHidden: Boolean,
        isHiddenListVisible: Boolean,
    ): List<AccountListItem> {
        val hiddenListCards: Sequence<AccountItem> = zallavoCards.cards.asSequence()
            .filter { config.hiddenList.contains(CardId(it.id, CardType.ZALLAVO_CARD)) }
            .map { ActiveAccountCard(ItemGroup.HIDDEN_LIST, it, isBalanceHidden) } +
                accounts.asSequence()
                    .filter { config.hiddenList.contains(CardId(it.id, CardType.ACCOUNT)) }
                    .map { AccountPlaceholder(ItemGroup.HIDDEN_LIST, it, isBalanceHidden) } +
                externalCards.asSequence()
                    .filter { config.hiddenList.contains(CardId(it.id, CardType.EXTERNAL_CARD)) }
                    .map { InactiveAccountCard(ItemGroup.HIDDEN_LIST, it) }

        // Every item here passed the hiddenList membership filter, so each one has a real index
        // and the result follows the stored hidden order exactly.
        val sortedHiddenListCards = hiddenListCards
            .sortedWith(HiddenItemComparator(config))
            .toList()

        return buildList<AccountListItem> {
            if (sortedHiddenListCards.isNotEmpty()) {
                add(HiddenListItem(isHiddenListVisible))
                if (isHiddenListVisible) {
                    addAll(sortedHiddenListCards)
                }
            }
        }
    }

    /**
     * Main cards group: keeps own cards that are not hidden and not BLOCKED, CLOSED, EXPIRED or
     * INITIALIZED. An INITIALIZED card enters neither this group nor the archive, so it shows only
     * while it is hidden.
     */
    private fun buildZallavoCardItems(
        zallavoCards: ZallavoCardsState,
        config: LayoutConfig,
        isBalanceHidden: Boolean,
    ): List<ActiveAccountCard> {
        return zallavoCards.cards.asSequence()
            .filter { it.status !in INACTIVE_STATUSES }
            .filter { it.status != CardStatus.EXPIRED }
            .filter { it.status != CardStatus.INITIALIZED }
            .filter { CardId(it.id, CardType.ZALLAVO_CARD) !in config.hiddenList }
            .sortedWith(ZallavoCardComparator(config))
            .map { ActiveAccountCard(ItemGroup.ZALLAVO_CARDS, it, isBalanceHidden) }
            .toList()
    }

    /**
     * Assembles the whole list in a fixed order: header, own cards, accounts, the optional
     * add-account row, external cards, archive, hidden section and, when products exist,
     * EmptyListItem at the end. Each non-empty section is followed by a CategoryDividerItem.
     */
    private fun buildAllItems(
        zallavoCards: ZallavoCardsState,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>,
        isProductsAvailable: Boolean,
        isBalanceHidden: Boolean,
        config: LayoutConfig,
        isExternalCardsVisible: Boolean,
        isArchiveVisible: Boolean,
        isHiddenListVisible: Boolean,
    ): List<AccountListItem> {
        return mutableListOf<AccountListItem>().apply {
            add(HeaderItem)

            // Counts the dividers so each one gets the next index. Example: with own cards and
            // external cards present, no accounts, cards available and nothing archived or hidden,
            // the dividers are 0 after the cards and 1 after the external section.
            var sectionsIndex = 0

            val zallavoCardItems = buildZallavoCardItems(zallavoCards, config, isBalanceHidden)
            addAll(zallavoCardItems)

            if (zallavoCardItems.any()) {
                add(CategoryDividerItem(sectionsIndex))
                sectionsIndex += 1
            }

            val accountItems = buildAccountItems(accounts, config, isBalanceHidden)
            addAll(accountItems)

            if (accountItems.any()) {
                add(CategoryDividerItem(sectionsIndex))
                sectionsIndex += 1
            }

            // Unavailable comes only from a failed cards load in card mode (see observeState). The
            // add-account row then gets a divider of its own.
            if (zallavoCards is ZallavoCardsState.Unavailable) {
                add(AddAccountItem)
                add(CategoryDividerItem(sectionsIndex))
                sectionsIndex += 1
            }

            val externalCardItems = buildExternalCardItems(externalCards, config, isExternalCardsVisible)
            addAll(externalCardItems)

            if (externalCardItems.any()) {
                add(CategoryDividerItem(sectionsIndex))
                sectionsIndex += 1
            }

            val archiveItems = buildArchiveItems(zallavoCards, externalCards, config, isBalanceHidden, isArchiveVisible)
            addAll(archiveItems)

            if (archiveItems.any()) {
                add(CategoryDividerItem(sectionsIndex))
                sectionsIndex += 1
            }

            val hiddenListItems = buildHiddenListItems(zallavoCards, accounts, externalCards, config, isBalanceHidden, isHiddenListVisible)
            addAll(hiddenListItems)

            // This last divider does not advance the counter, because no later divider reads it.
            if (hiddenListItems.any()) {
                add(CategoryDividerItem(sectionsIndex))
            }

            // isProductsAvailable is true when the products list has at least one element.
            if (isProductsAvailable) {
                add(EmptyListItem)
            }
        }
    }

    /**
     * showOnlyCards selects one of two modes. When it is set, own cards and external cards are
     * loaded and accounts are a constant empty list. When it is not set, wallet accounts are
     * loaded and both card streams are constant empty lists. Products, balance concealment and the
     * layout config are observed in both modes. The three visibility flags go straight to
     * buildAllItems and do not change which streams run.
     */
    private fun observeState(
        showOnlyCards: Boolean,
        initiateLoading: Boolean,
        isExternalCardsVisible: Boolean,
        isArchiveVisible: Boolean,
        isHiddenListVisible: Boolean,
        walletId: String,
    ): Observable<Resource<List<AccountListItem>>> {

        val zallavoCards = if (showOnlyCards) {
            cardsSource.observeAll(GetCardsArgs(walletId), initiateLoading).mapValue { cards -> ZallavoCardsState.Available(cards) as ZallavoCardsState }
                .map { resource ->
                    // A failed cards load is shown as unavailable cards instead of an error
                    if (resource.error != null) {
                        // The cards resource handed to combine then carries no error, and
                        // buildAllItems adds the add-account row for Unavailable.
                        resource.copy(data = ZallavoCardsState.Unavailable, error = null)
                    } else {
                        resource
                    }
                }
        } else {
            // This is Available with an empty list rather than Unavailable, so account mode never
            // shows the add-account row.
            Observable.just(Resource<ZallavoCardsState>(data = ZallavoCardsState.Available(emptyList()), error = null))
        }


        val walletAccounts = if (!showOnlyCards) {
            walletSource.observe(GetWalletArgs(walletId = walletId), initiateLoading).mapValue { it.walletAccounts }
        } else {
            Observable.just(Resource(data = emptyList<PaymentAccount.WalletAccount>()))
        }

        val externalCards = if (showOnlyCards) {
            externalCardsSource.observe(GetExternalCardsArgs(walletId = walletId), initiateLoading)
        } else {
            Observable.just(Resource(data = emptyList<ExternalCard>()))
        }
        val isProductsAvailable = productsSource.observe(GetProductsArgs(walletId), initiateLoading).mapValue { it.any() }

        // The balance counts as hidden only while the concealment store reports ACTIVE.
        // toLoadingState wraps this plain stream into a Resource stream like the other inputs of
        // combine.
        val isBalanceHidden = balanceConcealmentSource.observeState()
            .map { it == ActivationStatus.ACTIVE }
            .toLoadingState(initiateLoading)

        return Resource.combine(
            zallavoCards,
            walletAccounts,
            externalCards,
            isProductsAvailable,
            isBalanceHidden,
            accountSelectorSource.observeConfig().toLoadingState(initiateLoading),
            ::CombineResult,
        ).mapMaybe { result ->
            // When the stored order is outdated, it is saved first and nothing is emitted for this result
            accountSelectorSource
                .trySaveOrder(result.config, result.zallavoCards.cards, result.accounts, result.externalCards)
                .flatMapMaybe { isSaved ->
                    if (isSaved) {
                        // trySaveOrder reported true, so the list is built from this result and
                        // its config.
                        Maybe.just(
                            buildAllItems(
                                zallavoCards = result.zallavoCards,
                                accounts = result.accounts,
                                externalCards = result.externalCards,
                                isProductsAvailable = result.isProductsAvailable,
                                isBalanceHidden = result.isBalanceHidden,
                                config = result.config,
                                isExternalCardsVisible = isExternalCardsVisible,
                                isArchiveVisible = isArchiveVisible,
                                isHiddenListVisible = isHiddenListVisible
                            )
                        )
                    } else {
                        // Otherwise the config is saved with the current entries. toMaybe turns
                        // the Completable into a Maybe that completes empty, so this result
                        // produces no list.
                        accountSelectorSource.saveConfig(
                            result.config,
                            result.zallavoCards.cards,
                            result.accounts,
                            result.externalCards
                        ).toMaybe()
                    }
                }
        }
    }

    /**
     * Emits Unit each time the private data source reports availability, so callers can trigger a
     * refresh without seeing the value. The subscription runs on io.
     */
    override fun observeRefresh(): Observable<Unit> {
        return privateDataSource.observeAvailability().map { }.subscribeOn(schedulersProvider.io())
    }

    /**
     * Waits once for the private data source to become available, fetches its value and uses that
     * value as the wallet id for observeState. An error in these first steps reaches the caller as
     * a stream error, not as a Resource.
     */
    override fun observeAccounts(
        initiateLoading: Boolean,
        isExternalCardsVisible: Boolean,
        isArchiveVisible: Boolean,
        isHiddenListVisible: Boolean,
        showOnlyCards: Boolean,
    ): Observable<Resource<List<AccountListItem>>> =
        privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.fetch() }
            .flatMapObservable {
                observeState(
                    showOnlyCards,
                    initiateLoading,
                    isExternalCardsVisible,
                    isArchiveVisible,
                    isHiddenListVisible,
                    it
                )
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

    /**
     * Loads the previously stored metadata, using NoneOption when nothing is stored, and calls
     * onLogin only when the previous value differs from the new one. The save is chained with
     * andThen, so the comparison always sees the old value before it is overwritten.
     */
    override fun updateSelectedAccount(metaData: AccountMetaData): Completable {
        return selectedAccountMetaDataSource.get()
            .map { it.toOption() }
            .toSingle(NoneOption)
            .flatMapCompletable { previousMetaData ->
                Completable.fromAction {
                    if (previousMetaData.value != metaData) accountsAnalyticsProvider.onLogin()
                }
            }
            .andThen(selectedAccountMetaDataSource.saveMetaData(metaData))
            .observeOn(schedulersProvider.io())
    }

    /**
     * Maps the item to its typed id and picks the group it should belong to. When an item is made
     * visible, its status decides the group: an EXPIRED external card goes to ARCHIVE and any
     * other external card to EXTERNAL_CARDS. An own card goes to ZALLAVO_CARDS unless it is
     * BLOCKED, CLOSED or EXPIRED, in which case it goes to ARCHIVE. When an item is hidden, its
     * current group is passed on unchanged.
     */
    override fun setAccountVisible(accountItem: AccountItem, isAccountVisible: Boolean): Completable {
        val cardId = when (accountItem) {
            is AccountItem.AccountCard.InactiveAccountCard -> CardId(accountItem.card.id, CardType.EXTERNAL_CARD)
            is AccountItem.AccountCard.ActiveAccountCard -> CardId(accountItem.card.id, CardType.ZALLAVO_CARD)
            is AccountItem.AccountPlaceholder -> CardId(accountItem.account.id, CardType.ACCOUNT)
        }
        val targetGroup = if (isAccountVisible) {
            when (accountItem) {
                is AccountItem.AccountCard.InactiveAccountCard -> if (accountItem.card.status != payment.card.CardStatus.EXPIRED) ItemGroup.EXTERNAL_CARDS else ItemGroup.ARCHIVE
                is AccountItem.AccountCard.ActiveAccountCard -> if (accountItem.card.status !in INACTIVE_STATUSES && accountItem.card.status != CardStatus.EXPIRED) ItemGroup.ZALLAVO_CARDS else ItemGroup.ARCHIVE
                is AccountItem.AccountPlaceholder -> ItemGroup.ACCOUNTS
            }
        } else {
            accountItem.group
        }

        return accountSelectorSource
            .setAccountVisible(cardId, isAccountVisible, targetGroup)
            .observeOn(schedulersProvider.io())
    }


    /**
     * Reorders only within one group. Moving a header, divider or other non-account row, or
     * dropping onto an item of another group, completes at once without touching the repository.
     * Both items are reduced to typed ids, and the group passed is the one they share.
     */
    override fun moveAccount(accountItem: AccountListItem, targetItem: AccountListItem): Completable {
        return if (
            accountItem !is AccountItem ||
            targetItem !is AccountItem ||
            accountItem.group != targetItem.group
        ) {
            Completable.complete()
        } else {
            val from = when (accountItem) {
                is AccountItem.AccountCard.InactiveAccountCard -> CardId(accountItem.card.id, CardType.EXTERNAL_CARD)
                is AccountItem.AccountCard.ActiveAccountCard -> CardId(accountItem.card.id, CardType.ZALLAVO_CARD)
                is AccountItem.AccountPlaceholder -> CardId(accountItem.account.id, CardType.ACCOUNT)
            }
            val to = when (targetItem) {
                is AccountItem.AccountCard.InactiveAccountCard -> CardId(targetItem.card.id, CardType.EXTERNAL_CARD)
                is AccountItem.AccountCard.ActiveAccountCard -> CardId(targetItem.card.id, CardType.ZALLAVO_CARD)
                is AccountItem.AccountPlaceholder -> CardId(targetItem.account.id, CardType.ACCOUNT)
            }
            accountSelectorSource.moveAccount(from, to, accountItem.group)
        }.observeOn(schedulersProvider.io())
    }
}

/**
 * Own-card statuses that send a card to the archive. The archive filter, the main-card filter and
 * setAccountVisible all read this list.
 */
private val INACTIVE_STATUSES = listOf(CardStatus.BLOCKED, CardStatus.CLOSED)
