/*
 * Checks the account selector's list builder and the row models it emits, with no running
 * interactor. The private buildAllItems is reached by reflection on an interactor made without
 * running a constructor. Its nested cards state classes are also built by reflection. Each whole
 * output list is compared with the expected rows. The companion's factories make cards, external
 * cards and layout ids with fixed details, so the tests vary only the id, status, issuer, balance,
 * pan and issue date; AccountSelectorRulesTest imports them too.
 */
package rules

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem.AccountCard.ActiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountCard.InactiveAccountCard
import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import account.selector.AccountListItem.AccountItem.Balance
import account.selector.AccountListItem.AccountItem.ItemAction
import account.selector.AccountListItem.AccountItem.ItemGroup
import account.selector.AccountListItem.AccountItem.ItemInfo
import account.selector.AccountListItem.AddAccountItem
import account.selector.AccountListItem.CategoryDividerItem
import account.selector.AccountListItem.EmptyListItem
import account.selector.AccountListItem.HeaderItem
import account.selector.AccountListItem.HiddenListItem
import account.selector.AccountListItem.SectionItem.SectionSubtitle
import account.selector.AccountListItem.SectionItem.SectionTitle
import app.accountselector2.CardLayoutRepository.LayoutConfig
import app.accountselector2.CardLayoutRepository.LayoutConfig.CardId
import app.accountselector2.CardLayoutRepository.LayoutConfig.CardId.CardType
import app.model2.PaymentAccount.WalletAccount
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.Currency2.StandardCurrency
import app.payments3.StringAmount
import app.wallet3.AccountsOverviewInteractor
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import payment.card.ExternalCard
import payment.card.PaymentSystem
import java.math.BigDecimal
import java.util.Date
import app.payments3.CardType as ProductType
import payment.card.CardStatus as ExternalStatus

/** Which cards and accounts the account selector lists, in which section and order, and what each row offers. */
class AccountsOverviewRulesTest {
    companion object {
        /**
         * Defaults are the HOST issuer, a balance of 10 in euro, a pan starting 4111 and no issue
         * date. A row's info carries the pan's first four digits.
         */
        fun card(id: String, status: CardStatus, issuer: CardIssuer = CardIssuer.HOST, balance: String? = "10", pan: String? = "4111222233334444", issued: Date? = null) =
            Card(id, status, "A B", StandardCurrency.EuroCurrency, balance, null, null, pan, "VISA", issued,
                CardLimit(BigDecimal.ZERO, 0, CardLimit.Tier("T", BigDecimal.ONE)), issuer, ProductType.VIRTUAL_CARD)

        /**
         * Every external card has the same number, so its rows' info carries 5500.
         */
        fun external(id: String, status: ExternalStatus) =
            ExternalCard(id, "5500111122223333", "A B", null, null, null, PaymentSystem.MASTERCARD, status)

        /**
         * Layout ids pair an item's id with its kind, and these three helpers keep the configs
         * short.
         */
        fun zid(id: String) = CardId(id, CardType.ZALLAVO_CARD)
        fun aid(id: String) = CardId(id, CardType.ACCOUNT)
        fun eid(id: String) = CardId(id, CardType.EXTERNAL_CARD)
    }

    /** The interactor's list builder (AccountsOverviewInteractor.buildAllItems), its cards state Available(cards) or Unavailable (a failed cards load). */
    private fun build(
        cards: List<Card>?, accounts: List<WalletAccount>, externals: List<ExternalCard>, config: LayoutConfig,
        products: Boolean = false, balanceHidden: Boolean = false, expanded: Boolean = true,
    ): List<AccountListItem> {
        // allocateInstance creates the object without running any constructor, so none of the
        // interactor's fields are set.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val interactor = unsafe.allocateInstance(AccountsOverviewInteractor::class.java) // the builder reads only its arguments
        // A null cards list stands for Unavailable, an object read through its INSTANCE field. Any
        // other list is wrapped by Available's one constructor.
        val state = if (cards == null) {
            Class.forName("app.wallet3.AccountsOverviewInteractor\$ZallavoCardsState\$Unavailable").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        } else {
            Class.forName("app.wallet3.AccountsOverviewInteractor\$ZallavoCardsState\$Available").declaredConstructors.single().apply { isAccessible = true }.newInstance(cards)
        }
        // buildAllItems is private and found by name; single fails if more than one method has
        // that name.
        val method = AccountsOverviewInteractor::class.java.declaredMethods.single { it.name == "buildAllItems" }.apply { isAccessible = true }
        // Arguments follow the builder's order: the cards state, accounts, external cards, the
        // products flag, the balance concealment and the config. Then the same expanded flag is
        // passed three times, so every foldable section opens or folds together.
        @Suppress("UNCHECKED_CAST")
        return method.invoke(interactor, state, accounts, externals, products, balanceHidden, config, expanded, expanded, expanded) as List<AccountListItem>
    }

