/*
 * Turns a URL into a list of strings by downloading the file, then handing the download to the PDF
 * converter, with the whole chain on the io scheduler.
 */
package app.wallet3

import app.receipt.FileDownloader
import io.reactivex.Single
import pdfconverter.PdfConverter
import app.receipt2.LinkLoader
import schedulers.SchedulersProvider

class PdfPageLoader(
    private val downloaderSource: FileDownloader,
    private val pdfConverterSource: PdfConverter,
    private val schedulersProvider: SchedulersProvider
) : LinkLoader {

    override fun loadLinks(url: String): Single<List<String>> {
        // Conversion starts only after the download succeeds. A download error ends the Single
        // without calling the converter.
        return downloaderSource.download(url)
            .flatMap { pdfConverterSource.convert(it) }
            .subscribeOn(schedulersProvider.io())
    }
}
