/*
 * Verifies the SMS confirmation code for a wallet and then makes a best-effort attempt to push the
 * app language to that wallet before emitting the token. The token comes from the verification
 * call. A failed language update never fails the confirmation. It also relays incoming SMS codes
 * and turns the history source's response into optional invite information.
 */
package app.wallet3

import advertising.AdvertisingIdProvider
import app.history.DalviRelResponse
import app.history.DalviRelSource
import language.AppLanguageProvider
import app.links.LinksRepository
import app.wallet5.WalletRepository
import schedulers.SchedulersProvider
import app.screen.WalletController
import app.sms.SmsCodeReceiver
import app.sms2.InviteInfo
import app.sms2.SmsVerification
import app.wallet4.WalletLanguageService
import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption

class SmsCodeVerificationRepository(
        private val walletsSource: WalletRepository,
        private val smsCodeSource: SmsCodeReceiver,
        private val changeLanguageSource: WalletLanguageService,
        private val appLanguageProvider: AppLanguageProvider,
        private val walletHistorySource: DalviRelSource,
        private val schedulersProvider: SchedulersProvider,
        private val dynamicLinkSource: LinksRepository,
        private val fingerprintSource: AdvertisingIdProvider,
        private val amplitudeProvider: WalletController
) : SmsVerification {

    companion object {
        /**
         * retry re-subscribes after an error, so 3 here allows up to 4 attempts in total.
         */
        private const val RETRY_COUNT = 3L
    }

    /**
     * Only subscribeOn is applied, so codes are delivered on whatever thread the receiver emits
     * them.
     */
    override fun observeSmsCodes() = smsCodeSource.observeCodes().subscribeOn(schedulersProvider.io())

    /**
     * The token produced by verifyConfirmCode is the value finally emitted, whether or not the
     * language update succeeds.
     */
    override fun confirmSmsCode(tempToken: String, code: String, walletId: String):
            Single<String> {
        return walletsSource.verifyConfirmCode(tempToken, walletId, code)
                .flatMap {
                    verifySmsCode(walletId, it)
                }
                .subscribeOn(schedulersProvider.io())
    }

    /**
     * Each retry re-subscribes to the whole chain, so the app language is read again before each
     * change attempt. Once the retries are used up, onErrorComplete drops the error and
     * toSingleDefault emits the token.
     */
    private fun verifySmsCode(walletId: String, token: String): Single<String> {
        return appLanguageProvider.getAppLanguage()
                .flatMapCompletable { language -> changeLanguageSource.changeLanguage(walletId, language, token) }
                .retry(RETRY_COUNT)
                .onErrorComplete()
                .toSingleDefault(token)
    }

    override fun getInviteInfo(apiToken: String): Single<Option<InviteInfo>> =
            walletHistorySource.getCalleLio(apiToken)
                    .map(::mapLanguageWallet)
                    .subscribeOn(schedulersProvider.io())

    /**
     * A present response becomes Some(InviteInfo(name, amount)). An empty Option maps to
     * NoneOption.
     */
    private fun mapLanguageWallet(response: Option<DalviRelResponse>): Option<InviteInfo> =
            response.value?.let { InviteInfo(it.name, it.amount).toOption() } ?: NoneOption
}
