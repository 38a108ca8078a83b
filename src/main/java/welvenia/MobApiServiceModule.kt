/*
 * Registers a single XmlApi created from the Retrofit instance bound under WelveNiaModule's
 * qualifier.
 */
package welvenia

import app.xmlapi.XmlApi
import org.koin.dsl.module
import retrofit2.Retrofit

object MobApiServiceModule {
    val module = module {
        single<XmlApi> {
            val retrofit: Retrofit = get(WelveNiaModule.qualifier)
            retrofit.run { create(XmlApi::class.java) }
        }
    }
}
