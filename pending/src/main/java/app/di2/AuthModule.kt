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
import vz0.j0_2

/**
 * Each API is a singleton built from the j0_2 registered under its own NetworkModule qualifier.
 * Changing a qualifier here moves that API onto a different j0_2 instance.
 */
object AuthModule {

    val module: Module = module {
        single<WalletApi> {
            get<j0_2>(qualifier = NetworkModule.restV1Qualifier).b(WalletApi::class.java)
        }
        single<WalletDataApi> {
            get<j0_2>(qualifier = NetworkModule.terminalV1Qualifier).b(WalletDataApi::class.java)
        }
        single<PaymentsApi> {
            get<j0_2>(qualifier = NetworkModule.terminalV2Qualifier).b(PaymentsApi::class.java)
        }
        single<ReceiptApi> {
            get<j0_2>(qualifier = NetworkModule.terminalV3Qualifier).b(ReceiptApi::class.java)
        }
        single<NotificationsApi> {
            get<j0_2>(qualifier = NetworkModule.zallavoQualifier).b(NotificationsApi::class.java)
        }
        single<MobileIdentifierApi> {
            get<j0_2>(qualifier = NetworkModule.marketingV1Qualifier).b(MobileIdentifierApi::class.java)
        }
        single<FinanceApi> {
            get<j0_2>(qualifier = NetworkModule.bffRestQualifier).b(FinanceApi::class.java)
        }
    }
}
