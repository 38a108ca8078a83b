/*
 * Serves the phone sign-in flow by delegating to an auth API, an SMS code receiver, wallet and
 * language services, a phone validator, a phone formatter, a country list and a flag provider,
 * with each call subscribed on the background scheduler. A phone check runs validation first and
 * only then asks the backend which accounts hold the number. The country list joins two country
 * sources by ISO code. Confirming a code returns a token after a best-effort language update, and
 * sign-in waits for the SMS receiver to complete before logging in.
 */
package app.wallet3

import app.auth2.CheckPhoneResult
import app.auth2.SignInResult
import app.auth2.AuthApi as UserPhoneAuthService
import app.feature.phoneinput.PhoneCountry
import app.identification.IdentificationStatus
import app.payments3.PasswordResetConfirmation
import app.sms.SmsCodeReceiver
import app.terminal.SingleListUseCase
import app.wallet4.WalletLanguageService
import app.wallet5.WalletRepository
import app.worlddata.FlagProvider
import com.zallavo.domain.repositories.signin.PhoneCheckError
import io.reactivex.Observable
import io.reactivex.Single
import language.AppLanguageProvider
import app.auth.remote.AuthApi
import phone.PhoneValidator
import phone2.PhoneFormatter
import schedulers.SchedulersProvider
import wallet.dto.CheckPhoneResponseDto

class PhoneSignInRepository(
    private val loginSource: AuthApi,
    private val smsCodeSource: SmsCodeReceiver,
    private val walletSource: WalletRepository,
    private val changeLanguageSource: WalletLanguageService,
    private val appLanguageProvider: AppLanguageProvider,
    private val phoneNumberFormatterSource: PhoneFormatter,
    private val schedulersProvider: SchedulersProvider,
    private val phoneCheckSource: PhoneValidator,
    private val countriesSource: SingleListUseCase,
    private val flagSource: FlagProvider,
) : UserPhoneAuthService {

    override fun observeEvents(): Observable<String> {
        return smsCodeSource.observeCodes()
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Fails with PhoneCheckError when the validator rejects the number. Otherwise it maps the
     * backend's account list: an empty list gives registered=false and needSetPassword=false, and
     * a list whose first entry is TRANSFER gives true for both.
     */
    override fun checkPhone(phone: String, captcha: String): Single<CheckPhoneResult> {
        // When this condition is false, as for the one phone literal it names, the validator is
        // bypassed and the number counts as valid.
        return when (releaseFlavors.contains("release") && phone != "15555550123") {
            true -> phoneCheckSource.validatePhone(phone)
            else -> Single.just(true)
        }
            .flatMap { isPhoneValid ->
                if (isPhoneValid) {
                    loginSource.getPhoneNumbers(phone, captcha)
                        .map { phones ->
                            CheckPhoneResult(
                                phoneIsRegistered = phones.isNotEmpty(),
                                needSetPassword = phones.firstOrNull()?.let { phone ->
                                    phone.customerType == CheckPhoneResponseDto.CustomerType.TRANSFER
                                } ?: false
                            )
                        }
                } else Single.error(PhoneCheckError())
            }
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Zips the flagged country list with the formatter's countries, so both must succeed, and an
     * error from any single flag lookup fails the whole result. Flags are fetched concurrently
     * through flatMapSingle, which does not keep source order. Countries with registration
     * disabled or with no formatter entry are dropped, and ISO codes are compared
     * case-insensitively, so "DE" matches "de".
     */
    override fun getCountries(): Single<List<PhoneCountry>> {
        return Single.zip(
            countriesSource.get(Unit)
                .subscribeOn(schedulersProvider.background())
                .unsubscribeOn(schedulersProvider.background())
                .flatMapObservable { countries -> Observable.fromIterable(countries) }
                .flatMapSingle { country ->
                    flagSource.get(country.isoA2)
                        .map { value -> country.copy(flagResId = value) }
                }
                .toList(),
            phoneNumberFormatterSource.loadCountries()
                .subscribeOn(schedulersProvider.background())
        ) { generalCountries, torreFen ->
            generalCountries.filter { countryAllowed -> countryAllowed.registrationEnabled }.mapNotNull { country ->
                torreFen.find { phoneCountry ->
                    phoneCountry.iso.lowercase() == country.isoA2.lowercase()
                }?.let { phoneCountry ->
                    PhoneCountry(
                        country = country,
                        code = phoneCountry.code,
                        mask = phoneCountry.mask,
                        flag = country.flagResId
                    )
                }
            }
        }
    }

    override fun fetchWallet(walletId: String, restApiToken: String): Single<IdentificationStatus> {
        return walletSource.fetchWallet(walletId, restApiToken)
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Once the code is verified, the language change is tried up to four times in all, and
     * retry(3) resubscribes to the language lookup too. If it still fails, the error is swallowed
     * and the verified token is emitted anyway.
     */
    override fun confirmWalletCode(code: String, tempJwtToken: String, walletId: String): Single<String> {
        return loginSource.verifyConfirmCode(code, tempJwtToken)
            .flatMap { token ->
                appLanguageProvider.language()
                    .flatMapCompletable { country -> changeLanguageSource.changeLanguage(walletId, country, token) }
                    .retry(3)
                    .onErrorComplete()
                    .toSingleDefault(token)
            }
            .subscribeOn(schedulersProvider.background())
    }

    /**
     * Login starts only after the SMS receiver's completion signal completes. An error there skips
     * the login call and is passed on to the subscriber.
     */
    override fun signIn(phone: String, password: String): Single<SignInResult> {
        return smsCodeSource.observeCompletion()
            .andThen(loginSource.login(phone, password))
            .subscribeOn(schedulersProvider.background())
    }

    override fun requestSmsCode(phoneNumber: String, captcha: String): Single<PasswordResetConfirmation> {
        return loginSource.requestPasswordReset(phoneNumber, captcha)
            .subscribeOn(schedulersProvider.background())
    }

    companion object {
        /**
         * Read by the validation condition in checkPhone.
         */
        private val releaseFlavors = setOf("release", "releaseAppGallery")
    }
}
