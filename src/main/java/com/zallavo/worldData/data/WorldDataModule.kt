package com.zallavo.worldData.data

import android.content.Context
import com.zallavo.worldData.domain.WorldDataProvider
import io.reactivex.Single
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The world-data Koin module: flags come from the app's own ic_flag_<iso2> drawables,
 * ic_flag_globe for a country without one.
 */
object WorldDataModule {

    val module: Module = module {
        single<WorldDataProvider> { ResourceWorldDataProvider(androidContext()) }
    }

    private class ResourceWorldDataProvider(private val context: Context) : WorldDataProvider {

        override fun getFlagByIso2(isoA2: String): Single<Int> = Single.fromCallable {
            drawable("ic_flag_" + isoA2.lowercase()).takeIf { it != 0 } ?: drawable("ic_flag_globe")
        }

        private fun drawable(name: String): Int =
            context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}
