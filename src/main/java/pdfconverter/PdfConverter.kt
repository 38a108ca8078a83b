package pdfconverter

import io.reactivex.Single
import java.io.File

/** Turns a downloaded PDF into its pages, one image file path a page, in page order (app.wallet3.PdfPageLoader). */
interface PdfConverter {
    fun convert(file: File): Single<List<String>>
}
