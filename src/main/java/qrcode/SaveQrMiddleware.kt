/*
 * Copies the generated QR image to the URI the user picked when an ImageSelected event arrives.
 * The outcome is reported twice: as an intent (FileSaved or ShowError) through the events
 * consumer, and as a ScanResult event in the stream.
 */
package qrcode

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import walletqr.WalletQrSource
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState

internal class SaveQrMiddleware(
        private val qrCodeRepository: WalletQrSource,
        private val errorHandler: ErrorHandler
) : LoggingMiddleware<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation>() {

    override fun bind(
            states: Observable<GenerateQrCodeState>,
            actions: Observable<GenerateQrCodeEvent>,
            events: Consumer<GenerateQrCodeIntent>,
            navigationCommands: Consumer<GenerateQrCodeNavigation>
    ) = actions.ofType<GenerateQrCodeEvent.ImageSelected>()
            .withLatestFrom(states)
            .switchMap { (scan, state) ->
        val qrData = state.qrImageUri ?: return@switchMap Observable.empty<GenerateQrCodeEvent>()
        // The QR image is the source and the selected URI is the destination; if no image exists
        // yet, the selection is ignored.
        qrCodeRepository.copyFile(destinationFileUri = scan.uri, sourceFileUri = qrData)
                .doOnError { error ->
                    events.accept(
                            GenerateQrCodeIntent.ShowError(errorHandler.handle(error))
                    )
                }
                .doOnComplete {
                    // After FileSaved the stream emits ScanResult.Loading. On failure ShowError is
                    // sent first, then onErrorReturn emits Failed instead of ending the stream.
                    events.accept(
                            GenerateQrCodeIntent.FileSaved
                    )
                }
                .andThen(Observable.just<GenerateQrCodeEvent>(GenerateQrCodeEvent.ScanResult.Loading))
                .onErrorReturn { GenerateQrCodeEvent.ScanResult.Failed }
    }
}
