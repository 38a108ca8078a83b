/*
 * Declares a reactive store for how payment items are laid out in an account selector. A
 * LayoutConfig holds five lists of CardIds: three item kinds plus archived and hidden entries.
 * Callers observe it as a stream and change it through operations that return Completable or
 * Single.
 */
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
    fun observeConfig(): Observable<LayoutConfig>

    fun setAccountVisible(
        accountId: LayoutConfig.CardId,
        isAccountVisible: Boolean,
        group: AccountListItem.AccountItem.ItemGroup
    ): Completable

    fun moveAccount(
        accountId: LayoutConfig.CardId,
        targetId: LayoutConfig.CardId,
        group: AccountListItem.AccountItem.ItemGroup
    ): Completable

    fun saveConfig(
        config: LayoutConfig,
        zallavoCards: List<Card>,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>
    ): Completable

    /**
     * Takes the same inputs as saveConfig, but reports the outcome as a Boolean in a Single rather
     * than only completing or failing.
     */
    fun trySaveOrder(
        config: LayoutConfig,
        zallavoCards: List<Card>,
        accounts: List<PaymentAccount.WalletAccount>,
        externalCards: List<ExternalCard>
    ): Single<Boolean>

    fun reset(): Completable

    /**
     * Items are referenced only by CardId, not stored whole, and each list is serialized under the
     * JSON key given in its annotation.
     */
    data class LayoutConfig(
        @JsonName("cards") val zallavoCards: List<CardId>,
        @JsonName("accounts") val accounts: List<CardId>,
        @JsonName("external") val externalCards: List<CardId>,
        @JsonName("archive") val archivedCards: List<CardId>,
        @JsonName("hidden") val hiddenList: List<CardId>
    ) {
        companion object {
            /**
             * A config whose five lists are all empty.
             */
            val empty = LayoutConfig(
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList()
            )
        }

        /**
         * Data-class equality compares both id and type, so the same id string under two types
         * counts as two different entries.
         */
        data class CardId(
            @JsonName("id") val id: String,
            @JsonName("type") val type: CardType
        ) {
            enum class CardType {
                /**
                 * There is one constant for each item kind, matching the three item lists in
                 * LayoutConfig.
                 */
                ZALLAVO_CARD, ACCOUNT, EXTERNAL_CARD
            }
        }
    }
}
