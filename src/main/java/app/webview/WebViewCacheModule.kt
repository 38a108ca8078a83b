/*
 * Registers one shared WebViewCacheImpl as the app-wide WebViewCache.
 */
package app.webview

import org.koin.core.module.Module
import org.koin.dsl.module
import webcache.WebViewCache

object WebViewCacheModule {

	val module: Module =
		module {
			single<WebViewCache> {
				WebViewCacheImpl()
			}
		}
}
