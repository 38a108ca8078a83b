/*
 * Checks that a payment row in the local operations cache whose status column holds a value
 * PaymentState has no constant for is read back as PaymentState.UNKNOWN, while the row's other
 * enum columns still read normally. The database and the cache are taken from the Koin container
 * after the backend has been started for the class. The test inserts a provider, a category and a
 * payment through the cache. It then overwrites the status column with raw SQL, which bypasses the
 * type converters, and reads the row back through the cache.
 */
package rules

import apptest.AppTestRunner
import app.model3.FinanceCategoryEntity
import app.model3.PaymentEntity
import app.model3.ProviderEmbedded
import app.model3.ProviderInfoEntity
import app.model3.StateEmbedded
import app.model3.TextTranslationEmbedded
import app.model3.ValueEmbedded
import app.payments.cache.PaymentCache
import app.payments3.PaymentState
import app.payments3.PaymentSystem
import app.payments3.TransactionType
import app.payments3.TransferDirection
import com.zallavo.data.db.AppDatabase
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import jobs.Steps
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The operations cache (the app's database, as DataModule builds it) reads its enum columns through the app's type converters. */
@RunWith(AppTestRunner::class)
class HistoryWiringRulesTest {
    /**
     * Runs once for the class, before the test looks up the database and the cache through
     * GlobalContext.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun cachedPaymentWithAStatusThisVersionDoesNotKnowReadsAsUnknown() {
        val koin = GlobalContext.get()
        val db = koin.get<AppDatabase>()
        val cache = koin.get<PaymentCache>()
        val text = TextTranslationEmbedded("Paid", null, null, null, null, null, null, null, null, null, null, null, null, null)
        val sum = ValueEmbedded("10.00", "EUR")
        // All database work runs in one callable on the io scheduler and is awaited with
        // blockingGet. The inserts, the raw update and the read therefore happen in order on one
        // background thread, all before the assertions.
        val read = Single.fromCallable {
            // The provider and the category go in first because the payment refers to provider p1
            // and category c1.
            cache.insertProviderInfo(ProviderInfoEntity("p1", PaymentSystem.CARD, text))
            cache.insertCategory(FinanceCategoryEntity("c1", "OTHER", text, text))
            cache.insertPayment(PaymentEntity("op1", "N-1", 1L, TransactionType.P2P_OUT, StateEmbedded(PaymentState.PAID, true, text, null),
                TransferDirection.IN, sum, sum, sum, ProviderEmbedded("p1", null, null), ProviderEmbedded("p1", null, null), null, null, "c1", null, null, null, null, null))
            // a row kept by another version of the app, with a status this one has no constant for
            db.openHelper.writableDatabase.execSQL("UPDATE payment SET state_code = ? WHERE id = ?", arrayOf<Any>("REFUNDED", "op1"))
            cache.getPayment("op1").blockingGet()!!
        }.subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(PaymentState.UNKNOWN, read.payment.state.code) // PaymentStatusConverter: reported and read as UNKNOWN
        // The type, direction and payment-system columns are untouched by the raw update, so they
        // still map to their constants. Only the unknown status falls back.
        assertEquals(listOf(TransactionType.P2P_OUT, TransferDirection.IN, PaymentSystem.CARD), listOf(read.payment.type, read.payment.direction, read.fromInfo.info.code))
    }
}
