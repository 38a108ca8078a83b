/*
 * Builds the display model for the rows of an account-selector list as one sealed hierarchy: fixed
 * rows such as the header, dividers, the empty and add rows, section titles and account rows. Each
 * account row works out its balance, secondary text, leading and trailing actions, icons and
 * status overlay inside its constructor call. It draws these from a wallet account, an own Card or
 * an ExternalCard, together with a group and, where present, a hidden-balance flag. Every mapping
 * is an exhaustive when over an enum or sealed type, so a new currency, payment system, status or
 * product channel will not compile until a branch is added. isCompatibleWith then pairs two
 * account rows by type, status, card type and currency.
 */
package account.selector

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zallavo.wallet.R
import app.model2.PaymentAccount
import app.payments3.Card
import app.payments3.CardStatus
import app.payments3.Currency2.StandardCurrency
import app.payments3.ProductChannel
import app.payments3.StringAmount
import payment.card.ExternalCard
import payment.card.CardStatus as ExternalCardStatus
import payment.card.PaymentSystem

/**
 *
 * Data model for items of the account selector.
 *
 */
sealed class AccountListItem {

    /**
     * A singleton with no state, so every header row is the same instance and equal to every other
     * header row.
     */
    object HeaderItem : AccountListItem()

    /**
     * Divider between categories, identified by [order].
     *
     */
    data class CategoryDividerItem(val order: Int) : AccountListItem()

    /**
     * Hidden list.
     *
     * @property isHiddenListVisible Is hidden list visible.
     * 
     */
    data class HiddenListItem(val isHiddenListVisible: Boolean) : AccountListItem()

    object EmptyListItem : AccountListItem()

    /**
     * Section header with a title.
     *
     * @property stringRes String res.
     * @property isHiddenContentVisible Is hidden content visible.
     * 
     */
    sealed class SectionItem(
        @StringRes val stringRes: Int,
        open val isHiddenContentVisible: Boolean,
    ) : AccountListItem() {

        /**
         * Archive cards.
         *
         * @property isHiddenContentVisible Is hidden content visible.
         * 
         */
        data class SectionTitle(override val isHiddenContentVisible: Boolean) :
            SectionItem(R.string.account_selector_archive, isHiddenContentVisible)

        /**
         * Other cards.
         *
         * @property isHiddenContentVisible Is hidden content visible.
         * 
         */
        data class SectionSubtitle(override val isHiddenContentVisible: Boolean) :
            SectionItem(R.string.account_selector_other_cards, isHiddenContentVisible)
    }

    object AddAccountItem : AccountListItem()

