/*
 * Drives the app's crypto through real classes and checks what they store and send. A real
 * PrivateDataRepository sits on a Retrofit XML API whose OkHttp interceptor plays the server, on
 * shared preferences, and on a real AesCipher. The preferences and the list of recorded requests
 * show what is kept sealed, what is kept in the clear and which ids go back to the server. Freshly
 * made RSA key holders are checked against an OAEP seal done here. The device hasher is compared
 * with Guava's murmur3_128 for every input length from 1 to 33.
 */
package rules

import android.app.Application
import android.content.Context
import android.util.Base64
import app.crypto.KeyPairSourceImpl
import app.crypto.RsaKeyHolder
import app.crypto2.AesCipher
import app.crypto2.PrivateDataRepository
import app.crypto2.RemotePrivateDataSource
import app.hashing.Hash128Hasher
import app.language.LocalizedResources
import app.payments3.ErrorWithCode
import app.payments3.TokensNotLoadedException
import app.xmlapi.XmlApi
import com.google.common.hash.Hashing
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import language.AppLanguageProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import schedulers.SchedulersProvider
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyFactory
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * The core's crypto: the session ids sealed under the passcode (and what a wrong one gives), the
 * key pairs that card secrets are sealed for, and the device fingerprint's hash.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreCryptoRulesTest {
    /**
     * JUnit makes a new instance of the class for each test, so the request log, the API and the
     * repository below start fresh in every test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("private-data-test", Context.MODE_PRIVATE)

    /** The XML API's server: each request's type and sec_store_key, and its answer. */
    private val requests = mutableListOf<String>()
    /**
     * The interceptor never lets a request reach the network. It reads the whole XML body, records
     * it and builds the answer itself, so the base URL only has to be well formed for Retrofit.
     */
    private val xmlApi = Retrofit.Builder().baseUrl("https://mapi.example/api/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val body = Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            // The non-greedy group takes the first request_type element. If the body has none, the
            // !! throws and the call fails.
            val type = Regex("<request_type>(.*?)</request_type>").find(body)!!.groupValues[1]
            // Each log entry is the request type, a space and the raw sec_store_key tag, either an
            // opening tag or a self-closing one, with its attributes. That tag is where store_id
            // and token_id are read from later. A request without one logs the type and a trailing
            // space.
            requests += type + " " + (Regex("<sec_store_key[^>]*>|<sec_store_key[^/]*/>").find(body)?.value ?: "")
            // get_oauth gets tokens and sec_store_add_token gets token id token-7. Every other
            // type, including sec_store_get_token, gets private data whose jwt is jwt-2 and wallet
            // id W1. jwt-2 is what proves that a load read the server rather than the stored
            // jwt-1.
            val answer = when (type) {
                "get_oauth" -> "<oauth><access_token>oauth-1</access_token><refresh_token>r</refresh_token><access_till>1</access_till><refresh_till>2</refresh_till></oauth>"
                "sec_store_add_token" -> "<extra name=\"token_id\">token-7</extra>"
                else -> "<extra name=\"private_data\">{\"accessToken\":\"oauth-2\",\"jwt\":\"jwt-2\"}</extra><extra name=\"wal_id\">W1</extra>"
            }
            // Every answer is a 200 whose result code is 0, so the Simple XML converter sees
            // success and only the extra elements differ.
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("<response><result code=\"0\"/>$answer</response>".toResponseBody("text/xml".toMediaType())).build()
        }.build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(SimpleXmlConverterFactory.create()).build().create(XmlApi::class.java)

    /**
     * Only getLanguageSingle is answered, with "en". Any other call on the proxy throws and names
     * the method, so an unexpected dependency shows up as a failure.
     */
    private val language = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppLanguageProvider::class.java)) { _, m, _ ->
        if (m.name == "getLanguageSingle") Single.just("en") else throw UnsupportedOperationException(m.name)
    } as AppLanguageProvider
    /**
     * Trampoline schedulers run each Rx step on the calling thread, so blockingAwait, blockingGet
     * and test() see finished results.
     */
    private val schedulers = object : SchedulersProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
    }
    /**
     * The remote source and the repository share one preferences file, which lets the test read
     * the sealed values the repository writes.
     */
    private val repository = PrivateDataRepository(RemotePrivateDataSource(xmlApi, prefs, Gson(), language), prefs, AesCipher(),
        LocalizedResources(app, "en"), schedulers)

    /**
     * Returns the one error the Single ended with, or null if it succeeded.
     */
    private fun failure(single: Single<*>): Throwable? = single.test().errors().singleOrNull()

    @Test
    fun passcodeSealsTheStoreIdsAndOnlyThatPasscodeOpensThem() {
        // Subscribed before anything is stored so that every availability value is recorded.
        val available = repository.observeAvailability().test()
        repository.storeWalletPrivateData("2580", "jwt-1", "W1", false).blockingAwait()
        assertEquals("Bearer jwt-1", repository.authorizationHeader().blockingGet().second)
        available.assertNoValues() // a store that does not ask for it announces nothing
        // the ids are kept sealed, the wallet id in the clear
        val storeId = Regex("store_id=\"(.*?)\"").find(requests.single { it.startsWith("sec_store_add_token") })!!.groupValues[1]
        // Both sealed values must exist (the !! fails otherwise) and neither may contain the plain
        // token id or store id.
        val sealed = listOf("token_id_enc_base64", "store_id_enc_base64").map { prefs.getString(it, null)!! }
        assertFalse(sealed.any { it.contains("token-7") || it.contains(storeId) })
        assertEquals("W1", prefs.getString("shared_pref_wallet_id", null))

        repository.lock().blockingAwait()
        // assertSame shows that the failure is the one TokensNotLoadedException object itself.
        assertSame(TokensNotLoadedException, failure(repository.authorizationHeader()))
        // the same passcode opens them: the server is asked with the ids it gave
        repository.loadPrivateData("2580", true).blockingAwait()
        // The last request must be sec_store_get_token carrying the store id from the add request
        // and the token id the server returned. The request text is the failure message.
        assertTrue(requests.last(), requests.last().let { it.startsWith("sec_store_get_token") && "store_id=\"$storeId\"" in it && "token_id=\"token-7\"" in it })
        // jwt-2 comes from the server's private_data answer, so the header reflects the load, not
        // the earlier store.
        assertEquals("Bearer jwt-2", repository.authorizationHeader().blockingGet().second)
        // Availability becomes true exactly once, after the load that was asked to announce it.
        available.assertValues(true)

        // another passcode is refused here, before anything is sent
        val cipher = AesCipher()
        // Fixed salt and IV bytes (0 to 31, and multiples of 3) let the test write sealed ids of
        // its own for a known passcode.
        val salt = Base64.encodeToString(ByteArray(32) { it.toByte() }, Base64.DEFAULT)
        val iv = Base64.encodeToString(ByteArray(16) { (it * 3).toByte() }, Base64.DEFAULT)
        // commit writes synchronously, so the repository reads these values on the next call.
        prefs.edit().putString("salt_base64", salt).putString("iv_base64", iv)
            .putString("token_id_enc_base64", cipher.encrypt("2580", salt, iv, "token-7"))
            .putString("store_id_enc_base64", cipher.encrypt("2580", salt, iv, storeId)).commit()
        // Request count before the wrong passcode. It must not grow if the passcode is refused
        // locally.
        val sent = requests.size
        // toSingleDefault turns the Completable into a Single so its error can be read. The cast
        // fails the test if the error is not an ErrorWithCode.
        val wrong = repository.loadPrivateData("1111", true).toSingleDefault(0).test().errors().single() as ErrorWithCode
        assertEquals(67 to "Incorrect passcode", wrong.code to wrong.message)
        assertEquals(sent, requests.size)
        // a damaged store is no wrong passcode: its failure passes as it came
        prefs.edit().putString("store_id_enc_base64", "AAAA").commit()
        // A corrupted store id must surface as the cipher's own IllegalBlockSizeException, not be
        // mapped to the code 67 passcode error.
        assertTrue(failure(repository.loadPrivateData("2580", true).toSingleDefault(0)) is IllegalBlockSizeException)
    }

    @Test
    fun signOutForgetsTheSealedIdsButKeepsTheWalletId() {
        repository.storeWalletPrivateData("2580", "jwt-1", "W1", true).blockingAwait()
        // Storing with the flag set to true leaves the repository unlocked at once.
        assertTrue(repository.isUnlocked().blockingGet())
        repository.clearLocalData().blockingAwait()
        assertFalse(repository.isUnlocked().blockingGet())
        assertSame(TokensNotLoadedException, failure(repository.getRestApiToken()))
        // clearLocalData removes all four sealing entries: both sealed ids, the IV and the salt.
        // The wallet id is read back afterwards, so it survives.
        assertEquals(listOf(null, null, null, null), listOf("token_id_enc_base64", "store_id_enc_base64", "iv_base64", "salt_base64").map { prefs.getString(it, null) })
        assertEquals("W1", repository.getWalletId().blockingGet())
    }

    @Test
    fun cardSecretOpensOnlyWithTheKeyPairItWasSealedFor() {
        // Plays the sender. It decodes the holder's Base64 X.509 public key and encrypts with RSA
        // OAEP, using SHA-256 for both the digest and MGF1 with the default empty label. The
        // result is Base64 with Android's DEFAULT flags, which can wrap lines.
        fun seal(publicKey: String, text: String): String {
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT))
            return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.DEFAULT)
        }
        val pan = RsaKeyHolder()
        assertFalse(pan.getKey().contains('\n')) // one line, as a request's parameter
        assertEquals("4111111111111111", pan.decrypt(seal(pan.getKey(), "4111111111111111")))
        // each load makes a new pair: a secret sealed for one is not opened by the other
        val source = KeyPairSourceImpl()
        // Two loads from the same source must yield two different key pairs.
        val (first, second) = listOf(source.loadKeyPair().blockingGet(), source.loadKeyPair().blockingGet())
        assertNotEquals(first.getKey(), second.getKey())
        // Decrypting with the other pair's private key must throw some GeneralSecurityException.
        // The exception's text is the failure message.
        runCatching { second.decrypt(seal(first.getKey(), "123")) }.exceptionOrNull().let { assertTrue(it.toString(), it is GeneralSecurityException) }
    }

    @Test
    fun deviceFingerprintHashIsMurmur3Of128Bits() {
        val hasher = Hash128Hasher()
        // every tail length of a block, and two blocks
        for (length in 1..33) {
            val text = "fingerprint-signals-of-a-device-x".take(length)
            val digest = ByteBuffer.wrap(Hashing.murmur3_128().hashBytes(text.toByteArray()).asBytes()).order(ByteOrder.LITTLE_ENDIAN)
            // Expected value: the 16 murmur3 bytes read as two little-endian longs and printed
            // with Long.toHexString, which keeps no leading zeros. Lengths 1 to 15 cover each tail
            // of a 16-byte block, 16 and 32 are whole blocks, and 33 is two blocks plus one byte.
            assertEquals(text, java.lang.Long.toHexString(digest.getLong(0)) + java.lang.Long.toHexString(digest.getLong(8)), hasher.hash(text))
        }
        // Empty input: both halves print as "0" with no padding, giving "00".
        assertEquals("00", hasher.hash(""))
    }
}
