package app.accountselector2

import account.selector.AccountListItem
import app.model2.PaymentAccount
import json.JsonName
import app.payments3.Card
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import payment.card.ExternalCard

interface CardLayoutRepository {
    fun observeConfig(): Observable<Config>

    fun setAccountVisible(
        accountId: Config.Id,
        isAccountVisible: Boolean,
        group: AccountListItem.Section.ItemGroup
    ): Completable

    fun moveAccount(
        accountId: Config.Id,
        targetId: Config.Id,
        group: AccountListItem.Section.ItemGroup
    ): Completable

    fun updateConfig(
        config: Config,
        zallavoCards: List<Card>,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>
    ): Completable

    fun trySaveOrder(
        config: Config,
        zallavoCards: List<Card>,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>
    ): Single<Boolean>

    fun reset(): Completable

    /**
     * Each list holds Ids in display order. The same Id type is shared by card, account, external,
     * archive and hidden lists.
     */
    data class Config(
        @JsonName("cards") val zallavoCardsOrder: List<Id>,
        @JsonName("accounts") val accountsOrder: List<Id>,
        @JsonName("external") val externalCardsOrder: List<Id>,
        @JsonName("archive") val archivedCardsOrder: List<Id>,
        @JsonName("hidden") val hiddenListOrder: List<Id>
    ) {
        companion object {
            /**
             * All five order lists are empty.
             */
            val EMPTY = Config(
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList()
            )
        }

        /**
         * Data-class equality compares both id and type, so the same id string under two CardType
         * values counts as two different entries.
         */
        data class Id(
            @JsonName("id") val id: String,
            @JsonName("type") val type: CardType
        ) {
            enum class CardType {
                ZALLAVO_CARD, ACCOUNT, EXTERNAL_CARD
            }
        }
    }
}
