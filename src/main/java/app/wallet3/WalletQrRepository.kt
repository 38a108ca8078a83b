/*
 * Builds and stores QR images for a wallet's payment link, streams the current wallet, and copies
 * files through the QR source. generateQr picks a link and wraps it in a universal-send deep link
 * serialized by externalActionUtils. qrCodeSource then saves the image, and generateQr emits the
 * String that saveQrCode returns.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.identification.Wallet
import app.datastate.Resource
import app.wallet5.WalletRepository
import walletqr.WalletQrSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.zallavo.domain.pojo.DeepLinkAction
import qrcode.QrSource
import actions.ExternalActionUtils
import schedulers.SchedulersProvider

class WalletQrRepository(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val qrCodeSource: QrSource,
    private val externalActionUtils: ExternalActionUtils,
    private val schedulersProvider: SchedulersProvider
) : WalletQrSource {

    override fun generateQr(wallet: Wallet): Single<String> {
        return Single.fromCallable {
            // shortPaymentLink wins over paymentLink; if both are null, the
            // IllegalArgumentException becomes the Single's error and no image is saved.
            extractQrContent(wallet = wallet)
        }.flatMap { text ->
            generateAndSaveQr(
                wallet = wallet,
                text = text
            )
        }.subscribeOn(schedulersProvider.scheduler())
    }

    /**
     * Waits for availabilityOnce, reads the wallet id, then streams that wallet from walletSource.
     */
    override fun observeWallets(): Observable<Resource<Wallet>> =
        privateDataSource.availabilityOnce()
            .flatMap {
                fetchPrivateData()
            }
            .flatMapObservable { walletId ->
                fetchWalletSource(walletId)
            }
            .subscribeOn(schedulersProvider.scheduler())
            .unsubscribeOn(schedulersProvider.scheduler())

    /**
     * Named arguments keep source and destination matched, although this override lists them in
     * the opposite order from qrCodeSource.copyFile.
     */
    override fun copyFile(destinationFileUri: String, sourceFileUri: String): Completable =
        qrCodeSource.copyFile(
            sourceFileUri = sourceFileUri,
            destinationFileUri = destinationFileUri
        ).subscribeOn(schedulersProvider.scheduler())

    private fun extractQrContent(wallet: Wallet): String =
        wallet.shortPaymentLink ?: wallet.paymentLink
            ?: throw IllegalArgumentException("Cannot generate qr with empty link")

    /**
     * The file name joins wallet.id and the current millis with no separator, e.g. id "42" at 5000
     * ms gives "425000.png".
     */
    private fun generateAndSaveQr(
        wallet: Wallet,
        text: String
    ): Single<String> =
        qrCodeSource.saveQrCode(
            name = wallet.getInitials(),
            text = externalActionUtils.serialize(
                externalIntent = DeepLinkAction.UniversalSend(text)
            ),
            fileName = wallet.id + System.currentTimeMillis() + ".png",
        )

    private fun fetchPrivateData(): Single<String> =
        privateDataSource.getWalletId()

    private fun fetchWalletSource(
        walletId: String
    ): Observable<Resource<Wallet>> =
        walletSource.observe(
            args = WalletRepository.GetWalletArgs(
                walletId = walletId
            )
        )
}
