/*
 * Checks AccountSelectorRepository over real SharedPreferences under Robolectric, and the
 * selector's state store over a stubbed interactor. Repositories are built fresh over one
 * preferences file, so a second instance reading the same config shows the order was persisted.
 * Every read takes the first value of observeConfig. The first test saves a stale layout together
 * with the current items and checks where each item lands; the second hides, shows and moves rows;
 * the third dispatches clicks on section headings and records the visibility flags the store
 * passes to observeAccounts.
 */
package rules

import account.selector.AccountListItem
import account.selector.AccountListItem.HiddenListItem
import account.selector.AccountListItem.SectionItem.SectionSubtitle
import account.selector.AccountListItem.SectionItem.SectionTitle
import app.accounts.AccountsInteractor
import app.accounts5.AccountSelectorEvent.ItemClick
import app.accounts5.AccountSelectorState
import app.datastate.Resource
import cards.middleware.CardActionProcessor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import schedulers.SchedulersProvider
import store.AccountItemsMiddleware
import store.StateStore
import account.selector.AccountListItem.AccountItem.ItemGroup
import android.app.Application
import android.content.Context
import app.accountselector2.AccountSelectorRepository
import app.accountselector2.CardLayoutRepository.LayoutConfig
import app.model2.PaymentAccount.WalletAccount
import app.payments3.CardStatus
import app.payments3.Currency2.StandardCurrency
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import payment.card.CardStatus as ExternalStatus
import rules.AccountsOverviewRulesTest.Companion.aid
import rules.AccountsOverviewRulesTest.Companion.card
import rules.AccountsOverviewRulesTest.Companion.eid
import rules.AccountsOverviewRulesTest.Companion.external
import rules.AccountsOverviewRulesTest.Companion.zid
import java.util.Date

