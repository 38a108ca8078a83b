/*
 * Contract for fetching a URL into a local File, delivered as a Single.
 */
package app.receipt

import io.reactivex.Single
import java.io.File

interface FileDownloader {
    fun download(url: String): Single<File>
}
