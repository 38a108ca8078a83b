package qrcode

import io.reactivex.Completable
import io.reactivex.Single

/** Makes QR image files and copies them into documents the user picks. */
interface QrSource {

    /** Encodes text as a QR image (captioned with name) into fileName; emits the file's URI. */
    fun saveQrCode(name: String, text: String, fileName: String): Single<String>

    fun copyFile(sourceFileUri: String, destinationFileUri: String): Completable
}