/** The account selector's stored order: where new cards and accounts land, when the stored order is current, hiding, showing and moving a row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSelectorRulesTest {
    /**
     * One preferences file, shared by every repository this class builds.
     */
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("selector", Context.MODE_PRIVATE)
    private fun repository() = AccountSelectorRepository(RxSharedPreferences.create(preferences), Gson())
    /**
     * Blocks until the config as currently stored is read.
     */
    private fun stored(repository: AccountSelectorRepository) = repository.observeConfig().blockingFirst()

    @Test
    fun newItemsLandAtTheirSectionsEndsByDateAndCurrencyHiddenOnesStayHiddenAndTheOrderIsThenCurrent() {
        // A stale layout: x0 has no card in the lists below, and zh, an issued card, is in the
        // hidden list.
        val old = LayoutConfig(listOf(zid("z0")), listOf(aid("a0")), listOf(eid("e0")), listOf(zid("x0")), listOf(zid("zh")))
        val cards = listOf(
            card("z0", CardStatus.ISSUED), card("zUndated", CardStatus.ISSUED), card("z2024", CardStatus.ISSUED, issued = Date(1_704_067_200_000)),
            card("z2025", CardStatus.FROZEN, issued = Date(1_735_689_600_000)), card("zInit", CardStatus.INITIALIZED),
            card("zh", CardStatus.ISSUED), card("zBlocked", CardStatus.BLOCKED), card("zClosed", CardStatus.CLOSED, issued = Date(1_735_689_600_000)),
        )
        val accounts = listOf(WalletAccount("a0", currency = StandardCurrency.EuroCurrency), WalletAccount("aRub", currency = StandardCurrency.RubleCurrency),
            WalletAccount("aUsd", currency = StandardCurrency.DollarCurrency), WalletAccount("aEur", currency = StandardCurrency.EuroCurrency))
        val externals = listOf(external("e0", ExternalStatus.ACTIVE), external("eNew", ExternalStatus.ACTIVE), external("eOld", ExternalStatus.EXPIRED))
        val repository = repository()
        // This is false because the passed cards, accounts and external cards include items the
        // old layout does not place.
        assertFalse(repository.trySaveOrder(old, cards, accounts, externals).blockingGet())
        repository.saveConfig(old, cards, accounts, externals).blockingAwait()
        // Traced: zInit is dropped; z2025 is FROZEN yet stays in the active section, newer by its
        // larger issue time than z2024. The archive puts the newly archived cards first, dated
        // zClosed before undated zBlocked, then the kept x0 (with no card passed), then the
        // expired external card. zh stays hidden although issued.
        val saved = LayoutConfig(
            zallavoCards = listOf(zid("z2025"), zid("z2024"), zid("zUndated"), zid("z0")), // new cards first, the newest first, undated last
            accounts = listOf(aid("a0"), aid("aEur"), aid("aUsd"), aid("aRub")), // new accounts after the kept ones, by currency
            externalCards = listOf(eid("e0"), eid("eNew")),
            archivedCards = listOf(zid("zClosed"), zid("zBlocked"), zid("x0"), eid("eOld")),
            hiddenList = listOf(zid("zh")),
        )
        assertEquals(saved, stored(repository))
        assertEquals(saved, stored(repository())) // kept in the preferences: read back by the next start
        assertTrue(repository.trySaveOrder(saved, cards, accounts, externals).blockingGet()) // the initialized card needs no place
        // A card not yet placed, here an expired one, makes the order out of date again, unlike
        // the initialized card.
        assertFalse(repository.trySaveOrder(saved, cards + card("zNew", CardStatus.EXPIRED), accounts, externals).blockingGet())
    }

    @Test
    fun hidingMovesARowToTheHiddenListsTopShowingPutsItBackAtItsSectionsTopAndAMoveTakesTheTargetsPlace() {
        val repository = repository()
        // With no items passed, the layout is stored as given, and nothing is dropped for ids that
        // have no card or account.
        repository.saveConfig(LayoutConfig(listOf(zid("c1"), zid("c2"), zid("c3")), listOf(aid("a1")), emptyList(), emptyList(), listOf(aid("a9"))),
            emptyList(), emptyList(), emptyList()).blockingAwait()
        repository.setAccountVisible(zid("c3"), false, ItemGroup.ZALLAVO_CARDS).blockingAwait()
        assertEquals(listOf(zid("c1"), zid("c2")), stored(repository).zallavoCards)
        // A hidden row goes to the top of the hidden list, ahead of a9.
        assertEquals(listOf(zid("c3"), aid("a9")), stored(repository).hiddenList)
        repository.setAccountVisible(aid("a9"), true, ItemGroup.ARCHIVE).blockingAwait() // shown again into the section it belongs to now
        // a9 is an account id, but the group passed decides the section, so it lands in the
        // archive.
        assertEquals(listOf(aid("a9")), stored(repository).archivedCards)
        assertEquals(listOf(zid("c3")), stored(repository).hiddenList)
        // Showing a row into the hidden list itself throws IllegalStateException.
        assertTrue(runCatching { repository.setAccountVisible(zid("c3"), true, ItemGroup.HIDDEN_LIST).blockingAwait() }.exceptionOrNull() is IllegalStateException)
        repository.setAccountVisible(zid("c3"), true, ItemGroup.ZALLAVO_CARDS).blockingAwait()
        assertEquals(listOf(zid("c3"), zid("c1"), zid("c2")), stored(repository).zallavoCards)
        // A move puts the dragged row at the target's index, and the rows between shift by one.
        // Here c3 goes from index 0 to c2's index 2.
        repository.moveAccount(zid("c3"), zid("c2"), ItemGroup.ZALLAVO_CARDS).blockingAwait() // dragged down onto the last row
        assertEquals(listOf(zid("c1"), zid("c2"), zid("c3")), stored(repository).zallavoCards)
        repository.moveAccount(zid("c3"), zid("c1"), ItemGroup.ZALLAVO_CARDS).blockingAwait() // and up onto the first
        assertEquals(listOf(zid("c3"), zid("c1"), zid("c2")), stored(repository).zallavoCards)
        assertEquals(listOf(aid("a1")), stored(repository()).accounts) // the other sections are untouched, also in the preferences
    }

    @Test
    fun theArchiveTheOtherCardsAndTheHiddenListOpenAndFoldByTheirRows() {
        val asked = mutableListOf<List<Any?>>() // the other cards, the archive, the hidden list shown
        // Calls are answered by method name. observeAccounts records its arguments 1 to 3 and
        // returns an empty list; every other call answers null.
        val accounts = cardStub<AccountsInteractor> { name, args ->
            if (name == "observeAccounts") { asked += args!!.slice(1..3); Observable.just(Resource(emptyList<AccountListItem>())) } else null
        }
        // Trampoline schedulers run each task on the calling thread, so every dispatch has
        // finished before the assertions.
        val schedulers = object : SchedulersProvider {
            override val ioScheduler = Schedulers.trampoline()
            override val mainScheduler = Schedulers.trampoline()
            override val computationScheduler = Schedulers.trampoline()
        }
        // The same stub serves the card action processor and the items middleware, so
        // observeAccounts calls from either are recorded.
        val store = StateStore(schedulers, CardActionProcessor(accounts, cardStub { _, _ -> null }, cardErrors),
            AccountSelectorState(showOnlyCards = false), AccountItemsMiddleware(accounts, cardErrors))
        // Each item carries its section's current expanded state, and a click flips it. From the
        // first load (true, false, false), the clicks open the hidden list, then the archive, then
        // fold the other cards, then fold the hidden list.
        listOf(HiddenListItem(false), SectionTitle(false), SectionSubtitle(true), HiddenListItem(true)).forEach { store.dispatch(ItemClick(it)) }
        assertEquals(listOf(listOf(true, false, false), listOf(true, false, true), listOf(true, true, true), listOf(false, true, true), listOf(false, true, false)), asked)
        // The final state matches the last recorded request.
        assertEquals(listOf(false, true, false), store.stateStream.blockingFirst().let { listOf(it.isExternalCardsVisible, it.isArchiveVisible, it.isHiddenListVisible) })
    }
}
