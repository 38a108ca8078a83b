/*
 * Checks LimitsReducer's choice of limit tabs for each identification level and first card. It
 * also checks LimitsTransformer's mapping of the wallet-and-cards stream into update actions and
 * of "increase" and "more about limits" into events. Last come ProfileItemsLoader's profile rows
 * and ProfileHeaderReducer's title. Shared fixtures build six limits, a wallet holding them at a
 * chosen level, and an issued card on a chosen channel. The reducer cases start from a state that
 * already holds a payment tab with full progress, so whatever a rejected update keeps stays
 * visible.
 */
package rules

import app.billing.Event
import app.billing.LimitsState
import app.billing.PlanItem
import app.billing.UpdateState
import app.datastate.Resource
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import app.flow3.UpdatePriority
import app.identification.IdentificationStatus
import app.identification.IdentificationStatus.FULL_IDENT
import app.identification.IdentificationStatus.NO_IDENT
import app.identification.IdentificationStatus.PAYMENT_ACCOUNT
import app.identification.IdentificationStatus.SIMPLE_IDENT
import app.identification.IdentificationStatus.VIP
import app.identification.Wallet
import app.identification.WalletRestriction
import app.limits3.LimitsReducer
import app.limits4.LimitsTransformer
import app.model2.PaymentAccount.CardAccount
import app.payments3.Amount
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.Currency2.StandardCurrency.EuroCurrency
import app.payments3.Limit
import app.payments3.PaymentLimitType
import app.payments3.ProductChannel
import app.payments3.RefreshMode
import app.profile.settings.InfoCategory
import app.profile.settings.Profile
import app.profile.settings.ProfileItem
import app.profile.settings.ProfileItem.CategoryItem
import app.profile.settings.SettingsItem
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateImpl
import app.profile.state.ProfileRootStateOld
import dorsania.ProfileItemsLoader
import dorsania.SettingsItemsFactory
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import phone2.PhoneFormatResult
import phone2.PhoneFormatter
import profile.ProfileHeaderReducer
import profile.ProfileStateReducer
import verification.RefreshStatus
import verification.VerificationRefresh
import verification.VerificationStatus
import walletcards.WalletCardsProvider
import java.lang.reflect.Proxy
import java.math.BigDecimal

/** The limits a wallet is shown for its identification level and its first card, where "increase" leads for each level, and the profile's rows and header by level. */
class ProfileLimitsRulesTest {
    /**
     * Every basic limit is in euros and ends with 10; only the type, the spent amount and the
     * maximum differ.
     */
    private fun basic(type: PaymentLimitType, spent: String, max: String) =
        Limit.Basic(type, Amount(BigDecimal(spent), EuroCurrency), Amount(BigDecimal(max), EuroCurrency), 10)
    /**
     * As the tests below show, the monthly pair serves simple identification, the yearly pair full
     * identification and VIP, and the total with the payment count a payment account.
     */
    private val monthTo = basic(PaymentLimitType.PAY_MONTHLY_TO, "250", "2500")
    private val monthFrom = basic(PaymentLimitType.PAY_MONTHLY_FROM, "100", "2500")
    private val yearTo = basic(PaymentLimitType.PAY_YEARLY_TO, "1000", "25000")
    private val yearFrom = basic(PaymentLimitType.PAY_YEARLY_FROM, "500", "25000")
    private val total = basic(PaymentLimitType.PAY_TOTAL_AMT_TO, "50", "150")
    private val count = Limit.Payment(2, 5, 40)
    /**
     * Every level's case takes its limits by type from this one list, and its tabs hold only the
     * types that level uses.
     */
    private val allLimits = listOf<Limit>(monthTo, monthFrom, yearTo, yearFrom, count, total)

    /**
     * Starts from Wallet.EMPTY and sets only the id, the level and the limits.
     */
    private fun wallet(level: IdentificationStatus, limits: List<Limit> = allLimits) = Wallet.EMPTY.copy(id = "w1", identificationStatus = level, limits = limits)
    /**
     * The card's id is built from its number, so two cards with the same number are equal; every
     * card is issued with the same card limit.
     */
    private fun card(type: ProductChannel, pan: String = "400000******7899") = CardAccount("c-$pan", "0", EuroCurrency, "VISA", pan, type,
        status = CardStatus.ISSUED, limit = CardLimit(BigDecimal("30"), 3, CardLimit.Tier("T1", BigDecimal("1000"))))