    /**
     * Single account entry in the selector screen.
     *
     */
    sealed class AccountItem(
        open val balance: Balance,
        open val info: ItemInfo,
        open val group: ItemGroup,
        open val startActions: List<ItemAction>,
        open val endActions: List<ItemAction>,
        @DrawableRes val iconRes: Int
    ) : AccountListItem() {

        /**
         * Groups for the item.
         *
         */
        enum class ItemGroup() {
            ZALLAVO_CARDS,
            ACCOUNTS,
            EXTERNAL_CARDS,
            /**
             * Cards in ARCHIVE get no trailing action at all. A wallet account in ARCHIVE still
             * gets HideAction, because only HIDDEN_LIST is checked for it.
             */
            ARCHIVE,
            /**
             * Selecting this group swaps HideAction for ShowAction in the trailing actions of
             * every account row kind.
             */
            HIDDEN_LIST
        }

        /**
         * Item balance options.
         *
         */
        sealed class Balance {
            /**
             * Explicit carries the amount to show, BalanceHidden masks it, and BalanceNone marks a
             * row with no balance, as with external cards or an own card whose balance is null.
             */
            data class Explicit(val amount: StringAmount) : Balance()
            object BalanceHidden : Balance()
            object BalanceNone : Balance()
        }

        /**
         * Item secondary info.
         *
         */
        sealed class ItemInfo {
            object InfoNone : ItemInfo()
            /**
             * Every Text built here passes one argument, the first four characters of the card
             * PAN; take(4) returns the whole string when the PAN is shorter.
             */
            data class Text(@StringRes val stringRes: Int, val args: List<String>) : ItemInfo()
        }

        /**
         * Each action carries its own icon, so a row's action lists fully describe the buttons to
         * draw.
         */
        sealed class ItemAction(@DrawableRes val iconRes: Int) {
            object TopUpAction : ItemAction(R.drawable.ic_account_selector_account_action_top_up)
            object WithdrawAction : ItemAction(R.drawable.ic_account_selector_account_action_withdraw)
            object HideAction : ItemAction(R.drawable.ic_account_selector_account_action_hide)
            object ShowAction : ItemAction(R.drawable.ic_account_selector_account_action_show)
        }

        /**
         * Wallet item ([PaymentAccount]).
         *
         * @property account Payment account.
         * @property isBalanceHidden Is balance hidden.
         * 
         */
        data class AccountPlaceholder(
            override val group: ItemGroup,
            val account: PaymentAccount.WalletAccount,
            val isBalanceHidden: Boolean,
        ) : AccountItem(
            balance = if (isBalanceHidden) Balance.BalanceHidden else Balance.Explicit(
                amount = StringAmount(
                    value = account.balance,
                    currency = account.currency
                )
            ),
            info = ItemInfo.InfoNone,
            group = group,
            startActions = listOf(ItemAction.TopUpAction, ItemAction.WithdrawAction),
            endActions = listOf(if (group == ItemGroup.HIDDEN_LIST) ItemAction.ShowAction else ItemAction.HideAction),
            iconRes = when (account.currency) {
                /**
                 * The row icon depends only on the currency. Wallet rows always start with TopUp
                 * and Withdraw, whatever the group or balance.
                 */
                StandardCurrency.DollarCurrency -> R.drawable.ic_account_selector_account_usd
                StandardCurrency.EuroCurrency -> R.drawable.ic_account_selector_account_eur
                StandardCurrency.PoundCurrency -> R.drawable.ic_account_selector_account_gbp
                StandardCurrency.RubleCurrency -> R.drawable.ic_account_selector_account_rub
            }
        )

        /**
         * Card item. [ActiveAccountCard] or [InactiveAccountCard].
         *
         * @property balance Card balance.
         * @property info Card info.
         * @property group Card group for separation.
         * @property startActions Card actions list.
         * @property endActions Card actions list.
         * @property imageRes Card image, if any.
         * @property statusRes Account status icon if any
         * @property isStatusOverlayVisible Is status overlay visible.
         */
        sealed class AccountCard(
            override val balance: Balance,
            override val info: ItemInfo,
            override val group: ItemGroup,
            override val startActions: List<ItemAction>,
            override val endActions: List<ItemAction>,
            @DrawableRes val imageRes: Int?,
            @DrawableRes val statusRes: Int?,
            val isStatusOverlayVisible: Boolean

        ) : AccountItem(
            balance = balance,
            info = info,
            group = group,
            startActions = startActions,
            endActions = endActions,
            iconRes = R.drawable.ic_bank_card
        ) {
            /**
             * External card item.
             *
             * @property group Item group.
             * @property card External card data container.
             *
             */
            data class InactiveAccountCard(
                override val group: ItemGroup,
                val card: ExternalCard,
            ) : AccountCard(
                balance = Balance.BalanceNone,
                info = (when (card.paymentSystem) {
                    /**
                     * The branches differ only in the string resource; for example a VISA card
                     * with PAN "4276123412341234" becomes Text(card_visa, ["4276"]).
                     */
                    PaymentSystem.HUMO -> ItemInfo.Text(
                        R.string.account_selector_card_humo,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.MAESTRO -> ItemInfo.Text(
                        R.string.account_selector_card_maestro,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.MASTERCARD -> ItemInfo.Text(
                        R.string.account_selector_card_mastercard,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.MIR -> ItemInfo.Text(
                        R.string.account_selector_card_mir,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.UNKNOWN -> ItemInfo.Text(
                        R.string.account_selector_card_unknown,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.UZCARD -> ItemInfo.Text(
                        R.string.account_selector_card_uz_card,
                        listOf(card.pan.take(4))
                    )
                    PaymentSystem.VISA -> ItemInfo.Text(
                        R.string.account_selector_card_visa,
                        listOf(card.pan.take(4))
                    )
                }),
                group = group,
                startActions = ArrayList<ItemAction>().apply {
                    // An external card that is not ACTIVE gets an empty leading list; an ACTIVE
                    // one gets both TopUp and Withdraw.
                    if (card.status == ExternalCardStatus.ACTIVE) {
                        addAll(listOf(ItemAction.TopUpAction, ItemAction.WithdrawAction))
                    }
                },
                endActions = ArrayList<ItemAction>().apply {
                    // The trailing list is empty in ARCHIVE, holds ShowAction in HIDDEN_LIST and
                    // holds HideAction in every other group.
                    if (group != ItemGroup.ARCHIVE) {
                        add(if (group == ItemGroup.HIDDEN_LIST) ItemAction.ShowAction else ItemAction.HideAction)
                    }
                },
                imageRes = when (card.paymentSystem) {
                    // Only VISA, MASTERCARD and MAESTRO have a card image; the rest get null and
                    // show just the shared bank-card icon. External cards never have a status
                    // icon, but the overlay appears whenever the status is not ACTIVE.
                    PaymentSystem.VISA -> R.drawable.ic_payments_card_visa
                    PaymentSystem.MASTERCARD -> R.drawable.ic_payments_card_mastercard
                    PaymentSystem.MAESTRO -> R.drawable.ic_payments_card_maestro
                    PaymentSystem.HUMO, PaymentSystem.UZCARD, PaymentSystem.MIR, PaymentSystem.UNKNOWN -> null
                },
                statusRes = null,
                isStatusOverlayVisible = card.status != ExternalCardStatus.ACTIVE
            )

            /**
             * Own card item.
             *
             * @property group Item group.
             * @property card Card data container.
             * @property isBalanceHidden Is balance hidden.
             * 
             */
            data class ActiveAccountCard(
                override val group: ItemGroup,
                val card: Card,
                val isBalanceHidden: Boolean,
            ) : AccountCard(
                balance = when {
                    // Branch order sets precedence, so the user's hide flag wins even when the
                    // balance is null.
                    isBalanceHidden -> Balance.BalanceHidden
                    // Trace: a VIRTUAL_CSC card that is BLOCKED, with balance "100" and
                    // isBalanceHidden false, skips the first branch and yields BalanceHidden here.
                    // A PLASTIC_HOST card in the same state falls through and shows 100.
                    card.cardType == ProductChannel.VIRTUAL_CSC && (card.status == app.payments3.CardStatus.EXPIRED || card.status == app.payments3.CardStatus.CLOSED || card.status == app.payments3.CardStatus.BLOCKED) -> Balance.BalanceHidden
                    // Only a non-null balance with no hide condition reaches Explicit.
                    card.balance == null -> Balance.BalanceNone
                    else -> Balance.Explicit(StringAmount(card.balance, card.currency))
                },
                info = card.pan?.take(4)?.let { pan ->
                    when (card.status) {
                        // A null PAN skips this whole when and gives InfoNone. INITIALIZED, ISSUED
                        // and UNKNOWN share the status-less text, and each other status picks its
                        // own string.
                        app.payments3.CardStatus.INITIALIZED, app.payments3.CardStatus.ISSUED, app.payments3.CardStatus.UNKNOWN -> ItemInfo.Text(
                            R.string.account_selector_card_statusless,
                            listOf(pan)
                        )
                        app.payments3.CardStatus.EXPIRED -> ItemInfo.Text(
                            R.string.account_selector_card_status_expired,
                            listOf(pan)
                        )
                        app.payments3.CardStatus.CLOSED -> ItemInfo.Text(
                            R.string.account_selector_card_status_closed,
                            listOf(pan)
                        )
                        app.payments3.CardStatus.BLOCKED -> ItemInfo.Text(
                            R.string.account_selector_card_status_blocked,
                            listOf(pan)
                        )
                        app.payments3.CardStatus.FROZEN -> ItemInfo.Text(
                            R.string.account_selector_card_status_frozen,
                            listOf(pan)
                        )
                        app.payments3.CardStatus.DELIVERY -> ItemInfo.Text(
                            R.string.account_selector_card_status_delivery,
                            listOf(pan)
                        )
                    }
                } ?: ItemInfo.InfoNone,
                group = group,
                startActions = ArrayList<ItemAction>().apply {
                    // Only ISSUED cards get leading actions. TopUp always comes first, and
                    // Withdraw is added just for host cards, so an ISSUED VIRTUAL_CSC card gets
                    // [TopUp] alone.
                    if (card.status == CardStatus.ISSUED) {
                        add(ItemAction.TopUpAction)
                        if (card.cardType == ProductChannel.VIRTUAL_HOST || card.cardType == ProductChannel.PLASTIC_HOST) {
                            add(ItemAction.WithdrawAction)
                        }
                    }
                },
                endActions = ArrayList<ItemAction>().apply {
                    // A card in DELIVERY, or any card in ARCHIVE, gets no trailing action;
                    // otherwise the choice follows the same HIDDEN_LIST rule as the other rows.
                    if (card.status != CardStatus.DELIVERY && group != ItemGroup.ARCHIVE) {
                        add(if (group == ItemGroup.HIDDEN_LIST) ItemAction.ShowAction else ItemAction.HideAction)
                    }
                },
                imageRes = when (card.cardType) {
                    // Own cards always have an image, chosen by product channel.
                    ProductChannel.VIRTUAL_CSC -> R.drawable.ic_payments_card_csc
                    ProductChannel.PLASTIC_HOST -> R.drawable.ic_zallavo_card_host_blue
                    ProductChannel.VIRTUAL_HOST -> R.drawable.ic_zallavo_card_host_yellow
                },
                statusRes = when (card.status) {
                    // INITIALIZED, ISSUED and UNKNOWN have no status icon. The overlay is still
                    // visible for every status but ISSUED, so an INITIALIZED card is dimmed with
                    // no badge.
                    CardStatus.INITIALIZED, CardStatus.ISSUED, CardStatus.UNKNOWN -> null
                    CardStatus.FROZEN -> R.drawable.ic_account_selector_card_status_frozen
                    CardStatus.BLOCKED -> R.drawable.ic_account_selector_card_status_blocked
                    CardStatus.EXPIRED -> R.drawable.ic_account_selector_card_status_expired
                    CardStatus.CLOSED -> R.drawable.ic_account_selector_card_status_closed
                    CardStatus.DELIVERY -> R.drawable.ic_account_selector_card_status_delivery
                },
                isStatusOverlayVisible = card.status != CardStatus.ISSUED
            )

            // A named companion with no members; Kotlin lets extension functions be declared on it
            // and called as AccountCard.name().
            companion object CardItemCompanion
        }

        /**
         * Checks whether this item can be combined with [other].
         */
        fun isCompatibleWith(other: AccountItem): Boolean {
            // The outer when branches on the receiver and the inner one on the argument, both
            // exhaustive over the three concrete row types. The result depends on which row is the
            // receiver. A wallet account receiving an ISSUED VIRTUAL_CSC card in its own currency
            // returns true, while that card receiving the wallet account returns false through the
            // VIRTUAL_CSC branch.
            return when(this) {
                is AccountPlaceholder -> when (other) {
                    is AccountPlaceholder -> true
                    is AccountCard.ActiveAccountCard -> other.card.currency == this.account.currency && other.card.status == CardStatus.ISSUED
                    is AccountCard.InactiveAccountCard -> other.card.status == ExternalCardStatus.ACTIVE
                }
                is AccountCard.ActiveAccountCard -> {
                    // A Zallavo card that is not ISSUED is compatible with nothing, whatever the
                    // other item is.
                    if (this.card.status != CardStatus.ISSUED) {
                        false
                    } else {
                        // ISSUED host cards pair only with a wallet account in the same currency,
                        // so a USD host card with a EUR wallet gives false.
                        when(this.card.cardType) {
                            ProductChannel.PLASTIC_HOST,
                            ProductChannel.VIRTUAL_HOST -> when(other) {
                                is AccountPlaceholder -> other.account.currency == this.card.currency
                                is AccountCard.ActiveAccountCard -> false
                                is AccountCard.InactiveAccountCard -> false
                            }
                            // An own VIRTUAL_CSC card as receiver is never compatible, whatever
                            // the argument.
                            ProductChannel.VIRTUAL_CSC -> false
                        }
                    }
                }
                is AccountCard.InactiveAccountCard -> {
                    // A non-ACTIVE external receiver rejects every row.
                    if (this.card.status != ExternalCardStatus.ACTIVE) {
                        false
                    } else {
                        // An ACTIVE external card pairs with any wallet account, with no currency
                        // check, and never with another external card.
                        when(other) {
                            is AccountPlaceholder -> true
                            is AccountCard.ActiveAccountCard -> when(other.card.cardType) {
                                ProductChannel.PLASTIC_HOST,
                                ProductChannel.VIRTUAL_HOST -> false
                                // An active external card pairs with a Zallavo card only when it is
                                // an ISSUED VIRTUAL_CSC card. Host cards and other external cards
                                // are always rejected.
                                ProductChannel.VIRTUAL_CSC -> other.card.status == CardStatus.ISSUED
                            }
                            is AccountCard.InactiveAccountCard -> false
                        }
                    }
                }
            }
        }
    }
}
