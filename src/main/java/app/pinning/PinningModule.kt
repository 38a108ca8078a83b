package app.pinning

import okhttp3.CertificatePinner
import org.koin.dsl.module

/**
 * Certificate pinning for the pinned HTTP clients. The pins themselves are not part of this source,
 * so the pinner starts with none (every certificate the platform trusts passes).
 */
object PinningModule {
    val modules = listOf(
        module {
            single { CertificatePinner.Builder().build() }
            single { CertPinnerInterceptor(get()) }
        }
    )
}
