/*
 * Checks, on Robolectric for a real Context and SharedPreferences, the links that carry payments
 * and referrals. DeepLinkSerializer packs a payment's amount, currency and comment into a link and
 * reads them back. SharedPrefsLinksRepository keeps the first and the latest link opened and reads
 * a referring wallet id from them. UniversalSendLinkResolver takes a scanned link, expands it
 * through LinkShortener when it is short, and then requires a send link. The resolver's
 * collaborators that these cases do not reach never emit or answer null.
 */
package rules

import android.app.Application
import android.content.Context
import android.net.Uri
import app.crypto2.PrivateDataSource
import app.identification.Wallet
import app.links.LinksRepository
import app.links.SharedPrefsLinksRepository
import app.links.isLinksBlank
import app.links.refWalletId
import app.links2.LinkShortener
import app.payments.PaymentFetcher
import app.payments.TerminalPaymentSource
import app.wallet3.UniversalSendLinkResolver
import app.wallet5.WalletRepository
import applink.serializer.DeepLinkSerializer
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import links.LinkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import paymentlink.LinkDetails
import schedulers.SchedulersProvider
import wallet.resolver.WalletDataResolver

/** The links that carry money and invites: a fund link's data, a scanned send link's wallet, and the entry and referral links kept for sign-up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLinkRulesTest {
    /**
     * Each read returns the application Robolectric set up for the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * lazy creates the serializer inside a test, once the application exists. The resolver test
     * then reuses the same instance.
     */
    private val links by lazy { DeepLinkSerializer(context, Gson()) }

    @Test
    fun aFundLinkCarriesItsAmountCurrencyAndCommentAndALinkWithoutThemHasNone() {
        // The payment data is carried in an r query parameter added to the base URL.
        val link = links.buildPaymentLink("https://www.payments.example/pay", "12.50", "EUR", "for the tickets")
        assertTrue(link.startsWith("https://www.payments.example/pay?r="))
        assertEquals(LinkDetails("12.50", "EUR", "for the tickets"), links.parseReceiptData(Uri.parse(link)))
        // An absent amount and comment come back as null; the currency is kept.
        assertEquals(LinkDetails(null, "PLN", null),
            links.parseReceiptData(Uri.parse(links.buildPaymentLink("https://www.payments.example/pay", null, "PLN", null))))
        // A link without the r parameter has no payment data.
        assertNull(links.parseReceiptData(Uri.parse("https://www.payments.example/pay")))
    }

    @Test
    fun theFirstLinkOpenedIsTheEntryLinkAndItsRefIdComesBeforeALaterLinks() {
        val repo = SharedPrefsLinksRepository(context.getSharedPreferences("links", Context.MODE_PRIVATE))
        // Nothing has been saved yet, so loadLinks gives null.
        assertNull(repo.loadLinks().blockingGet()) // none yet
        repo.saveLink("https://www.payments.example/?ref_id=w1").blockingAwait()
        repo.saveLink("https://www.payments.example/?ref_id=w2").blockingAwait()
        repo.saveLink("https://www.payments.example/?ref_id=w3").blockingAwait()
        val saved = repo.loadLinks().blockingGet()
        // After three saves, the first stays as the entry link and the last replaces the later
        // one; w2 is kept in neither.
        assertEquals(LinksRepository.Links("https://www.payments.example/?ref_id=w1", "https://www.payments.example/?ref_id=w3"), saved)
        // The entry link's ref_id comes first.
        assertEquals("w1", saved.refWalletId())
        // When the entry link has no ref_id, the later link's is used.
        assertEquals("w3", LinksRepository.Links("https://www.payments.example/promo", "https://www.payments.example/?ref_id=w3").refWalletId())
        assertNull(LinksRepository.Links("https://www.payments.example/promo", "").refWalletId())
        // A blank entry link makes the pair blank even when a later link is set.
        assertTrue(LinksRepository.Links("", "https://www.payments.example/?ref_id=w3").isLinksBlank())
        assertFalse(saved.isLinksBlank())
    }

    /**
     * Like the stub in the other tests, but answer sees only the method name.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    @Test
    fun aScannedSendLinkIsTakenAsItIsOrFromItsShortLinkAndMustThenBeASendLink() {
        // The first short link expands to a send link and the second to a profile page. Any other
        // short link fails with IllegalStateException.
        val short = mapOf(
            "https://short.payments.example/a1" to "https://www.payments.example/send/h42",
            "https://short.payments.example/b2" to "https://www.payments.example/profile",
        )
        val resolver = UniversalSendLinkResolver(
            object : WalletDataResolver {
                // Echoes the text it was given, so the result shows what part of the link the
                // resolver passed on.
                override fun extractPhoneFromLink(link: String) = Single.just("phone of $link")
                override fun resolveWalletData(phone: String) = Single.never<wallet.resolver.WalletDataResolingResult>()
            },
            stub<PrivateDataSource> { if (it == "observeAvailability") Observable.just(true) else null },
            object : WalletRepository() {
                override fun fetchRemote(args: GetWalletArgs) = Single.never<Wallet>()
                override fun register(phone: String, email: String, password: String, referer: String, refWalletId: String?, captcha: String?,
                    fingerprint: String, amplitudeDetails: app.payments3.AmplitudeDetails) = Single.never<signup.SignUpResult>()
                override fun fetchWallet(walletId: String, restApiToken: String) = Single.never<app.identification.IdentificationStatus>()
                override fun verifyConfirmCode(tempToken: String, walletId: String, confirmCode: String) = Single.never<String>()
            },
            links,
            object : SchedulersProvider {
                // Trampoline schedulers run the work on the calling thread, so blockingGet sees
                // the result.
                override val ioScheduler = Schedulers.trampoline()
                override val mainScheduler = Schedulers.trampoline()
                override val computationScheduler = Schedulers.trampoline()
            },
            object : LinkShortener {
                override fun shortenLink(fullLink: String) = Single.never<String>()
                override fun expandLink(shortLink: String) = short[shortLink]?.let { Single.just(it) } ?: Single.error(IllegalStateException("unknown"))
            },
            stub<TerminalPaymentSource> { null }, stub<PaymentFetcher> { null }, context)
        val fund = links.buildPaymentLink("https://www.payments.example/send/h42", "12.50", "EUR", null)
        // Only the path /send/h42 reached the phone extractor, and the payment data came back from
        // the link's r parameter.
        assertEquals(LinkInfo("phone of /send/h42", LinkDetails("12.50", "EUR", null)), resolver.parseUniversalSendLink(fund).blockingGet())
        // The short link is expanded first. It carries no payment data, so the details are null.
        assertEquals(LinkInfo("phone of /send/h42", null), resolver.parseUniversalSendLink("https://short.payments.example/a1").blockingGet())
        // This link expands to a profile page, which is not a send link, so the resolver fails
        // with IllegalArgumentException.
        val notASendLink = resolver.parseUniversalSendLink("https://short.payments.example/b2").test()
        notASendLink.assertError(IllegalArgumentException::class.java)
        // An unknown short link fails to expand, and that error reaches the subscriber unchanged.
        resolver.parseUniversalSendLink("https://short.payments.example/zz").test().assertError(IllegalStateException::class.java)
    }
}
