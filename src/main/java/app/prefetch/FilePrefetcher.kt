/*
 * Implements UrlPrefetcher by fetching files on the injected dispatcher, launching one job per
 * prefetch call and recording it in pendingJobs. Within a job, all urls are fetched concurrently.
 */
package app.prefetch

import app.dispatchers.DefaultDispatchers
import app.dispatchers.Dispatchers
import app.media.FileResourceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class FilePrefetcher @JvmOverloads constructor(val fileResourceProvider: FileResourceProvider, private val dispatchers: Dispatchers = DefaultDispatchers()) : UrlPrefetcher {

	private var pendingJobs = mutableListOf<Job>()

	override fun prefetch(urls: List<String>, successBlock: (url: String) -> Unit) {
		// Fetches all urls in parallel and waits for every one of them.
		val job = CoroutineScope(dispatchers.dispatcher()).launch {
			// successBlock runs only after its own url's fetch returns, and a failing fetch
			// cancels the other fetches of the same call.
			urls.map {
				async {
					fileResourceProvider.fetch(it)
					successBlock.invoke(it)
				}
			}.awaitAll()
		}
		pendingJobs.add(job)
	}
}
