/*
 * Registers with Koin the networking stack for the app's backends: one PrivateDataInterceptor,
 * three OkHttp clients, a shared call adapter factory and Gson converter, and eight Retrofit
 * instances, each under a string qualifier. Each Retrofit provider resolves a client by qualifier
 * and the unqualified adapter and converter by type. Its create function then fixes a base URL,
 * passed through baseUrl so a system property can redirect it. The Rest client stacks pinning,
 * logging, a connectivity check and the PrivateDataInterceptor, PlainRest only logs, and LogRest
 * only pins. All definitions are singles, and what they resolve without defining, such as Gson,
 * SharedPreferences and the interceptors, must come from modules loaded alongside.
 */
package app.di2

import android.content.SharedPreferences
import app.api.result.ApiResultCallAdapterFactory
import app.auth.TokenAuthenticatorState
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import com.google.gson.Gson
import app.crypto2.PrivateDataSource
import app.error.ErrorHandler
import java.util.concurrent.TimeUnit
import app.network3.ConnectivityCheckInterceptor
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.pinning.CertPinnerInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {

    /**
     * Koin's module builder runs its block at once, and object properties initialize in
     * declaration order, so registerDefinitions executes while the qualifier fields below are
     * still null. Registrations therefore pass literal strings to named, which yield qualifiers
     * equal by value to those fields. Provider lambdas read the fields only at resolution, after
     * the object is fully built. Adding AuthModule.module gives a list of modules to load
     * together.
     */
    val modules = module {
        registerDefinitions(this)
    } + AuthModule.module

    /**
     * "Rest" names the client carrying the PrivateDataInterceptor, "PlainRest" the logging-only
     * client and "LogRest" the pinning-only client.
     */
    private val restQualifier = named("Rest")
    private val plainRestQualifier = named("PlainRest")
    private val logRestQualifier = named("LogRest")
    private val visitorIdQualifier = named("VisitorId")
    /**
     * Other modules inject a particular Retrofit with these, so each string must match the one
     * given to named in registerDefinitions, or lookup fails at runtime.
     */
    val restV1Qualifier = named("RestV1")
    val terminalV1Qualifier = named("TerminalV1")
    val terminalV2Qualifier = named("TerminalV2")
    val terminalV3Qualifier = named("TerminalV3")
    val webQualifier = named("Zallavo")
    val marketingV1Qualifier = named("MarketingV1")
    val bffQualifier = named("BFF")
    val bffRestQualifier = named("BFFRest")


    /**
     * SYNCHRONIZED lazies let concurrent first reads resolve PrivateDataSource and SessionEvents
     * only once, and neither has to be resolvable until the interceptor first reads it; the
     * visitor id, by contrast, is resolved here at once.
     */
    private fun provideVisitorRepository(scope: Scope, holder: ParametersHolder) =
        createVisitorRepository(
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get() },
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get() },
            scope.get(),
            scope.get(visitorIdQualifier)
        )


    /**
     * The logging interceptor is resolved by the LoggingInterceptor qualifier, so it must be
     * registered under that exact name; the other three arguments resolve by type.
     */
    private fun provideAuthenticatedClient(scope: Scope, holder: ParametersHolder) =
        createAuthenticatedClient(
            scope.get(),
            scope.get(),
            scope.get(named("LoggingInterceptor")),
            scope.get()
        )

    /**
     * BFF pairs the mobile-backend URL with the LogRest client, which only pins certificates;
     * BFFRest below uses the same URL with the authenticated Rest client.
     */
    private fun provideBffRetrofit(scope: Scope, holder: ParametersHolder) =
        createMobileBackendRetrofit(
            scope.get(logRestQualifier),
            scope.get(),
            scope.get()
        )

    private fun provideBffRestRetrofit(scope: Scope, holder: ParametersHolder) =
        createMobileBackendRetrofit(
            scope.get(restQualifier),
            scope.get(),
            scope.get()
        )

    private fun provideMarketingRetrofit(scope: Scope, holder: ParametersHolder) =
        createMarketingRetrofit(
            scope.get(qualifier = restQualifier),
            scope.get(),
            scope.get()
        )

    /**
     * Zallavo is the only Retrofit built on the PlainRest client, so its requests pass through the
     * logging interceptor alone.
     */
    private fun providePlainRetrofit(scope: Scope, holder: ParametersHolder) =
        createPlainRetrofit(
            scope.get(plainRestQualifier),
            scope.get(),
            scope.get()
        )


    /**
     * Yields an empty string when the key is absent or holds null, so callers never get null.
     */
    private fun provideVisitorId(scope: Scope, holder: ParametersHolder): String {
        val prefs = scope.get<SharedPreferences>()
        return prefs.getString("shared_pref_visitor_id", "") ?: ""
    }

    private fun provideLoggingClient(scope: Scope, holder: ParametersHolder) =
        createLoggingClient(scope.get(named("LoggingInterceptor")))

    private fun provideCertPinnedClient(scope: Scope, holder: ParametersHolder) =
        createCertPinnedClient(scope.get())

    private fun provideRxCallAdapterFactory(scope: Scope, holder: ParametersHolder) =
        createRxCallAdapterFactory(scope.get())

    private fun provideGsonConverterFactory(scope: Scope, holder: ParametersHolder) =
        createGsonConverterFactory(scope.get())

    /**
     * RestV1 and the three terminal Retrofits all use the authenticated Rest client, differing
     * only in base URL and, for TerminalV2, an extra call adapter.
     */
    private fun provideRestV1Retrofit(scope: Scope, holder: ParametersHolder) =
        createRestV1Retrofit(
            scope.get(restQualifier),
            scope.get(),
            scope.get()
        )

    private fun provideTerminalV1Retrofit(scope: Scope, holder: ParametersHolder) =
        createTerminalV1Retrofit(
            scope.get(restQualifier),
            scope.get(),
            scope.get()
        )

    private fun provideTerminalV2Retrofit(scope: Scope, holder: ParametersHolder) =
        createTerminalV2Retrofit(
            scope.get(restQualifier),
            scope.get(),
            scope.get()
        )

    private fun provideTerminalV3Retrofit(scope: Scope, holder: ParametersHolder) =
        createTerminalV3Retrofit(
            scope.get(restQualifier),
            scope.get(),
            scope.get()
        )


    /** The system property "backend.base" (e.g. "http://host:port/") replaces each URL's "https://", keeping host and path. */
    private fun baseUrl(url: String) = System.getProperty("backend.base")?.let { url.replaceFirst("https://", it) } ?: url

    /**
     * Each call creates a fresh TokenAuthenticatorState starting at NOT_UPDATE; as the definition
     * is a single, everything resolving PrivateDataInterceptor shares this one interceptor and its
     * state.
     */
    private fun createVisitorRepository(
        privateDataSourceLazy: Lazy<PrivateDataSource>,
        repository: Lazy<SessionEvents>,
        errorHandler: ErrorHandler,
        visitorId: String
    ): PrivateDataInterceptor {
        val tokenAuthenticatorState = TokenAuthenticatorState(UpdateStatus.NOT_UPDATE)
        return PrivateDataInterceptor(
            privateDataSourceLazy,
            repository,
            tokenAuthenticatorState,
            errorHandler,
            visitorId
        )
    }


    // All clients use 20-second timeouts.
    private fun createAuthenticatedClient(
        headerInterceptor: PrivateDataInterceptor,
        interceptorTest: ConnectivityCheckInterceptor,
        loggingInterceptor: Interceptor,
        certPinnerInterceptor: CertPinnerInterceptor
    ): OkHttpClient {
        // OkHttp runs application interceptors in the order added on the way out and in reverse on
        // the way back, so logging acts before the connectivity check and the
        // PrivateDataInterceptor. The pinner is a network interceptor, so it runs only once a
        // connection exists and not for responses served from cache.
        return OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .addNetworkInterceptor(certPinnerInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptorTest)
            .addInterceptor(headerInterceptor)
            .build()
    }

    /**
     * Backs PlainRest: logging only, with no pinning, connectivity check or
     * PrivateDataInterceptor.
     */
    private fun createLoggingClient(loggingInterceptor: Interceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Backs LogRest: certificate pinning is its only interceptor.
     */
    private fun createCertPinnedClient(certPinnerInterceptor: CertPinnerInterceptor): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .addNetworkInterceptor(certPinnerInterceptor)
            .build()
    }

    private fun createRxCallAdapterFactory(rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): ErrorHandlingCallAdapterFactory =
        ErrorHandlingCallAdapterFactory(rxJava2CallAdapterFactory)

    /**
     * Every Retrofit here uses this one converter, so all share the resolved Gson configuration.
     */
    private fun createGsonConverterFactory(gson: Gson): GsonConverterFactory =
        GsonConverterFactory.create(gson)

    private fun createMobileBackendRetrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://api.payments.example/mobile-backend/api/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    private fun createRestV1Retrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://restapi.payments.example/api/v1/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    private fun createTerminalV1Retrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://terminal.payments.example/api/v1/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    /**
     * Retrofit asks call adapter factories in the order added and uses the first that returns an
     * adapter, so return types ApiResultCallAdapterFactory handles never reach the shared
     * error-handling factory, while all others fall through to it.
     */
    private fun createTerminalV2Retrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://terminal.payments.example/api/v2/"))
            .client(okHttpClient)
            .addCallAdapterFactory(ApiResultCallAdapterFactory())
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    /**
     * TerminalV3 uses the api.payments.example host with a v3 path rather than the terminal host
     * of V1 and V2, and shares the Rest client.
     */
    private fun createTerminalV3Retrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://api.payments.example/v3/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }


    private fun createMarketingRetrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://api.payments.example/marketing/api/v1/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }

    private fun createPlainRetrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorHandlingCallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl("https://www.payments.example/"))
            .client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
    }


    /**
     * Each block forwards its Scope and ParametersHolder to the matching provider; every
     * definition is a single, built on first resolution and then reused, and Koin finds them by
     * type and qualifier, so registration order does not matter.
     */
    private fun registerDefinitions(module: Module) {

        // Unqualified, so it is found by the PrivateDataInterceptor type, which is how the Rest
        // client's provider resolves it.
        module.single {
            provideVisitorRepository(this, it)
        }

        module.single(named("Rest")) {
            provideAuthenticatedClient(this, it)
        }

        module.single(named("PlainRest")) {
            provideLoggingClient(this, it)
        }

        module.single(named("LogRest")) {
            provideCertPinnedClient(this, it)
        }

        // This and the next definition are the unqualified ErrorHandlingCallAdapterFactory and
        // GsonConverterFactory that every Retrofit provider resolves by type.
        module.single {
            provideRxCallAdapterFactory(this, it)
        }

        module.single {
            provideGsonConverterFactory(this, it)
        }

        module.single(named("RestV1")) {
            provideRestV1Retrofit(this, it)
        }

        module.single(named("TerminalV1")) {
            provideTerminalV1Retrofit(this, it)
        }

        module.single(named("TerminalV2")) {
            provideTerminalV2Retrofit(this, it)
        }

        module.single(named("TerminalV3")) {
            provideTerminalV3Retrofit(this, it)
        }

        module.single(named("BFF")) {
            provideBffRetrofit(this, it)
        }

        module.single(named("BFFRest")) {
            provideBffRestRetrofit(this, it)
        }

        module.single(named("MarketingV1")) {
            provideMarketingRetrofit(this, it)
        }

        module.single(named("Zallavo")) {
            providePlainRetrofit(this, it)
        }

        // As a single, the id is read from preferences once at first resolution, so a value stored
        // later reaches neither this instance nor the PrivateDataInterceptor built from it.
        module.single(named("VisitorId")) {
            provideVisitorId(this, it)
        }

    }

}
