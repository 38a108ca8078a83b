/*
 * Registers with Koin the objects the QR generation screen needs, so that resolving
 * GenerateQrStore builds its three middlewares, reducer and schedulers provider by type through
 * get().
 */
package app.qrcode.generate

import org.koin.dsl.module
import qrcode.InitMiddleware
import qrcode.NavigationMiddleware
import qrcode.SaveQrMiddleware

internal object GenerateQrModule {

    val module = module {
        factory<InitMiddleware> {
            InitMiddleware(
                qrCodeRepository = get(),
                errorHandler = get(),
            )
        }
        // Declared as single, so one QrFileStore is created on first request and reused by every
        // later resolution, unlike the factory entries, which build a new object each time.
        single<qrcode.QrSource> { qrcode.QrFileStore(get()) }
        factory<NavigationMiddleware> {
            NavigationMiddleware()
        }
        factory<SaveQrMiddleware> {
            SaveQrMiddleware(
                qrCodeRepository = get(),
                errorHandler = get(),
            )
        }
        factory<GenerateQrReducer> {
            GenerateQrReducer()
        }
        // Each resolution yields a new store with its own middlewares and reducer, so two stores
        // share no state.
        factory<GenerateQrStore> {
            GenerateQrStore(
                initMiddleware = get(),
                navigationMiddleware = get(),
                generateQrCodeReducer = get(),
                saveQrMiddleware = get(),
                schedulersProvider = get()
            )
        }
    }
}