    @Test
    fun cardsGoToTheirSectionsInTheStoredOrderWithBlockedAndExpiredArchivedAndHiddenOnesListedApart() {
        val issued = card("c1", CardStatus.ISSUED); val frozen = card("c2", CardStatus.FROZEN)
        val blocked = card("c3", CardStatus.BLOCKED); val expired = card("c4", CardStatus.EXPIRED)
        val expiredHidden = card("c5", CardStatus.EXPIRED); val initialized = card("c6", CardStatus.INITIALIZED)
        val closedHidden = card("c7", CardStatus.CLOSED)
        val active = external("e1", ExternalStatus.ACTIVE); val outdated = external("e2", ExternalStatus.EXPIRED)
        val activeHidden = external("e3", ExternalStatus.ACTIVE)
        // The stored order, not the input order, decides the rows: c2 before c1, and the archive
        // as e2, c4, c3, c7. c7 is listed both archived and hidden.
        val config = LayoutConfig(
            zallavoCards = listOf(zid("c2"), zid("c1")), accounts = emptyList(), externalCards = listOf(eid("e1")),
            archivedCards = listOf(eid("e2"), zid("c4"), zid("c3"), zid("c7")), hiddenList = listOf(eid("e3"), zid("c7"), zid("c5")),
        )
        val items = build(listOf(issued, frozen, blocked, expired, expiredHidden, initialized, closedHidden), emptyList(), listOf(active, outdated, activeHidden), config)
        // Each section ends with a divider numbered by its place, 0 to 3. SectionSubtitle heads
        // the external cards, SectionTitle heads the archive, and each carries true while
        // expanded.
        assertEquals(
            listOf(
                HeaderItem,
                ActiveAccountCard(ItemGroup.ZALLAVO_CARDS, frozen, false), ActiveAccountCard(ItemGroup.ZALLAVO_CARDS, issued, false),
                CategoryDividerItem(0),
                SectionSubtitle(true), InactiveAccountCard(ItemGroup.EXTERNAL_CARDS, active),
                CategoryDividerItem(1),
                // blocked and closed cards are archived even when hidden; an expired one only while not hidden
                SectionTitle(true), InactiveAccountCard(ItemGroup.ARCHIVE, outdated), ActiveAccountCard(ItemGroup.ARCHIVE, expired, false),
                ActiveAccountCard(ItemGroup.ARCHIVE, blocked, false), ActiveAccountCard(ItemGroup.ARCHIVE, closedHidden, false),
                CategoryDividerItem(2),
                HiddenListItem(true), InactiveAccountCard(ItemGroup.HIDDEN_LIST, activeHidden),
                ActiveAccountCard(ItemGroup.HIDDEN_LIST, closedHidden, false), ActiveAccountCard(ItemGroup.HIDDEN_LIST, expiredHidden, false),
                CategoryDividerItem(3),
            ),
            items,
        ) // the initialized card, not hidden, shows nowhere
    }

    @Test
    fun collapsedSectionsKeepOnlyTheirHeadingsAFailedCardsLoadOffersTheAddItemAndProductsCloseTheList() {
        // A null cards list makes the builder offer AddAccountItem in place of card rows. Folded
        // sections keep only their headings and dividers. The products flag appends EmptyListItem
        // last.
        val items = build(null, emptyList(), listOf(external("e1", ExternalStatus.ACTIVE), external("e2", ExternalStatus.EXPIRED), external("e3", ExternalStatus.ACTIVE)),
            LayoutConfig(emptyList(), emptyList(), listOf(eid("e1")), listOf(eid("e2")), listOf(eid("e3"))), products = true, expanded = false)
        assertEquals(
            listOf(HeaderItem, AddAccountItem, CategoryDividerItem(0), SectionSubtitle(false), CategoryDividerItem(1),
                SectionTitle(false), CategoryDividerItem(2), HiddenListItem(false), CategoryDividerItem(3), EmptyListItem),
            items,
        )
    }

