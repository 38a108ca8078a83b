/*
 * Declares a Koin module that supplies the network API interfaces. Each one is created on first
 * request by resolving a qualified Retrofit from Koin and letting Retrofit generate the interface
 * implementation.
 */
package app.di2

import app.network2.FinanceApi
import app.network2.MobileIdentifierApi
import app.network2.NotificationsApi
import app.network2.PaymentsApi
import app.network2.ReceiptApi
import app.network2.WalletApi
import app.network2.WalletDataApi
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Each API is a singleton built from the Retrofit registered under its own NetworkModule qualifier.
 * Changing a qualifier here moves that API onto a different Retrofit instance.
 */
object AuthModule {

    /**
     * Definitions are lazy singletons, so a missing or misnamed Retrofit qualifier fails only when
     * that API is first injected, not when the module loads.
     */
    val module: Module = module {
        single<WalletApi> {
            get<Retrofit>(qualifier = NetworkModule.restV1Qualifier).create(WalletApi::class.java)
        }
        // WalletApi and WalletDataApi come from different Retrofit instances, so their base URL
        // and converters can differ even though the names look related.
        single<WalletDataApi> {
            get<Retrofit>(qualifier = NetworkModule.terminalV1Qualifier).create(WalletDataApi::class.java)
        }
        single<PaymentsApi> {
            get<Retrofit>(qualifier = NetworkModule.terminalV2Qualifier).create(PaymentsApi::class.java)
        }
        single<ReceiptApi> {
            get<Retrofit>(qualifier = NetworkModule.terminalV3Qualifier).create(ReceiptApi::class.java)
        }
        single<NotificationsApi> {
            get<Retrofit>(qualifier = NetworkModule.webQualifier).create(NotificationsApi::class.java)
        }
        single<MobileIdentifierApi> {
            get<Retrofit>(qualifier = NetworkModule.marketingV1Qualifier).create(MobileIdentifierApi::class.java)
        }
        single<FinanceApi> {
            get<Retrofit>(qualifier = NetworkModule.bffRestQualifier).create(FinanceApi::class.java)
        }
    }
}
