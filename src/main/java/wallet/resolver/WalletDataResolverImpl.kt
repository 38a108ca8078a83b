/*
 * Resolves a payment link to a phone number and a phone number to wallet data through two network
 * APIs. extractPhoneFromLink takes the text after the universal-send prefix and looks up the
 * payment link with it. resolveWalletData fetches the wallets registered to the phone and builds
 * its result from the first one, or creates an invite wallet when there are none.
 */
package wallet.resolver

import android.content.Context
import app.network2.PaymentsApi
import app.network2.WalletDataApi
import com.zallavo.wallet.R
import io.reactivex.Single
import wallet.dto.AccountStatus
import wallet.dto.CreateTempWalletRequestDto

class WalletDataResolverImpl(
    private val context:Context,
    private val terminalV2Api: PaymentsApi,
    private val terminalV1Api: WalletDataApi,
):WalletDataResolver{

    override fun extractPhoneFromLink(link: String): Single<String> {
        // The last split piece is used, so a link without the prefix is sent whole as the path.
        val path=link.split(context.getString(R.string.PATH_PREFIX_UNIVERSAL_SEND)).last()
        return terminalV2Api.getPaymentLink(path).map { it.body }.map { it.phone }
    }

    override fun resolveWalletData(phone: String): Single<WalletDataResolingResult> {
        return terminalV1Api.findWalletsByPhone(phone).map{it.body}.flatMap { walletHashes->
            when{
                // No wallet for this phone: an invite wallet is created, and the result is
                // temporary with empty names.
                walletHashes.isEmpty()->{
                   terminalV2Api.createInvite(request = CreateTempWalletRequestDto(phone = phone))
                       .map { it.body }
                       .map { WalletDataResolingResult(phone=phone, name = "", surname = "", walletIdHash = it.walletIdHash, isTemporaryUser = true) }
                }
                walletHashes.first().roleDto== AccountStatus.REGISTERED_AND_IDENTIFIED->{
                    // A masked name such as "Ann M." gives "Ann" and "M."; a one-word name fills
                    // both fields with that word, and a null name gives empty strings.
                    val names=walletHashes.first().maskedUserName?.split(" ")
                    val firstName=names?.firstOrNull()?:""
                    val secondName=names?.lastOrNull()?:""
                    val walletHash=walletHashes.first().walletIdHash
                    Single.just(WalletDataResolingResult(phone=phone, name = firstName, surname =secondName , walletIdHash = walletHash, isTemporaryUser = false))
                }
                else->{
                    // Any other role is reported as a temporary user with empty names but the
                    // existing wallet hash.
                    Single.just(WalletDataResolingResult(phone=phone, name = "", surname = "", walletIdHash = walletHashes.first().walletIdHash, isTemporaryUser = true))
                }
            }
        }
    }
}