    @Test
    fun accountsShowInTheStoredOrderWithoutTheHiddenOnesAndTheirBalancesHideWithTheConcealment() {
        val eur = WalletAccount("a1", "5", StandardCurrency.EuroCurrency); val usd = WalletAccount("a2", "7", StandardCurrency.DollarCurrency)
        val gbp = WalletAccount("a3", "9", StandardCurrency.PoundCurrency)
        // a2 is stored before a1, so the dollar account comes first, and a3 is only in the hidden
        // list.
        val config = LayoutConfig(emptyList(), listOf(aid("a2"), aid("a1")), emptyList(), emptyList(), listOf(aid("a3")))
        // With concealment on, each placeholder is built with true as its third argument.
        val items = build(emptyList(), listOf(eur, usd, gbp), emptyList(), config, balanceHidden = true)
        assertEquals(
            listOf(HeaderItem, AccountPlaceholder(ItemGroup.ACCOUNTS, usd, true), AccountPlaceholder(ItemGroup.ACCOUNTS, eur, true), CategoryDividerItem(0),
                HiddenListItem(true), AccountPlaceholder(ItemGroup.HIDDEN_LIST, gbp, true), CategoryDividerItem(1)),
            items,
        )
        // Built with concealment off, the same account shows its own balance of 7 in dollars.
        val shown = AccountPlaceholder(ItemGroup.ACCOUNTS, usd, false)
        assertEquals(Balance.Explicit(StringAmount("7", StandardCurrency.DollarCurrency)), shown.balance)
        // items[1] is the dollar row from the list above, built with concealment on.
        assertEquals(Balance.BalanceHidden, (items[1] as AccountPlaceholder).balance)
        assertEquals(listOf(ItemAction.HideAction), shown.endActions)
        // items[5] is the pound account in the hidden list (after the header, two accounts, a
        // divider and the hidden heading), so it offers Show where an ACCOUNTS row offers Hide.
        assertEquals(listOf(ItemAction.ShowAction), (items[5] as AccountPlaceholder).endActions)
    }

    @Test
    fun aCardRowOffersTopUpAndWithdrawOnlyWhenIssuedAndShowsItsStatusAndBalanceByItsIssuerAndState() {
        // An issued HOST card in its section offers top up, withdraw and hide, shows its balance
        // and statusless info, and has no status overlay.
        val host = ActiveAccountCard(ItemGroup.ZALLAVO_CARDS, card("c1", CardStatus.ISSUED), false)
        assertEquals(listOf(ItemAction.TopUpAction, ItemAction.WithdrawAction), host.startActions)
        assertEquals(listOf(ItemAction.HideAction), host.endActions)
        assertEquals(Balance.Explicit(StringAmount("10", StandardCurrency.EuroCurrency)), host.balance)
        assertEquals(ItemInfo.Text(R.string.account_selector_card_statusless, listOf("4111")), host.info)
        assertEquals(false, host.isStatusOverlayVisible)
        val csc = ActiveAccountCard(ItemGroup.ZALLAVO_CARDS, card("c2", CardStatus.ISSUED, CardIssuer.CSC, balance = null), false)
        assertEquals(listOf(ItemAction.TopUpAction), csc.startActions) // a CSC card takes money in only
        assertEquals(Balance.BalanceNone, csc.balance)
        // The closed CSC card keeps the default balance of 10, yet its balance shows as hidden,
        // and its closed status sets both the info text and the icon.
        val closedCsc = ActiveAccountCard(ItemGroup.ARCHIVE, card("c3", CardStatus.CLOSED, CardIssuer.CSC), false)
        assertEquals(Balance.BalanceHidden, closedCsc.balance)
        assertEquals(emptyList<ItemAction>(), closedCsc.startActions + closedCsc.endActions) // archived: nothing to do
        assertEquals(ItemInfo.Text(R.string.account_selector_card_status_closed, listOf("4111")), closedCsc.info)
        assertEquals(R.drawable.ic_account_selector_card_status_closed, closedCsc.statusRes)
        // A card in delivery with no pan has no info and no actions, even in the hidden list. A
        // frozen hidden card does offer Show, so the action depends on the status.
        val delivery = ActiveAccountCard(ItemGroup.HIDDEN_LIST, card("c4", CardStatus.DELIVERY, pan = null), false)
        assertEquals(emptyList<ItemAction>(), delivery.startActions + delivery.endActions)
        assertEquals(ItemInfo.InfoNone, delivery.info)
        assertEquals(listOf(ItemAction.ShowAction), ActiveAccountCard(ItemGroup.HIDDEN_LIST, card("c5", CardStatus.FROZEN), false).endActions)
        // An expired external card in the archive has no actions, but it shows the status overlay
        // and the payment system's info with 5500.
        val outdated = InactiveAccountCard(ItemGroup.ARCHIVE, external("e1", ExternalStatus.EXPIRED))
        assertEquals(emptyList<ItemAction>(), outdated.startActions + outdated.endActions)
        assertEquals(true, outdated.isStatusOverlayVisible)
        assertEquals(ItemInfo.Text(R.string.account_selector_card_mastercard, listOf("5500")), outdated.info)
        // An active external card in its own section offers top up and withdraw, like an issued
        // HOST card.
        assertEquals(listOf(ItemAction.TopUpAction, ItemAction.WithdrawAction), InactiveAccountCard(ItemGroup.EXTERNAL_CARDS, external("e2", ExternalStatus.ACTIVE)).startActions)
    }
}
