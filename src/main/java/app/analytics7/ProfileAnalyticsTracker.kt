/*
 * Sends events and profile data to CleverTap and sets matching Firebase user properties. Events
 * pass through track with every payload value turned into a string. checkRecipient loads profile,
 * language and wallet together, builds the CleverTap login map while setting Firebase user
 * properties, and hands the map to onUserLogin on the io scheduler. With a null CleverTapAPI the
 * CleverTap calls do nothing, but the Firebase properties are still set.
 */
package app.analytics7

import app.analytics2.EventBuilder
import app.analytics2.PayloadValue
import app.identification.Wallet
import profile.LanguageData as Language
import profile.ProfileRepository
import app.profile.settings.Profile
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.toggles.ToggleSource
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import java.util.HashMap

class ProfileAnalyticsTracker(
    private val profileRepository: ProfileRepository,
    private val cleverTapApi: CleverTapAPI?,
    private val gson: Gson,
    private val schedulersProvider: SchedulersProvider,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val toggles: ToggleSource
) : AccountBlock, app.screen.ScreenState {

    override fun track(event: String, builder: EventBuilder.() -> Unit) {
        // Nothing is built or sent when CleverTap is absent.
        if (cleverTapApi == null) return

        val payload = EventBuilder().apply(builder).payload

        // Every value is sent as a string: numbers and booleans via toString and nested maps as
        // Gson JSON, so LongValue 5 becomes "5".
        cleverTapApi.pushEvent(
            event,
            payload
                .mapValues { (_, value) ->
                    when (value) {
                        is PayloadValue.StringValue -> value.value
                        is PayloadValue.LongValue -> value.value.toString()
                        is PayloadValue.DoubleValue -> value.value.toString()
                        is PayloadValue.MapValue -> gson.toJson(value.value.toPlainMap())
                        is PayloadValue.BooleanValue -> value.value.toString()
                        is PayloadValue.BundleValue -> value.value.toString()
                    }
                }
        )
    }

    /**
     * Updates only the "Is blocked" profile field, which the login map always resets to false.
     */
    override fun setAccountBlocked(isBlocked: Boolean) {
        cleverTapApi?.pushProfile(
            hashMapOf<String, Any>(
                "Is blocked" to isBlocked
            )
        )
    }

    /** A sign-in is recorded as CleverTap's user login, the profile push that checkRecipient makes. */
    override fun trackLogin(): Completable = checkRecipient()

    /**
     * Single.zip waits for all three repository reads; if any fails, the Completable fails and
     * nothing is pushed.
     */
    override fun checkRecipient(): Completable = Single
        .zip(
            profileRepository.getProfile(),
            profileRepository.getLanguageData(),
            profileRepository.getWallet()
        ) { profile, language, wallet ->
            buildMap(profile, language, wallet)
        }
        .flatMapCompletable { pushProfile(it) }
        .subscribeOn(schedulersProvider.io())
        .observeOn(schedulersProvider.io())

    private fun buildMap(profile: Profile, language: Language, wallet: Wallet): HashMap<String, Any?> {
        // Runs as a side effect of building the map, so Firebase properties are set before the
        // CleverTap push.
        setUserProperties(wallet)

        return hashMapOf<String, Any?>().apply {
            put("Wal_ID", profile.walletId)
            // Missing first and last names become empty strings rather than null.
            put("First Name", profile.firstName ?: "")
            put("Last Name", profile.lastName ?: "")
            put("Date of Birth", profile.dateOfBirth)
            put("Gender", profile.sex.name)
            put("Nationality", profile.nationality)
            put("Language", language.currentLanguage)
            put("Name", profile.shortName)
            // Identity and Wal_ID both carry the profile's wallet id.
            put("Identity", profile.walletId)
            put("Email", wallet.fullEmail)
            put("Phone", withPlusPrefix(wallet.phone))
            put("MSG-push", true)
            put("Is redesign enabled", true)
            put("Is blocked", false)
            // Country and Residence city are added only when the address and that field are
            // non-null.
            profile.address?.country?.let { put("Country", it) }
            profile.address?.city?.let { put("Residence city", it) }
        }
    }

    private fun pushProfile(map: HashMap<String, Any?>): CompletableSource {
        // The push runs synchronously inside flatMapCompletable, so the returned Completable
        // completes right after it, even with no CleverTap client.
        cleverTapApi?.onUserLogin(map)
        return Completable.complete()
    }

    private fun setUserProperties(wallet: Wallet) {
        firebaseAnalytics.setUserProperty("wal_id", wallet.id)
        firebaseAnalytics.setUserProperty("ct_objectId", cleverTapApi?.cleverTapID)
        firebaseAnalytics.setUserProperty("ident_status", wallet.identificationStatus.name)
    }

    /**
     * Ensures one leading plus: "123" becomes "+123" and "+123" stays as is.
     */
    private fun withPlusPrefix(phone: String) = when {
        phone.startsWith("+") -> phone
        else -> "+$phone"
    }

    companion object
}
