/*
 * Collects sign-up form data and runs the registration request. The setters write into
 * SignUpState, and the matching properties read it back through getData(). Each getter therefore
 * reflects the latest setter call until clearSignUpData. signUp waits for SMS completion, gets the
 * advertising id and loads links, then sends the stored data, password and captcha to
 * WalletRepository.register. Google sign-up is set up by startGoogleSignUp, which hands the
 * context and server id to the token provider that loadGoogleSignUp later asks for a token.
 */
package app.wallet3

import advertising.AdvertisingIdProvider
import android.content.Context
import app.screen.WalletController
import app.links.LinksRepository
import app.links.refWalletId
import app.payment.auth.GoogleIdTokenProvider
import app.payments3.AmplitudeDetails
import app.payments3.Country
import app.payments3.RateType
import app.payments4.RefreshController
import app.payments.gpay.SignUpCredentials
import app.sms.SmsCodeReceiver
import app.terminal.SingleListUseCase
import app.wallet5.WalletRepository
import com.adjust.sdk.Adjust
import com.zallavo.data.sources.signup.SignUpState
import io.reactivex.Single
import java.lang.ref.WeakReference
import java.util.Date
import signup.SignUpResult
import schedulers.SchedulersProvider

class SignUpRepository(
    private val schedulersProvider: SchedulersProvider,
    private val countriesSource: SingleListUseCase,
    private val signUpSource: SignUpState,
    private val dynamicLinkSource: LinksRepository,
    private val fingerprintSource: AdvertisingIdProvider,
    private val smsCodeSource: SmsCodeReceiver,
    private val walletsSource: WalletRepository,
    private val refreshSignalDataSource: RefreshController,
    private val googleSignUpSource: GoogleIdTokenProvider,
    private val amplitudeProvider: WalletController
) : signup.SignUpRepository {

    override fun setName(firstName: String, lastName: String) {
        signUpSource.updateName(firstName, lastName)
    }

    override fun setEmail(email: String) {
        signUpSource.updateEmail(email)
    }

    override fun setPersonalInfo(firstName: String, lastName: String, middleName: String, birth: Date) {
        signUpSource.updatePersonalInfo(firstName, lastName, middleName, birth)
    }

    override fun setCountries(residence: Country, citizenship: Country) {
        signUpSource.updateCountries(residence, citizenship)
    }

    override fun setPhone(phone: String, formattedPhone: String, serializedNextAction: String?) {
        signUpSource.updatePhone(phone, formattedPhone, serializedNextAction)
    }

    override val birthDate: Date
        get() = signUpSource.getData().birth

    override val citizenship: Country
        get() = signUpSource.getData().citizenship

    override val email: String
        get() = signUpSource.getData().email

    override val lastName: String
        get() = signUpSource.getData().lastName

    override val firstName: String
        get() = signUpSource.getData().firstName

    override val middleName: String
        get() = signUpSource.getData().middleName

    override val phone: String
        get() = signUpSource.getData().phone

    override val residence: Country
        get() = signUpSource.getData().residence

    /**
     * Returns the serializedNextAction last passed to setPhone, under a different name.
     */
    override val serverId: String?
        get() = signUpSource.getData().serializedNextAction

    override fun clearSignUpData() {
        signUpSource.clear()
    }

    /**
     * Both subscription and delivery use the UI scheduler.
     */
    override fun loadCountries(): Single<List<Country>> {
        return countriesSource.get(Unit)
            .subscribeOn(schedulersProvider.ui())
            .observeOn(schedulersProvider.ui())
    }

    override fun startGoogleSignUp(
        activityContext: WeakReference<Context>,
        serverId: String?
    ) {
        googleSignUpSource.initialize(activityContext, serverId)
    }

    override fun loadGoogleSignUp(): Single<SignUpCredentials> {
        return googleSignUpSource.requestGoogleIdToken()
                .subscribeOn(schedulersProvider.ui())
    }

    /**
     * Only emits a PRECALC refresh request on the shared refresh controller; nothing is returned
     * or awaited here.
     */
    override fun requestPrecalc() {
        refreshSignalDataSource.refresh(RateType.PRECALC)
    }

    /**
     * observeCompletion must complete before the advertising id is requested. If it fails, the
     * whole Single fails and register is never called. loadLinks may finish empty; toSingle then
     * substitutes an empty Links paired with the same id, so registration still proceeds. Sign-up
     * data is read only when links arrive, so edits made before that moment are included.
     */
    override fun signUp(
        password: String,
        captcha: String?
    ): Single<SignUpResult> {
        return smsCodeSource.observeCompletion()
            .andThen(fingerprintSource.getAdvertisingId())
            .flatMap { fingerprintId ->
                dynamicLinkSource.loadLinks()
                    .map { links -> links to fingerprintId }
                    // Empty links are used when none were received
                    .toSingle(LinksRepository.Links() to fingerprintId)
            }
            .flatMap { (links, fingerprintId) ->
                signUpSource.getData()
                    .run { walletsSource.register(phone, email,
                            password,
                            formatLinksWithFingerprint(links, fingerprintId),
                            links.refWalletId(),
                            captcha,
                            fingerprintId,
                            createAmplitudeData())
                    }
            }
            .subscribeOn(schedulersProvider.ui())
    }

    /**
     * Each attribution field falls back to an empty string when getAttribution returns null or
     * that field is null. getAttribution is called separately for each of the four fields.
     */
    private fun createAmplitudeData(): AmplitudeDetails = AmplitudeDetails(
        sessionId = amplitudeProvider.sessionId(),
        deviceId = amplitudeProvider.deviceId(),
        campaign = Adjust.getAttribution()?.campaign ?: "",
        source = Adjust.getAttribution()?.network ?: "",
        medium = Adjust.getAttribution()?.adgroup ?: "",
        content = Adjust.getAttribution()?.creative ?: "")
}
