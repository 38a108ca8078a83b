package app.request

import android.view.View
import app.util.ThreadGuard
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tracks the current request associated with a view.
 *
 * This class will cancel requests that are attached to a view which gets detached.
 */
class ViewRequestDelegate(private val view: View) : View.OnAttachStateChangeListener {

	private var job: Job? = null
	private var currentDisposable: RequestDisposable? = null
	private var request: CountryCode? = null
	private var isAttached = false

	/**
	 * Cancels the tracked job, then launches a new one that clears the request on the main thread;
	 * Main.immediate runs it at once when already there.
	 */
	@Synchronized fun dispose() {
		job?.cancel()
		// Clear the request on the main thread.
		job = GlobalScope.launch(Dispatchers.Main.immediate) { setRequest(null) }
		currentDisposable = null
	}

	/** Create a new [RequestDisposable] for [job]. */
	@Synchronized fun track(job: Deferred<CardLimit>): RequestDisposable {
		val previous = currentDisposable
		// Reuse the previous disposable if its request was restarted when the view got attached.
		if (previous != null && ThreadGuard.isMainThread() && isAttached) {
			isAttached = false
			previous.attach(job)
			return previous
		}

		// Dispose the previous request.
		this.job?.cancel()
		this.job = null

		// Create a new disposable.
		val disposable = RequestDisposable(view, job)
		currentDisposable = disposable
		return disposable
	}

	/** Return 'true' if [disposable] is no longer the current disposable for the underlying view. */
	@Synchronized fun isCurrent(disposable: RequestDisposable) = disposable !== currentDisposable

	/**
	 * Cancels the previous request first, so only the newest one stays live.
	 */
	fun setRequest(request: CountryCode?) {
		this.request?.cancel()
		this.request = request
	}

	override fun onViewAttachedToWindow(v: View) {
		// No request means nothing to restart, and isAttached stays false.
		val request = request ?: return
		isAttached = true
		request.start()
	}

	override fun onViewDetachedFromWindow(v: View) {
		// The request is kept after cancelling so a later attach can start it again.
		request?.cancel()
	}
}
