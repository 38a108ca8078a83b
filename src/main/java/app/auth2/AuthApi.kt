/*
 * Declares the auth backend calls as RxJava types: each request returns a Single that emits one
 * result or an error, while observeEvents is the only stream that can emit many strings over time.
 */
package app.auth2

import app.feature.phoneinput.PhoneCountry
import app.identification.IdentificationStatus
import app.payments3.PasswordResetConfirmation
import io.reactivex.Observable
import io.reactivex.Single

interface AuthApi {
    fun checkPhone(phone: String, captcha: String): Single<CheckPhoneResult>
    fun signIn(phone: String, password: String): Single<SignInResult>
    fun confirmWalletCode(code: String, tempJwtToken: String, walletId: String): Single<String>
    fun getCountries(): Single<List<PhoneCountry>>
    fun fetchWallet(walletId: String, restApiToken: String): Single<IdentificationStatus>
    fun observeEvents(): Observable<String>
    fun requestSmsCode(phoneNumber: String, captcha: String): Single<PasswordResetConfirmation>
}
