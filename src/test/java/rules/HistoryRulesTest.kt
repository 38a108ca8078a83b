/*
 * Checks the rules for history and messages against real mappers, decorators, the statement source
 * and the link serializer, with Robolectric supplying the resources and preferences. A helper
 * collects PagingData into a plain list through a presenter, so the day headers the decorator
 * inserts can be compared directly. The date tests compute their expected values from the current
 * calendar, so they hold on any run day. The link tests pair `serialize` with `deserialize` for
 * round trips and map raw strings to the expected actions. The last test drives the link
 * middleware with fakes that fail on any call other than the repeat-transfer lookup.
 */
package rules

import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.language.LanguageRepository
import app.model2.OperationStatus
import app.payments3.Avatar
import app.payments3.CalculationForTransfer
import app.payments3.CategoryStyle
import app.payments3.Currency2
import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.PaymentState
import app.payments3.RepeatLastSuccessTransferLink
import app.payments3.SendAction
import app.payments3.StringAmount
import app.payments3.TransactionStatus
import app.payments3.TransactionType
import app.payments3.WalletLink
import app.statement2.DateRangeStatementSource
import app.wallet.operations.DateSeparatorDecorator
import applink.serializer.DeepLinkSerializer
import com.google.gson.Gson
import com.zallavo.domain.pojo.DeepLinkAction
import com.zallavo.wallet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.StatementRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The history's and the messages' rules: operation statuses, the day headers, a statement's title, the app's links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryRulesTest {
    /**
     * A getter, so each use fetches the Robolectric application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun operationStatusesMapToSucceededFailedOrInProcess() {
        // Only `PAID` counts as succeeded among the legacy states.
        assertEquals(OperationStatus.SUCCEED, OperationStatus.fromLegacyRawStatus(PaymentState.PAID))
        assertEquals(OperationStatus.FAILED, OperationStatus.fromLegacyRawStatus(PaymentState.ERROR_GENERAL))
        // Every other legacy state, checked one by one, maps to `IN_PROCESS`; the state's name is
        // the assertion message, so a failure shows which state broke the rule.
        PaymentState.values().filter { it != PaymentState.PAID && it != PaymentState.ERROR_GENERAL }
            .forEach { assertEquals(it.name, OperationStatus.IN_PROCESS, OperationStatus.fromLegacyRawStatus(it)) }
        // A card's transactions, by the text the backend sends.
        assertEquals(listOf(OperationStatus.SUCCEED, OperationStatus.AUTHORIZED, OperationStatus.FAILED, OperationStatus.IN_PROCESS, OperationStatus.SUCCEED),
            listOf("Posted", "Authorized", "Declined", "Pending", "posted").map { OperationStatus.fromRawStatus(TransactionStatus.parse(it)) })
        // `parse` matches case-sensitively, so lowercase "posted" is `UNSUPPORTED`, and the list
        // above shows that the unsupported value maps to `SUCCEED`.
        assertEquals(TransactionStatus.UNSUPPORTED, TransactionStatus.parse("posted"))
    }

    /**
     * Collects the PagingData into a presenter and returns its snapshot. `withTimeout` fails the
     * test if collection takes more than ten seconds.
     */
    private fun <T : Any> PagingData<T>.items(): List<T> = runBlocking {
        // The `Unconfined` dispatcher runs the presenter's work on the thread inside
        // `runBlocking`.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Unconfined) {
            // There is no adapter to notify, so paging events are ignored.
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        withTimeout(10_000) { presenter.collectFrom(this@items) }
        presenter.snapshot().items
    }

    /**
     * Builds an operation whose id and date vary while every other field stays fixed.
     */
    private fun operation(id: String, date: Date) = OperationItem.DefaultOperation(id, "Shop", "10:00",
        Avatar.Initials("S", Avatar.Background.Color2(0)), object : CategoryStyle { override val iconResId = 0; override val colorResId = 0 },
        OperationDirection.OUT, TransactionType.PAY_OUT, OperationStatus.SUCCEED, null,
        StringAmount("1", Currency2.StandardCurrency.EuroCurrency), StringAmount("1", Currency2.StandardCurrency.EuroCurrency), null, date)

    @Test
    fun historyGroupsOperationsUnderTheirDayInTheAppLanguage() {
        // Saves German as the app language, so month names come out in German.
        val language = LanguageRepository(context, context.getSharedPreferences("history-test", Context.MODE_PRIVATE)).apply { saveLanguage("de") }
        val decorator = DateSeparatorDecorator(language.localizedResources, language)
        fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
        // The fifteenth of March in the previous year always lies outside the current year,
        // whatever day the test runs.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, Calendar.MARCH); set(Calendar.DAY_OF_MONTH, 15) }
        val now = Date()
        val operations = listOf(operation("a", now), operation("b", now), operation("c", daysAgo(1)), operation("d", daysAgo(1)), operation("e", lastYear.time))
        // Each header is mapped to its date text and each operation to its id, so the expected
        // list mixes the two.
        val shown = decorator.decorate(PagingData.from(operations)).items().map { (it as? OperationItem.DateHeader)?.formattedDate ?: (it as OperationItem.DefaultOperation).id }
        // Operations on the same day share one header. Today and yesterday get resource words, and
        // an older year gets day, German month and year.
        assertEquals(listOf(context.getString(R.string.accounts_history_date_today), "a", "b", context.getString(R.string.accounts_history_date_yesterday), "c", "d",
            "15 März ${lastYear.get(Calendar.YEAR)}", "e"), shown)
        // Earlier this year: the day and month alone.
        val earlier = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }
        // Two days back can fall in the previous year in early January, and the no-year rule does
        // not apply then, so the check is skipped.
        if (earlier.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            assertEquals(OperationItem.DateHeader(SimpleDateFormat("d MMMM", Locale.GERMAN).format(earlier.time)),
                decorator.decorate(PagingData.from(listOf(operation("f", earlier.time)))).items().first())
        }
        // An empty page becomes a single `Empty` item instead of an empty list.
        assertEquals(listOf(OperationItem.Empty), decorator.decorate(PagingData.from(emptyList())).items()) // no operations at all
    }

    @Test
    fun statementTitleShowsTheYearOnlyForDaysOutsideThisOne() {
        val source = DateRangeStatementSource(context)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // `clear()` drops the leftover seconds and milliseconds, so two calls for the same day
        // give equal millis, which the start and end check below relies on.
        fun day(y: Int, month: Int, d: Int) = Calendar.getInstance().apply { clear(); set(y, month, d, 12, 0) }.timeInMillis
        // The end is one hour later, on the same day, so both ends read "1 Jan" without a year.
        val thisYear = source.loadStatement("en", StatementRepository.PeriodParams(day(year, Calendar.JANUARY, 1), day(year, Calendar.JANUARY, 1) + 3_600_000)).blockingGet()
        assertEquals(context.getString(R.string.statement_date_range, "1 Jan", "1 Jan"), thisYear.stringData)
        val across = source.loadStatement("en", StatementRepository.PeriodParams(day(year - 1, Calendar.DECEMBER, 20), day(year, Calendar.JANUARY, 1))).blockingGet()
        // Only the start from the previous year gets its year; the end in this year does not.
        assertEquals(context.getString(R.string.statement_date_range, "20 Dec ${year - 1}", "1 Jan"), across.stringData)
        // The statement keeps the given start and end millis unchanged.
        assertEquals(listOf(day(year - 1, Calendar.DECEMBER, 20), day(year, Calendar.JANUARY, 1)), listOf(across.start, across.end))
        // Spanish uses its own lowercase month abbreviations.
        assertEquals(context.getString(R.string.statement_date_range, "20 dic ${year - 1}", "1 ene"),
            source.loadStatement("es", StatementRepository.PeriodParams(day(year - 1, Calendar.DECEMBER, 20), day(year, Calendar.JANUARY, 1))).blockingGet().stringData)
    }

    @Test
    fun linksAreReadByTheirSchemeThenTheirAddressThenTheirHost() {
        val links = DeepLinkSerializer(context, Gson())
        // The app's own commands travel encoded, under the app's scheme or the payment wallet's.
        listOf(DeepLinkAction.CommandAction.Support, DeepLinkAction.CommandAction.CardTopUp("c-1"), DeepLinkAction.CommandAction.CardSend("c-2")).forEach { command ->
            val link = links.serialize(command)
            assertEquals(link, command, links.deserialize(link))
            // Swapping the scheme for the wallet one decodes to the same command.
            assertEquals(command, links.deserialize(link.replaceFirst("walletapp://", "walletapp-gpay://")))
        }
        // Builds an encoded link by hand, in URL-safe Base64 without line breaks, so a payload
        // that the serializer would not write can be tested.
        val encoded = { query: String -> "walletapp://" + Base64.encodeToString("WALLETAPP?$query".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) }
        assertEquals(DeepLinkAction.NoAction, links.deserialize(encoded("command=card_top_up"))) // a card's top-up with no card
        // Web addresses by their start.
        mapOf(
            "https://www.payments.example/send/abc" to DeepLinkAction.UniversalSend("https://www.payments.example/send/abc"),
            "https://www.payments.example/increase-level-to-premium?x=1" to DeepLinkAction.IncreaseLevel("https://www.payments.example/increase-level-to-premium?x=1"),
            "https://short.payments.example/Xy12" to DeepLinkAction.ShortLinkWrappedAction("https://short.payments.example/Xy12"),
            "https://www.payments.example/verification" to DeepLinkAction.Verification("https://www.payments.example/verification"),
        ).forEach { (link, action) -> assertEquals(link, action, links.deserialize(link)) }
        // The app's screens by host; a transfer calculation only with three-digit countries and three-letter currencies.
        val calc = "walletapp://send/calculation?from_country=040&from_currency=eur&to_country=840&to_currency=usd"
        // Country codes are read as numbers, so "040" becomes 40, and currency codes come back in
        // capitals.
        assertEquals(CalculationForTransfer(calc, "EUR" to 40, "USD" to 840), links.deserialize(calc))
        // A two-digit country, a currency containing a digit, or a bare send host all fall back to
        // `SendAction` carrying the full link.
        listOf(calc.replace("040", "40"), calc.replace("usd", "us1"), "walletapp://send").forEach { assertEquals(SendAction(it), links.deserialize(it)) }
        assertEquals(RepeatLastSuccessTransferLink("walletapp://send/repeat_transfer"), links.deserialize("walletapp://send/repeat_transfer"))
        assertEquals(DeepLinkAction.NpsQuestionnaire("walletapp://nps", null), links.deserialize("walletapp://nps"))
        assertEquals(WalletLink("walletapp://wallet"), links.deserialize("walletapp://wallet"))
        // A null, empty, unknown-host or scheme-less string gives `NoAction`; the input is the
        // assertion message.
        listOf(null, "", "walletapp://unknown", "just text").forEach { assertEquals(it, DeepLinkAction.NoAction, links.deserialize(it)) }
        // Written back: with the app's scheme, once.
        assertEquals(listOf("walletapp://wallet", "walletapp://wallet", ""), listOf(links.serialize(WalletLink("wallet")), links.serialize(WalletLink("walletapp://wallet")), links.serialize(DeepLinkAction.NoAction)))
    }

    @Test
    fun theRepeatLinkOpensTheCalculatorFilledFromTheLastPaidTransfer() {
        // The paid transfer that the repository reports as the last successful one.
        val details = app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails("p-1", StringAmount("50.00", Currency2.StandardCurrency.EuroCurrency), "t-1", "t-2", 276, 840, Currency2.StandardCurrency.EuroCurrency)
        val accounts = object : accounts.AccountRepository {
            override fun loadWallet() = io.reactivex.Single.never<app.identification.Wallet>()
            // The only lookup that succeeds; its details and "CARD_CARD" should reach the
            // navigation unchanged.
            override fun findRepeatTransfer() = io.reactivex.Single.just(accounts.AccountRepository.Result(details, "CARD_CARD"))
            // The short-link and send-link lookups fail, so the repeat link must be resolved
            // without them.
            override fun resolveShortLink(shortLink: String) = io.reactivex.Single.error<DeepLinkAction>(IllegalStateException("no short link"))
            override fun parseUniversalSendLink(link: String) = io.reactivex.Single.error<links.LinkInfo>(IllegalStateException("no send link"))
        }
        val errors = object : app.error.ErrorHandler {
            // Rethrows whatever it receives instead of mapping it to a message.
            override fun handle(throwable: Throwable, notifyDispatcher: Boolean, noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> app.error.ErrorMessage)?, apiErrorHandler: ((app.payments3.ServiceException) -> app.error.ErrorMessage)?, otherErrorHandler: ((Throwable) -> app.error.ErrorMessage?)?) = throw throwable
        }
        val navigation = ArrayList<app.flow.NavigationAction>()
        val actions = io.reactivex.subjects.PublishSubject.create<app.flow.ResultState>()
        // The transfer repository proxy throws on any call, so the test passes only if the repeat
        // path never asks for a calculation.
        externallinkstore.ResolveLinkMiddleware(accounts, errors, DeepLinkSerializer(context, Gson()), java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.transfer2.TransferRepository::class.java)) { _, _, _ -> error("no calculation") } as app.transfer2.TransferRepository)
            .bind(io.reactivex.Observable.just(app.flow.ExternalLinkResolverState("walletapp://send/repeat_transfer")), actions, { }, { navigation.add(it) }).test()
        // `Loading` is the action that starts resolving the link held in the state.
        actions.onNext(app.flow.ResultState.Loading)
        // Exactly one navigation is made, and it carries the repository's details and type as
        // given.
        assertEquals(listOf(app.flow.NavigationAction.GoToRepeatLastSuccessTransfer(details, "CARD_CARD")), navigation)
    }
}
