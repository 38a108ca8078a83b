package walletqr

import app.datastate.Resource
import app.identification.Wallet
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** The wallet's QR code: the wallet to encode, its generated image file, and saving a copy of it. */
interface WalletQrSource {

    /** Generates the QR image of the wallet's payment link and returns the image file's URI. */
    fun generateQr(wallet: Wallet): Single<String>

    fun observeWallets(): Observable<Resource<Wallet>>

    /** Copies the file at sourceFileUri into the document at destinationFileUri. */
    fun copyFile(destinationFileUri: String, sourceFileUri: String): Completable
}
