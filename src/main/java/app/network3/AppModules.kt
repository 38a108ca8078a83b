package app.network3

/**
 * All Koin modules for the application
 */
object AppModules {
    /**
     * The first NetworkModule is this package's; app.di2.NetworkModule is a separate list.
     */
    val modules = NetworkModule.module +
            app.di2.NetworkModule.modules +
            welvenia.WelveNiaModule.modules +
            app.pinning.PinningModule.modules +  // Certificate pinning
            app.link2.LinkShortenerModule.module
}
