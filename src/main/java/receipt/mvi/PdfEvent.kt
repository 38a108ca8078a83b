/*
 * Event carrying the URI of a PDF file once it has loaded.
 */
package receipt.mvi

import android.net.Uri
import app.mvi.Event

sealed class PdfEvent : Event {

    data class OnPdfFileLoaded(val fileUri: Uri) : PdfEvent()
}
