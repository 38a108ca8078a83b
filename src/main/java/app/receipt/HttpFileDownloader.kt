/*
 * Downloads a URL with OkHttp into the app cache directory and returns the file. download wraps
 * the blocking call in Single.fromCallable, so the request runs on subscription, on whatever
 * thread subscribes.
 */
package app.receipt

import android.content.Context
import okhttp3.Request
import okhttp3.OkHttpClient
import io.reactivex.Single
import java.io.File
import java.io.IOException
import okio.buffer
import okio.sink

class HttpFileDownloader(
    private val context: Context,
    private val httpClient: OkHttpClient
) : FileDownloader {

    /**
     * Скачивает файл в папку кеша приложения и возвращает скачанный файл
     */
    private fun downloadToCache(url: String): File = (
        httpClient
            .newCall(
                Request.Builder()
                    .url(url)
                    .get()
                    .build()
            )
    ).execute()
        .use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            // The name is the URL's hash code, so downloading the same URL again replaces the
            // earlier file, and URLs whose hashes are equal share one file.
            val file = File(context.cacheDir, url.hashCode().toString()).apply {
                delete()
                createNewFile()
            }
            // Runs only after a successful status; the file is created empty just before the body
            // is written into it.
            file.sink(false).buffer().use { it.writeAll(response.body!!.source()) }
            file
        }

    override fun download(url: String) = Single.fromCallable { downloadToCache(url) }
}
