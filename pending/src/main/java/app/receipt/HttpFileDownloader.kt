package app.receipt

import android.content.Context
import bz0.b0_2
import bz0.z_2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Single
import java.io.File
import sz0.i0_2

class HttpFileDownloader(
    private val context: Context,
    private val httpClient: z_2
) : FileDownloader {

    /**
     * Скачивает файл в папку кеша приложения и возвращает скачанный файл
     */
    private fun downloadToCache(url: String): File = FirebasePerfOkHttpClient.execute(
        httpClient
            .b(
                b0_2.a_2()
                    .k(url)
                    .d()
                    .b()
            )
    )
        .let { response ->
            val file = File(context.cacheDir, url.hashCode().toString()).apply {
                // The name comes from the URL's hash code, so a repeat download of the same URL
                // overwrites the earlier file; different URLs with equal hash codes also share one
                // file.
                delete()
                createNewFile()
            }
            i0_2.c(i0_2.i(file, false)).use { it.i1(response.a().j()) }
            file
        }

    /**
     * The blocking request runs only on subscription, and any thrown exception reaches subscribers
     * as onError.
     */
    override fun download(url: String) = Single.fromCallable { downloadToCache(url) }
}