    @Test
    fun theLimitsShownFollowTheLevelAndOnlyTheFirstCard() {
        val reducer = LimitsReducer()
        val before = LimitsState(tabs = listOf(PlanItem.Payment(total, count)), progress = RefreshMode.FULL)
        // Passes the cards in the given order and always reduces from the same before state.
        fun limits(level: IdentificationStatus, vararg cards: CardAccount, limits: List<Limit> = allLimits) =
            reducer.reduce(UpdateState.RequestUpdateReceived(wallet(level, limits), cards.toList()), before)

        // An unidentified wallet has no limits screen of its own: the old tabs stay, with an error.
        limits(NO_IDENT).let { assertEquals(listOf(before.tabs, RefreshMode.NONE, "Illegal ident status", NO_IDENT), listOf(it.tabs, it.progress, it.error?.message, it.identificationStatus)) }
        // Simple identification: the month's limits, in the form the first card asks for.
        assertEquals(LimitsState(false, listOf(PlanItem.BasicMonthly(topUpLimit = monthTo, withdrawalLimit = monthFrom)), RefreshMode.NONE, null, SIMPLE_IDENT), limits(SIMPLE_IDENT))
        // Only the first card's channel counts: a plastic host card ahead of a CSC card gives the
        // single host monthly tab.
        assertEquals(listOf(PlanItem.BasicHostMonthly(topUpLimit = monthTo, withdrawalLimit = monthFrom)), limits(SIMPLE_IDENT, card(ProductChannel.PLASTIC_HOST), card(ProductChannel.VIRTUAL_CSC)).tabs)
        val csc = card(ProductChannel.VIRTUAL_CSC)
        // A CSC card under simple identification gives two tabs, the card's own annual limit first
        // and the wallet's monthly pair second.
        limits(SIMPLE_IDENT, csc).let {
            assertEquals(true, it.isPagerRequired) // the card's own limit beside the wallet's: two pages
            assertEquals(listOf(PlanItem.BasicCscAnnual(currency = EuroCurrency, pan = csc.pan, cscCardLimit = csc.limit), PlanItem.BasicCscMonthly(topUpLimit = monthTo, withdrawalLimit = monthFrom)), it.tabs)
        }
        // The missing top-up limit is filled with Limit.Basic.EMPTY, and the tab is still made.
        assertEquals(listOf(PlanItem.BasicMonthly(topUpLimit = Limit.Basic.EMPTY, withdrawalLimit = monthFrom)), limits(SIMPLE_IDENT, limits = listOf(monthFrom)).tabs) // a limit the backend left out
        // A payment account: its total and the count of payments.
        assertEquals(listOf(PlanItem.Payment(total, count)), limits(PAYMENT_ACCOUNT).tabs)
        // Without the total and the count, the payment tab holds the EMPTY value of each.
        assertEquals(listOf(PlanItem.Payment(Limit.Basic.EMPTY, Limit.Payment.EMPTY)), limits(PAYMENT_ACCOUNT, limits = listOf(monthTo)).tabs)
        // Full identification: the year's limits, which VIP alone can't increase.
        assertEquals(listOf(PlanItem.PlusAnnual(increaseAvailable = true, topUpLimit = yearTo, withdrawalLimit = yearFrom)), limits(FULL_IDENT).tabs)
        // VIP gets the same annual tab as full identification, with increase off.
        assertEquals(listOf(PlanItem.PlusAnnual(increaseAvailable = false, topUpLimit = yearTo, withdrawalLimit = yearFrom)), limits(VIP).tabs)
        // A host card switches to the host variant, and increase stays on for full identification.
        assertEquals(listOf(PlanItem.PlusHostAnnual(increaseAvailable = true, topUpLimit = yearTo, withdrawalLimit = yearFrom)), limits(FULL_IDENT, card(ProductChannel.VIRTUAL_HOST)).tabs)
        // For VIP, a CSC card is folded into the single annual tab with its limit and number,
        // whereas simple identification splits it across two pages.
        assertEquals(listOf(PlanItem.PlusCscAnnual(increaseAvailable = false, topUpLimit = yearTo, withdrawalLimit = yearFrom, pan = csc.pan, currency = EuroCurrency, cscCardLimit = csc.limit)),
            limits(VIP, csc).tabs)
    }

