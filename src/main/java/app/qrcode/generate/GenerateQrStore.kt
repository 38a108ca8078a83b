/*
 * Builds the QR generation store by handing MviStore the reducer, the three middlewares as a set,
 * and a default GenerateQrCodeState as the starting state.
 */
package app.qrcode.generate

import app.mvi.MviStore
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState
import schedulers.SchedulersProvider
import qrcode.InitMiddleware
import qrcode.NavigationMiddleware
import qrcode.SaveQrMiddleware

/**
 * Has no body of its own, so when and on which scheduler the reducer and middlewares run is
 * decided inside MviStore.
 */
internal class GenerateQrStore(
    initMiddleware: InitMiddleware,
    navigationMiddleware: NavigationMiddleware,
    generateQrCodeReducer: GenerateQrReducer,
    saveQrMiddleware: SaveQrMiddleware,
    schedulersProvider: SchedulersProvider
) : MviStore<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation>(
    schedulersProvider,
    generateQrCodeReducer,
    setOf(initMiddleware, navigationMiddleware, saveQrMiddleware),
    GenerateQrCodeState()
)
