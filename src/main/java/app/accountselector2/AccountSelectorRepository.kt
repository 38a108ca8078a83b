/*
 * Keeps the account selector's layout as a LayoutConfig, which holds ordered id lists for four
 * groups plus a hiddenList. The config is stored as JSON in a string preference, and the latest
 * value is mirrored in a BehaviorRelay. Loading is lazy: ensureLoaded parses the stored JSON into
 * the relay only while the relay has no value, and observeConfig and every edit call it first.
 * Edits go through updateConfig, which transforms the relay's current value, writes the result as
 * JSON and then emits it. saveConfig merges newly fetched cards and accounts into a given config,
 * while trySaveOrder only checks whether that merge would add no ids.
 */
package app.accountselector2

import account.selector.AccountListItem
import app.accountselector2.CardLayoutRepository.LayoutConfig
import app.accountselector2.CardLayoutRepository.LayoutConfig.CardId
import app.model2.PaymentAccount
import app.payments3.Card
import app.payments3.CardStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import payment.card.ExternalCard
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import payment.card.CardStatus as ExternalCardStatus

class AccountSelectorRepository(
  preferences: RxSharedPreferences,
  private val gson: Gson
) : CardLayoutRepository {
  /**
   * The default is the JSON of LayoutConfig.empty, so when nothing has been stored yet, the first
   * read parses to the empty config.
   */
  private val configPreference = preferences.getString("account_selector_config", gson.toJson(
      LayoutConfig.empty))
  /**
   * Holds the current config for reads and replays it to each new subscriber. It has no value
   * until ensureLoaded runs or a save emits one.
   */
  private val configSubject = BehaviorRelay.create<LayoutConfig>()
  private val configSink: Relay<LayoutConfig>

  init {
    // All emissions go through this serialized wrapper so that accepts from different threads do
    // not overlap. Reads still use configSubject, which holds the same value.
    configSink = configSubject.toSerialized()
  }

  /**
   * fromAction delays loading until subscription. andThen then replays the latest config and every
   * later emission.
   */
  override fun observeConfig(): Observable<LayoutConfig> =
      Completable.fromAction { ensureLoaded() }
          .andThen(configSubject)

  /**
   * The new config is built from the config argument, not from the relay's value, so it replaces
   * whatever the relay held. It is then stored and emitted just as updateConfig does.
   */
  override fun saveConfig(config: LayoutConfig, zallavoCards: List<Card>,
      accounts: List<PaymentAccount.WalletAccount>,
      externalCards: List<ExternalCard>): Completable =
      Completable.fromAction {
        // New ids land at fixed ends. Unassigned zallavo cards go before the existing ones, and
        // accounts and active external cards go after theirs. The archive becomes new blocked
        // zallavo cards, then the old archive, then newly expired external cards. Ids already in
        // hiddenList are never added again.
        val newConfig = config.run {
          // transform into cards ids
          val unassignedZallavo =
              unassignedZallavoCards(zallavoCards, this)
          // The status filters do not cover INITIALIZED zallavo cards, so those cards are placed
          // in neither the visible list nor the archive.
          val unassignedBlockedZallavo =
              unassignedBlockedZallavoCards(zallavoCards, this)
          val unassignedAccounts = unassignedAccounts(accounts, this)
          val unassignActiveExternalCards =
              unassignedActiveCards(externalCards, this)
          val unassignedExpiredExternalCards =
              unassignedExpiredCards(externalCards, this)

          // group assigned items with new ones
          copy(
              zallavoCards = unassignedZallavo + this.zallavoCards,
              accounts = this.accounts + unassignedAccounts,
              externalCards = this.externalCards + unassignActiveExternalCards,
              archivedCards = unassignedBlockedZallavo + archivedCards +
                  unassignedExpiredExternalCards
          )
        }
        // The preference is written before the emission, so a subscriber reacting to the new value
        // finds it already stored.
        configPreference.set(gson.toJson(newConfig))
        configSink.accept(newConfig)
      }

  /**
   * Stores nothing. It emits true only when every current item already sits in its matching group
   * or in hiddenList. Items that fit no group, such as INITIALIZED zallavo cards, are not checked,
   * and empty inputs give true.
   */
  override fun trySaveOrder(config: LayoutConfig,
      zallavoCards: List<Card>,
      accounts: List<PaymentAccount.WalletAccount>,
      externalCards: List<ExternalCard>): Single<Boolean> =
      Single.fromCallable {
        val visibleZallavoCards = config.zallavoCards
        // Blocked zallavo cards and expired external cards are both looked up in the same
        // archivedCards list.
        val archivedZallavoCards = config.archivedCards
        val visibleAccounts = config.accounts
        val visibleExternalCards = config.externalCards
        val expiredExternalCards = config.archivedCards

        // These status filters match the ones in unassignedZallavoCards and
        // unassignedBlockedZallavoCards. For each group, the check passes when the matching
        // unassigned helper in saveConfig would return nothing.
        val zallavoIds = zallavoCards.filter {
          it.status != CardStatus.BLOCKED
              && it.status != CardStatus.CLOSED
              && it.status != CardStatus.EXPIRED
              && it.status != CardStatus.INITIALIZED
        }
            .map { CardId(it.id, CardId.CardType.ZALLAVO_CARD) }

        val blockedZallavoIds = zallavoCards.filter {
          it.status == CardStatus.BLOCKED
              || it.status == CardStatus.CLOSED
              || it.status == CardStatus.EXPIRED
        }
            .map { CardId(it.id, CardId.CardType.ZALLAVO_CARD) }

        val accountIds = accounts
            .map { CardId(it.id, CardId.CardType.ACCOUNT) }

        val activeExternalCardIds = externalCards
            .filter { it.status == ExternalCardStatus.ACTIVE }
            .map { CardId(it.id, CardId.CardType.EXTERNAL_CARD) }

        val expiredExternalCardIds = externalCards
            .filter { it.status == ExternalCardStatus.EXPIRED }
            .map { CardId(it.id, CardId.CardType.EXTERNAL_CARD) }

        // all returns true on an empty list, so a group with no current items never fails the
        // check.
        zallavoIds.all { it in visibleZallavoCards || it in config.hiddenList }
            && blockedZallavoIds.all { it in archivedZallavoCards || it in config.hiddenList }
            && accountIds.all { it in visibleAccounts || it in config.hiddenList }
            && activeExternalCardIds.all { it in visibleExternalCards || it in config.hiddenList }
            && expiredExternalCardIds.all { it in expiredExternalCards || it in config.hiddenList }
      }

  /**
   * This goes through updateConfig, so the stored config is loaded first and then overwritten with
   * the empty one, which is also emitted.
   */
  override fun reset(): Completable =
      Completable.fromAction {
        updateConfig { LayoutConfig.empty }
      }

  /**
   * Only the list named by group changes. If accountId is not in that list, moveItemBefore inserts
   * it at the target's position, and the other lists keep their copy.
   */
  override fun moveAccount(accountId: CardId, targetId: CardId,
      group: AccountListItem.AccountItem.ItemGroup): Completable =
      Completable.fromAction {
        updateConfig {
          when (group) {
            AccountListItem.AccountItem.ItemGroup.ZALLAVO_CARDS ->
              copy(zallavoCards = moveItemBefore(zallavoCards, accountId, targetId))

            AccountListItem.AccountItem.ItemGroup.ACCOUNTS ->
              copy(accounts = moveItemBefore(accounts, accountId, targetId))

            AccountListItem.AccountItem.ItemGroup.EXTERNAL_CARDS ->
              copy(externalCards = moveItemBefore(externalCards, accountId, targetId))

            AccountListItem.AccountItem.ItemGroup.ARCHIVE ->
              copy(archivedCards = moveItemBefore(archivedCards, accountId, targetId))

            AccountListItem.AccountItem.ItemGroup.HIDDEN_LIST ->
              copy(hiddenList = moveItemBefore(hiddenList, accountId, targetId))
          }
        }
      }

  /**
   * Showing an item inserts its id at the front of the group and removes the first matching id
   * from hiddenList. Hiding does the reverse and puts the id at the front of hiddenList.
   * HIDDEN_LIST as the group throws IllegalStateException through error, which fails the
   * Completable.
   */
  override fun setAccountVisible(accountId: CardId, isAccountVisible: Boolean,
      group: AccountListItem.AccountItem.ItemGroup): Completable =
      Completable.fromAction {
        updateConfig {
          if (isAccountVisible) {
            when (group) {
              AccountListItem.AccountItem.ItemGroup.ZALLAVO_CARDS ->
                copy(
                    zallavoCards = zallavoCards.toMutableList().apply { add(0, accountId) },
                    hiddenList = hiddenList.toMutableList().apply { remove(accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.ACCOUNTS ->
                copy(
                    accounts = accounts.toMutableList().apply { add(0, accountId) },
                    hiddenList = hiddenList.toMutableList().apply { remove(accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.EXTERNAL_CARDS ->
                copy(
                    externalCards = externalCards.toMutableList().apply { add(0, accountId) },
                    hiddenList = hiddenList.toMutableList().apply { remove(accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.ARCHIVE ->
                copy(
                    archivedCards = archivedCards.toMutableList().apply { add(0, accountId) },
                    hiddenList = hiddenList.toMutableList().apply { remove(accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.HIDDEN_LIST ->
                error("Unexpected state")
            }
          } else {
            when (group) {
              AccountListItem.AccountItem.ItemGroup.ZALLAVO_CARDS ->
                copy(
                    zallavoCards = zallavoCards.toMutableList().apply { remove(accountId) },
                    hiddenList = hiddenList.toMutableList().apply { add(0, accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.ACCOUNTS ->
                copy(
                    accounts = accounts.toMutableList().apply { remove(accountId) },
                    hiddenList = hiddenList.toMutableList().apply { add(0, accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.EXTERNAL_CARDS ->
                copy(
                    externalCards = externalCards.toMutableList().apply { remove(accountId) },
                    hiddenList = hiddenList.toMutableList().apply { add(0, accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.ARCHIVE ->
                copy(
                    archivedCards = archivedCards.toMutableList().apply { remove(accountId) },
                    hiddenList = hiddenList.toMutableList().apply { add(0, accountId) }
                )

              AccountListItem.AccountItem.ItemGroup.HIDDEN_LIST ->
                error("Unexpected state")
            }
          }
        }
      }

  /**
   * ensureLoaded runs first so that value!! reads the loaded or most recently emitted config. The
   * mutation receives that config as its receiver and returns a new one.
   */
  private fun updateConfig(mutation: LayoutConfig.() -> LayoutConfig) {
    ensureLoaded()

    configSubject.value!!.mutation().let {
      configPreference.set(gson.toJson(it))
      configSink.accept(it)
    }
  }

  /**
   * targetIndex is taken before the removal. Example with [A,B,C,D]: moving D before B gives index
   * 1, then [A,B,C], then [A,D,B,C]. Moving A before C gives index 2, then [B,C,D], then
   * [B,C,A,D], so an item moved down ends up after the target. If targetId is absent, indexOf
   * gives -1 and add throws IndexOutOfBoundsException.
   */
  private fun moveItemBefore(items: List<CardId>, accountId: CardId,
      targetId: CardId): List<CardId> {
    val mItems = items.toMutableList()
    val targetIndex = mItems.indexOf(targetId)

    mItems.remove(accountId)
    mItems.add(targetIndex, accountId)

    return mItems.toList()
  }

  /**
   * Only the first call reads the preference. Later calls rely on the relay, so changes made to
   * the stored string by other code after that are not picked up.
   */
  private fun ensureLoaded() {
    if (!configSubject.hasValue()) {
      configPreference.get()
          .let {
            configSink.accept(gson.fromJson<LayoutConfig>(it, object :
                TypeToken<LayoutConfig>() {}.type))
          }
    }
  }

  /**
   * Accounts are sorted by currency. sortedWith is stable, so accounts with the same currency keep
   * their input order. For example, EUR1, USD, EUR2 becomes EUR1, EUR2, USD.
   */
  private fun unassignedAccounts(accounts: List<PaymentAccount.WalletAccount>,
      config: LayoutConfig): List<CardId> =
      accounts.filter { account ->
        CardId(account.id, CardId.CardType.ACCOUNT)
            .let { it !in config.accounts && it !in config.hiddenList }
      }
          .sortedWith(AccountIdComparator())
          .map { CardId(it.id, CardId.CardType.ACCOUNT) }

  /**
   * No sorting is done, so newly expired external cards keep the order of the input list.
   */
  private fun unassignedExpiredCards(
      externalCards: List<ExternalCard>,
      config: LayoutConfig): List<CardId> =
      externalCards.filter { it.status == ExternalCardStatus.EXPIRED }
          .filter { card ->
            CardId(card.id, CardId.CardType.EXTERNAL_CARD)
                .let { it !in config.archivedCards && it !in config.hiddenList }
          }
          .map { CardId(it.id, CardId.CardType.EXTERNAL_CARD) }

  /**
   * BLOCKED, CLOSED and EXPIRED cards not yet in archivedCards or hiddenList are returned newest
   * issueDate first. They do not count as unassigned if they still sit in zallavoCards.
   */
  private fun unassignedBlockedZallavoCards(
      zallavoCards: List<Card>,
      config: LayoutConfig): List<CardId> =
      zallavoCards.filter {
        it.status == CardStatus.BLOCKED
            || it.status == CardStatus.CLOSED
            || it.status == CardStatus.EXPIRED
      }
          .filter { card ->
            CardId(card.id, CardId.CardType.ZALLAVO_CARD)
                .let { it !in config.archivedCards && it !in config.hiddenList }
          }
          .sortedWith(ZallavoCardFieldDescComparator())
          .map { CardId(it.id, CardId.CardType.ZALLAVO_CARD) }

  /**
   * No sorting is done here either, so new active external cards are appended in input order.
   */
  private fun unassignedActiveCards(
      externalCards: List<ExternalCard>,
      config: LayoutConfig): List<CardId> =
      externalCards.filter { it.status == ExternalCardStatus.ACTIVE }
          .filter { card ->
            CardId(card.id, CardId.CardType.EXTERNAL_CARD)
                .let { it !in config.externalCards && it !in config.hiddenList }
          }
          .map { CardId(it.id, CardId.CardType.EXTERNAL_CARD) }

  /**
   * INITIALIZED is excluded here along with the three archive statuses.
   */
  private fun unassignedZallavoCards(zallavoCards: List<Card>,
      config: LayoutConfig): List<CardId> =
      zallavoCards.filter {
        it.status != CardStatus.BLOCKED
            && it.status != CardStatus.CLOSED
            && it.status != CardStatus.EXPIRED
            && it.status != CardStatus.INITIALIZED
      }
          .filter { card ->
            CardId(card.id, CardId.CardType.ZALLAVO_CARD)
                .let { it !in config.zallavoCards && it !in config.hiddenList }
          }
          .sortedWith(ZallavoCardFieldDescComparatorAlt())
          .map { CardId(it.id, CardId.CardType.ZALLAVO_CARD) }

  /**
   * Swapping the arguments to compareValues gives descending order. For issue dates 2020 and 2023,
   * the 2023 card sorts first.
   */
  private class ZallavoCardFieldDescComparator : Comparator<Card> {
    override fun compare(o1: Card, o2: Card): Int {
      return compareValues(o2.issueDate, o1.issueDate)
    }
  }

  /**
   * Same ordering as ZallavoCardFieldDescComparator.
   */
  private class ZallavoCardFieldDescComparatorAlt : Comparator<Card> {
    override fun compare(o1: Card, o2: Card): Int {
      return compareValues(o2.issueDate, o1.issueDate)
    }
  }

  /**
   * Accounts are ordered by the natural ascending order of currency.
   */
  private class AccountIdComparator : Comparator<PaymentAccount.WalletAccount> {
    override fun compare(o1: PaymentAccount.WalletAccount,
        o2: PaymentAccount.WalletAccount): Int {
      return compareValues(o1.currency, o2.currency)
    }
  }

  companion object

}