    /**
     * Answers every throwable with "handled " followed by its message, so the assertions show
     * which message reached the handler.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled ${throwable.message}")
    }

    @Test
    fun aRefreshShowsItsProgressAndIncreasingLeadsToTheNextIdentificationForTheLevel() {
        val reducer = LimitsReducer()
        // A refresh by swipe shows the REFRESH spinner; any other refresh shows the FULL one.
        assertEquals(RefreshMode.REFRESH, reducer.reduce(UpdateState.OnRefresh(swipeToRefresh = true), LimitsState()).progress)
        assertEquals(RefreshMode.FULL, reducer.reduce(UpdateState.OnRefresh(), LimitsState()).progress)
        assertEquals(RefreshMode.REFRESH, reducer.reduce(UpdateState.Ready, LimitsState(progress = RefreshMode.REFRESH)).progress) // a swipe keeps its own spinner
        // Ready from a state that is not refreshing by swipe shows FULL progress.
        assertEquals(RefreshMode.FULL, reducer.reduce(UpdateState.Ready, LimitsState()).progress)
        // A failure stops progress and keeps only its error; everything else in the result is the
        // default state.
        assertEquals(LimitsState(progress = RefreshMode.NONE, error = ErrorMessage.create("down")), reducer.reduce(UpdateState.RequestUpdateFailed(ErrorMessage.create("down")), LimitsState(progress = RefreshMode.FULL)))

        val cards = PublishSubject.create<Resource<Pair<Wallet, List<CardAccount>>>>()
        val states = PublishSubject.create<LimitsState>()
        val actions = PublishSubject.create<UpdateState>()
        val sent = mutableListOf<Event>()
        // The provider hands back the subject above, so each Resource pushed into it reaches the
        // transformer. Events go to sent, and the test observer collects the UpdateState actions
        // the transformer returns.
        val out = LimitsTransformer(object : WalletCardsProvider { override fun observeCards() = cards }, errors)
            .bind(states, actions, Consumer { }, Consumer { sent += it }).test()
        // A loading resource maps to Ready, data to RequestUpdateReceived, an error to
        // RequestUpdateFailed with the handler's message, and an empty resource to nothing. Four
        // inputs therefore give three actions.
        cards.onNext(Resource(isLoading = true))
        cards.onNext(Resource(data = wallet(SIMPLE_IDENT) to emptyList()))
        cards.onNext(Resource(error = IllegalStateException("offline")))
        cards.onNext(Resource()) // neither data nor error: nothing
        assertEquals(listOf(UpdateState.Ready, UpdateState.RequestUpdateReceived(wallet(SIMPLE_IDENT), emptyList()), UpdateState.RequestUpdateFailed(ErrorMessage.create("handled offline"))), out.values())
        // "Increase": a payment account identifies (as a simple one does), a fully identified wallet upgrades, VIP goes nowhere.
        listOf(PAYMENT_ACCOUNT to listOf<Event>(Event.Confirm), FULL_IDENT to listOf<Event>(Event.Back), VIP to listOf()).forEach { (level, expected) ->
            sent.clear(); states.onNext(LimitsState(identificationStatus = level)); actions.onNext(UpdateState.Idle)
            // The level's name is the assertion's message, so a failure names the level that
            // broke.
            assertEquals(level.name, expected, sent)
        }
        // With VIP still the last state, Loading sends the single Dismiss event.
        sent.clear(); actions.onNext(UpdateState.Loading)
        assertEquals(listOf<Event>(Event.Dismiss), sent) // "more about limits"
    }

    private val loader = ProfileItemsLoader()
    /**
     * Passes null as the third argument, builds the update and verification inputs from the chosen
     * priority and refresh status, and blocks for the rows.
     */
    private fun profileRows(wallet: Wallet, profile: Profile = Profile.EMPTY, update: UpdatePriority = UpdatePriority.NONE, refresh: RefreshStatus = RefreshStatus.NOT_REQUIRED) =
        loader.loadItems(wallet, profile, null, UpdateInfo(UpdateIntent.default, update), VerificationStatus(verificationRefresh = VerificationRefresh(refresh, "2027-01-01"))).blockingGet()
    /**
     * The six categories in a fixed order, with badges only on the personal and app ones, the
     * invite row only when asked for, and ShowLimits always last.
     */
    private fun categories(personalBadge: Boolean = false, appBadge: Boolean = false, invite: Boolean = false) = listOf(
        CategoryItem(InfoCategory.PersonalInfo, personalBadge), CategoryItem(InfoCategory.PreferencesInfo), CategoryItem(InfoCategory.MyAccountsInfo),
        CategoryItem(InfoCategory.SecurityInfo), CategoryItem(InfoCategory.ZallavoInfo), CategoryItem(InfoCategory.AppInfo, appBadge),
    ) + (if (invite) listOf(CategoryItem(InfoCategory.InviteFriends)) else emptyList()) + ProfileItem.ShowLimits

