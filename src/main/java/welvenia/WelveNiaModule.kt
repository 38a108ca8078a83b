/*
 * Builds the Koin modules for the XML backend. It defines singletons for the error-mapping call
 * adapter factory, the SimpleXML converter factory and a Retrofit under the Mob qualifier, joined
 * with the module that creates XmlApi from that Retrofit. Retrofit uses the HTTP client registered
 * as ZallavoHttpClient.
 */
package welvenia

import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

object WelveNiaModule {
    private const val BASE_URL = "https://mapi.backend.example/api/"

    val qualifier = named("Mob")


    /**
     * The plus yields a list of modules, and both must be loaded together so that XmlApi can
     * resolve its qualified Retrofit.
     */
    val modules = module {
        // get() must resolve an RxJava2CallAdapterFactory, which this module does not declare.
        single<ErrorMappingCallAdapterFactory> { newCallAdapterFactory(get()) }


        single<SimpleXmlConverterFactory> { newConverterFactory() }


        single<Retrofit>(qualifier) {
            buildRetrofit(
                get(named("ZallavoHttpClient")),
                get<ErrorMappingCallAdapterFactory>(),
                get<SimpleXmlConverterFactory>()
            )
        }
    } + MobApiServiceModule.module


    private fun newConverterFactory(): SimpleXmlConverterFactory {
        return SimpleXmlConverterFactory.create()
    }

    private fun newCallAdapterFactory(rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): ErrorMappingCallAdapterFactory {
        return ErrorMappingCallAdapterFactory(rxJava2CallAdapterFactory)
    }

    private fun buildRetrofit(
        okHttpClient: OkHttpClient,
        callAdapterFactory: ErrorMappingCallAdapterFactory,
        simpleXmlConverterFactory: SimpleXmlConverterFactory
    ): Retrofit {
        // Only the wrapping factory is added, so every call goes through its error mapping. The
        // system property "backend.base" replaces the URL's "https://", as in NetworkModule.
        return Retrofit.Builder().baseUrl(System.getProperty("backend.base")?.let { BASE_URL.replaceFirst("https://", it) } ?: BASE_URL).client(okHttpClient)
            .addCallAdapterFactory(callAdapterFactory).addConverterFactory(simpleXmlConverterFactory).build()
    }
}
