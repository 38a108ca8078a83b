/*
 * Declares the Koin singletons for HTTP: an SLF4J-backed logging chain, a connectivity-check
 * interceptor, an RxJava2 call adapter factory and two OkHttpClients. Both clients share 20-second
 * timeouts and the same logging interceptor, and consumers choose one by its name qualifier. Only
 * the pinned client also checks connectivity and adds the pinning interceptor.
 */
package app.network3

import android.net.ConnectivityManager
import app.pinning.CertPinnerInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import com.zallavo.data.network.logger.HttpLogInterceptor
import java.util.concurrent.TimeUnit
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object NetworkModule {
    val module = module {
        // HTTP Logging
        single<Logger>(named("HttpLogger")) {
            LoggerFactory.getLogger("http")
        }

        // Adapts OkHttp's logging callback to the SLF4J logger named "http", writing each message
        // at info level.
        single<okhttp3.logging.HttpLoggingInterceptor.Logger> {
            val httpLogger = get<Logger>(named("HttpLogger"))
            okhttp3.logging.HttpLoggingInterceptor.Logger { httpLogger.info(it) }
        }

        single<Interceptor>(named("LoggingInterceptor")) {
            HttpLogInterceptor(get<okhttp3.logging.HttpLoggingInterceptor.Logger>())
        }

        // Connectivity Check
        single {
            ConnectivityCheckInterceptor(
                connectivityManager = get<ConnectivityManager>()
            )
        }

        single {
            RxJava2CallAdapterFactory.create()
        }

        // Main HTTP Client (with certificate pinning)
        single<OkHttpClient>(named("ZallavoHttpClient")) {
            // Application interceptors run in the order they are added, so the logging interceptor
            // wraps the connectivity check. When that check throws, no connection is made and the
            // pinning network interceptor never runs.
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(get<CertPinnerInterceptor>())
                .addInterceptor(get<Interceptor>(named("LoggingInterceptor")))
                .addInterceptor(get<ConnectivityCheckInterceptor>())
                .build()
        }

        // Plain HTTP Client (without certificate pinning)
        single<OkHttpClient>(named("PlainHttpClient")) {
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(get<Interceptor>(named("LoggingInterceptor")))
                .build()
        }
    }
}
