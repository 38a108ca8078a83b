package app.network3

import android.net.ConnectivityManager
import app.pinning.CertPinnerInterceptor
import bz0.w_2
import bz0.z_2
import com.zallavo.data.network.logger.HttpLogInterceptor
import java.util.concurrent.TimeUnit
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import wz0.g_2

object NetworkModule {
    val module = module {
        // HTTP Logging
        single<Logger>(named("HttpLogger")) {
            LoggerFactory.getLogger("http")
        }

        // Every line from this logger goes to the "http" SLF4J logger at info level.
        single<qz0.a_2.b_2> {
            val httpLogger = get<Logger>(named("HttpLogger"))
            qz0.a_2.b_2 { httpLogger.info(it) }
        }

        single<w_2>(named("LoggingInterceptor")) {
            HttpLogInterceptor(get<qz0.a_2.b_2>())
        }

        // Connectivity Check
        single {
            ConnectivityCheckInterceptor(
                connectivityManager = get<ConnectivityManager>()
            )
        }

        single {
            g_2.d()
        }

        // Main HTTP Client (with certificate pinning)
        single<z_2>(named("ZallavoHttpClient")) {
            // Same three 20-second settings as the plain client. Only this client adds
            // CertPinnerInterceptor, through b rather than a, plus the connectivity check.
            z_2.a_2()
                .f(20, TimeUnit.SECONDS)
                .O(20, TimeUnit.SECONDS)
                .N(20, TimeUnit.SECONDS)
                .b(get<CertPinnerInterceptor>())
                .a(get<w_2>(named("LoggingInterceptor")))
                .a(get<ConnectivityCheckInterceptor>())
                .c()
        }

        // Plain HTTP Client (without certificate pinning)
        single<z_2>(named("PlainHttpClient")) {
            // ConnectivityCheckInterceptor is not added here, so this client never raises
            // NoConnectionException on its own.
            z_2.a_2()
                .f(20, TimeUnit.SECONDS)
                .O(20, TimeUnit.SECONDS)
                .N(20, TimeUnit.SECONDS)
                .a(get<w_2>(named("LoggingInterceptor")))
                .c()
        }
    }
}