    @Test
    fun theProfilesRowsFollowTheLevelTheRestrictionsAndTheLinks() {
        // Unidentified, no name, its e-mail unconfirmed: no level, no limits, no badge for the e-mail.
        assertEquals(listOf(ProfileItem.ShowQr) + categories(), profileRows(wallet(NO_IDENT).copy(isEmailValidated = false)))
        // A first and last name, which the name row shortens to the first name and the last name's
        // initial.
        val lena = Profile.EMPTY.copy(firstName = "Lena", lastName = "Berg")
        // Simple identification with an unconfirmed e-mail, a referral link and a verification
        // restriction.
        val simple = wallet(SIMPLE_IDENT).copy(isEmailValidated = false, referralLink = "https://www.payments.example/?ref_id=w1",
            restrictions = setOf(WalletRestriction.VERIFICATION_REQUIRED))
        // For these inputs the rows run: name, the Back step, Dismiss, the verification row with
        // the EXPIRED refresh, the limits row with the monthly top-up, the QR row, then the
        // categories with both badges and the invite row.
        assertEquals(listOf(ProfileItem.NameItem("Lena B."), ProfileItem.Navigation.Back, ProfileItem.Dismiss, ProfileItem.DalveRen(VerificationRefresh(RefreshStatus.EXPIRED, "2027-01-01")),
            ProfileItem.Limits(SIMPLE_IDENT, monthTo), ProfileItem.ShowQr) + categories(personalBadge = true, appBadge = true, invite = true),
            profileRows(simple, lena, UpdatePriority.NOTICE, RefreshStatus.EXPIRED))
        // Full identification leads with the Next step and the yearly top-up limit.
        assertEquals(listOf(ProfileItem.Navigation.Next, ProfileItem.Limits(FULL_IDENT, yearTo)), profileRows(wallet(FULL_IDENT)).take(2))
        // VIP leads with Done; holding only a monthly limit, its limits row carries
        // Limit.Basic.EMPTY.
        assertEquals(listOf(ProfileItem.Navigation.Done, ProfileItem.Limits(VIP, Limit.Basic.EMPTY)), profileRows(wallet(VIP, listOf(monthTo))).take(2))
        // The payment account's limits row carries both the total and the payment count.
        assertEquals(listOf(ProfileItem.Limits(PAYMENT_ACCOUNT, total, count), ProfileItem.ShowQr), profileRows(wallet(PAYMENT_ACCOUNT)).take(2)) // no level step for a payment account

        // The header takes the name's row; without one it reads the profile's title once loaded.
        val header = ProfileHeaderReducer(ProfileHeaderReducer.Strings("Profile"), ProfileStateReducer())
        // Reduces an ItemsUpdate holding the items, with null and false as its other two
        // arguments.
        fun shown(items: List<ProfileItem>, before: ProfileRootStateImpl) = header.reduce(ProfileRootAction.ItemsUpdate(items, null, false), before)
        // itemsInProgress set to false marks a finished load.
        val loaded = ProfileRootStateImpl(ProfileRootStateOld(itemsInProgress = false))
        // The name row is taken out of the items and becomes the header's title, leaving only the
        // QR row.
        assertEquals("Lena B." to listOf<ProfileItem>(ProfileItem.ShowQr), shown(listOf(ProfileItem.NameItem("Lena B."), ProfileItem.ShowQr), loaded).let { it.header.title to it.items })
        // Without a name row the title falls back to "Profile".
        assertEquals("Profile", shown(listOf(ProfileItem.ShowQr), loaded).header.title)

        // The personal category: the e-mail and the limits only once the wallet is identified.
        val phones = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PhoneFormatter::class.java)) { _, _, a -> PhoneFormatResult(formattedPhone = "formatted ${a!![0]}") } as PhoneFormatter
        val personal = SettingsItemsFactory(phones)
        // The stored number reaches the formatter with a leading "+", and an unidentified wallet
        // gets the phone row alone.
        assertEquals(listOf(SettingsItem.IconItem.PhoneItem("formatted +4915160071234")), personal.walletItems(wallet(NO_IDENT).copy(phone = "4915160071234")).blockingGet())
        // An identified wallet with a confirmed e-mail adds the mail row, marked confirmed, then
        // the personal limits row.
        assertEquals(listOf(SettingsItem.IconItem.PhoneItem("formatted +4915160071234"), SettingsItem.IconItem.MailItem("lena@mail.example", true), SettingsItem.IconItem.PersonalLimitsItem),
            personal.walletItems(wallet(SIMPLE_IDENT).copy(phone = "4915160071234", email = "lena@mail.example", isEmailValidated = true)).blockingGet())
    }

    @Test
    fun theProfileShowsTheSignOutInProgressOnceItStarts() {
        // the logout's first action (Outcome.Failure, sent as it starts) marks the sign-out in progress
        val header = ProfileHeaderReducer(ProfileHeaderReducer.Strings("Profile"), ProfileStateReducer())
        // From a default state, Outcome.Failure alone sets signOutInProgress.
        assertTrue(header.reduce(ProfileRootAction.Outcome.Failure, ProfileRootStateImpl()).signOutInProgress)
    }
}
