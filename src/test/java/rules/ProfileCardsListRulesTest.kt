/*
 * Checks which settings rows SettingsItemsFactory and the row types produce and how each reads,
 * and how CardsReducer orders, selects, freezes and unfreezes cards. The factory is built once
 * from a PhoneFormatter proxy that throws on any call, so every factory method used in this class
 * must run without formatting a phone. The cards test chains CardsReducer.reduce calls, each
 * taking the state the previous one returned. A freeze or unfreeze is therefore complete only
 * after its starting event and then its finishing event.
 */
package rules

import app.cards3.CardsAction2
import app.cards3.CardsEvent
import app.cards3.CardsState
import app.cards3.DismissMessage
import app.cards3.ListCardsState
import app.cards3.ReloadMessage
import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import app.flow3.UpdatePriority
import app.model2.PaymentAccount.CardAccount
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.Currency2.StandardCurrency
import app.payments3.ProductChannel
import app.payments3.ThemeMode
import app.profile.settings.SettingsItem
import app.profile.settings.SettingsItem.ActionItem
import app.profile.settings.SettingsItem.Controls
import app.profile.settings.SettingsItem.IconItem.MailItem
import app.profile.settings.SettingsItem.SecurityItem
import app.profile.settings.SettingsItem.Text
import autolock.AutoLockPeriod
import cards.store.CardsReducer
import com.zallavo.wallet.R
import dorsania.SettingsItemsFactory
import nearby.ads.AdState
import nearby.ads.NearbyUserAd
import org.junit.Assert.assertEquals
import org.junit.Test
import phone2.PhoneFormatter
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** The profile's settings rows (which show, their texts and switches) and the cards list's order, selection, freezing and its Get-the-Plus offer. */
class ProfileCardsListRulesTest {
    /**
     * Any call on this formatter fails with "no phone here", so the password row below carries its
     * number exactly as passed to securityItems.
     */
    private val factory = SettingsItemsFactory(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PhoneFormatter::class.java)) { _, _, _ -> error("no phone here") } as PhoneFormatter)

    @Test
    fun securityRowsOfferTheFingerprintOnlyWhereTheDeviceHasOneAndTheAutolockReadsAsItsPeriod() {
        // Passes true as the first argument every time and blocks for the emitted list, so only
        // the fingerprint flag and the auto-lock period vary between calls.
        fun security(fingerprint: Boolean, period: AutoLockPeriod) = factory.securityItems(true, fingerprint, period, "+15550001").blockingGet()
        // With a sensor and a zero period the four rows come in this order, the fingerprint row
        // built as FingerprintItem(true, true) and the auto-lock row holding the period unchanged.
        assertEquals(listOf(SecurityItem.PasswordItem("+15550001"), SecurityItem.FingerprintItem(true, true), SecurityItem.PasscodeItem, SecurityItem.AutoLockItem(AutoLockPeriod(0, TimeUnit.SECONDS))),
            security(true, AutoLockPeriod(0, TimeUnit.SECONDS)))
        // A zero period reads as the "at once" text even when its unit is minutes.
        assertEquals(Text.StringResource(R.string.at_once), SecurityItem.AutoLockItem(AutoLockPeriod(0, TimeUnit.MINUTES)).description)
        val withoutSensor = security(false, AutoLockPeriod(30, TimeUnit.SECONDS))
        // Without a sensor only the fingerprint row is dropped, and the other three keep their
        // order.
        assertEquals(listOf(SecurityItem.PasswordItem::class, SecurityItem.PasscodeItem::class, SecurityItem.AutoLockItem::class), withoutSensor.map { it::class })
        // Thirty seconds reads through the seconds plurals with 30 as the count.
        assertEquals(Text.PluralsResource(R.plurals.seconds, 30), withoutSensor.last().description)
        // Five minutes reads through the minutes plurals with 5 as the count, not as 300 seconds.
        assertEquals(Text.PluralsResource(R.plurals.minutes, 5), SecurityItem.AutoLockItem(AutoLockPeriod(5, TimeUnit.MINUTES)).description)
        assertEquals(Text.Blank, SecurityItem.AutoLockItem(AutoLockPeriod(1, TimeUnit.HOURS)).description) // no text for a unit it has none for
    }

    @Test
    fun preferenceRowsShowNearbyOnlyWhenItsStateIsKnownAndItsSwitchFollowsThePublishing() {
        val ad = NearbyUserAd("d", "A", "B", "+1")
        // With no nearby state no NearbyItem is made, leaving these four rows in this order.
        assertEquals(listOf(ActionItem.HideBalancesItem::class, ActionItem.AppearanceItem::class, ActionItem.LanguageItem::class, ActionItem.DeleteAccountItem::class),
            factory.balanceItems(null, app.payments3.ActivationStatus.INACTIVE, ThemeMode.INACTIVE).blockingGet().map { it::class })
        // Once the nearby state is known its row comes first, which puts the appearance row at
        // index 2.
        val rows = factory.balanceItems(AdState.Publishing(ad, "r"), app.payments3.ActivationStatus.ACTIVE, ThemeMode.INACTIVE).blockingGet()
        assertEquals(ActionItem.NearbyItem(AdState.Publishing(ad, "r")), rows.first())
        // Pairs the nearby row's switch with its description. The switch's first value is on for
        // Publishing and UnpublishError and off for PublishError and Unpublishing. Its second
        // value is false only while a request is under way, and the description follows the first
        // value.
        fun nearby(state: AdState) = ActionItem.NearbyItem(state).let { it.controls to it.description }
        val checked = Text.StringResource(R.string.profile_preferences_nearby_description_checked)
        val unchecked = Text.StringResource(R.string.profile_preferences_nearby_description_unchecked)
        assertEquals(Controls.Switch(true, false) to checked, nearby(AdState.Publishing(ad, "r"))) // on its way: shown on, not to be touched
        assertEquals(Controls.Switch(true, true) to checked, nearby(AdState.UnpublishError(ad, Exception())))
        assertEquals(Controls.Switch(false, true) to unchecked, nearby(AdState.PublishError(ad, Exception())))
        assertEquals(Controls.Switch(false, false) to unchecked, nearby(AdState.Unpublishing(ad, "r")))
        // ThemeMode.INACTIVE reads as the light appearance.
        assertEquals(Text.StringResource(R.string.profile_preferences_appearance_description_light), rows[2].description)
    }

    @Test
    fun theMailRowShowsTheAddressOnlyOnceConfirmedAndTheVersionRowTurnsIntoTheUpdatePromptWhenOneIsOut() {
        // A confirmed address becomes the row's name and shows an arrow; unconfirmed, the name is
        // the not-verified text and the control is hidden.
        assertEquals(Text.Explicit("a@mail.example") to Controls.Arrow, MailItem("a@mail.example", true).let { it.name to it.controls })
        assertEquals(Text.StringResource(R.string.profile_personal_email_description_not_verified) to Controls.Hidden, MailItem("a@mail.example", false).let { it.name to it.controls })
        // Gives two rows: the rating holding the 4 passed in, then the version row. A NOTICE
        // update turns the version row's name into the update text and hides its control.
        val rows = factory.ratingItems(4, UpdateInfo(UpdateIntent(3, 2140), UpdatePriority.NOTICE)).blockingGet()
        assertEquals(listOf(Controls.Rating(4), Controls.Hidden), rows.map { it.controls })
        assertEquals(Text.StringResource(R.string.profile_app_version_description_update), rows[1].name)
        // With a default UpdateInfo the version row reads the app's version string and has no
        // control.
        val current: SettingsItem = SettingsItem.AppItem.VersionItem(UpdateInfo())
        assertEquals(Text.Explicit("4.56.0") to Controls.Nothing, current.name to current.controls)
    }

    /**
     * Only the id and the status vary between cards; every other field is fixed, so list equality
     * turns on those two.
     */
    private fun card(id: String, status: CardStatus) = CardAccount(id, "1", StandardCurrency.EuroCurrency, "VISA", "4111", ProductChannel.VIRTUAL_HOST,
        status = status, limit = CardLimit(BigDecimal.ZERO, 0, CardLimit.Tier("T", BigDecimal.ONE)))

    @Test
    fun theCardsListPutsClosedCardsLastSelectsTheFirstOpenOneKeepsAChoiceAndFreezesOrUnfreezesTheSelectedCard() {
        // One card per status, with the closed card first so the reducer has to move it.
        val closed = card("a", CardStatus.CLOSED); val open = card("b", CardStatus.ISSUED); val expired = card("c", CardStatus.EXPIRED)
        val frozen = card("d", CardStatus.FROZEN); val blocked = card("e", CardStatus.BLOCKED)
        // A successful load of the five cards, in this order, from the default state.
        val loaded = CardsReducer.reduce(CardsAction2.Success(listOf(closed, open, expired, frozen, blocked), true), CardsState())
        // Issued and frozen cards keep their input order ahead of the closed, expired and blocked
        // ones, which also keep theirs: input a, b, c, d, e becomes b, d, a, c, e.
        assertEquals(listOf(open, frozen, closed, expired, blocked), loaded.listCards.cards)
        // With nothing chosen yet, the first card of the reordered list is selected.
        assertEquals(open, loaded.selectedCard)
        assertEquals(false, loaded.listCards.loading)
        // An empty list leaves no card selected.
        assertEquals(null, CardsReducer.reduce(CardsAction2.Success(emptyList(), false), CardsState()).selectedCard)
        // Selecting by id picks the frozen card "d" from the loaded list.
        val chosen = CardsReducer.reduce(CardsAction2.Select("d"), loaded)
        assertEquals(frozen, CardsReducer.reduce(CardsAction2.Success(listOf(open, frozen), true), chosen).selectedCard) // a reload keeps the choice
        // An id that matches no card clears the selection rather than keeping the previous one.
        assertEquals(null, CardsReducer.reduce(CardsAction2.Select("x"), loaded).selectedCard)
        // CloseNavigation starts freezing the selected card "b" and raises the freeze progress
        // flag.
        val freezing = CardsReducer.reduce(CardsEvent.NavigationEvent.CloseNavigation, loaded)
        assertEquals(true, freezing.actions.freezeProgress)
        // HomeNavigation finishes the freeze: the flag drops and "b" becomes FROZEN both as the
        // selection and in the list, where "d" was already frozen.
        val freezed = CardsReducer.reduce(CardsEvent.NavigationEvent.HomeNavigation, freezing)
        assertEquals(false, freezed.actions.freezeProgress)
        assertEquals(CardStatus.FROZEN, freezed.selectedCard!!.status)
        assertEquals(listOf(CardStatus.FROZEN, CardStatus.FROZEN), freezed.listCards.cards.filter { it.id == "b" || it.id == "d" }.map { it.status })
        // WalletClose starts unfreezing the selected card, which is now frozen.
        val unfreezing = CardsReducer.reduce(CardsEvent.WalletEvent.WalletClose, freezed)
        assertEquals(true, unfreezing.actions.unfreezeProgress)
        // WalletRefresh finishes the unfreeze, setting the card back to ISSUED and dropping the
        // flag.
        val unfreezed = CardsReducer.reduce(CardsEvent.WalletEvent.WalletRefresh, unfreezing)
        assertEquals(CardStatus.ISSUED to false, unfreezed.selectedCard!!.status to unfreezed.actions.unfreezeProgress)
        assertEquals(CardStatus.ISSUED, unfreezed.listCards.cards.first { it.id == "b" }.status)
        // A list holding one card, with no card selected.
        val nothingChosen = CardsState(listCards = ListCardsState(cards = listOf(open)))
        // Finishing a freeze with nothing selected leaves the list as it was.
        assertEquals(nothingChosen.listCards, CardsReducer.reduce(CardsEvent.NavigationEvent.HomeNavigation, nothingChosen).listCards)
    }

    @Test
    fun aListNotForThisWalletGivesTheGetThePlusOfferAndAReloadTakesItBack() {
        val dismissed = CardsReducer.reduce(DismissMessage, CardsState()) // what CardsListProcessor sends for a NO_IDENT or PAYMENT_ACCOUNT wallet
        assertEquals(true, dismissed.isPaymentAccount) // CardsFragment shows Get the Plus in place of the cards
        // ReloadMessage clears the payment-account flag and marks the list as loading.
        val reloading = CardsReducer.reduce(ReloadMessage, dismissed)
        assertEquals(false to true, reloading.isPaymentAccount to reloading.listCards.loading)
    }
}
