/*
 * Adds loading, error, success and completion callbacks, each empty by default.
 */
package app.binding

interface ErrorAwareListener : ViewEventListener {
    fun onLoading() {}
    fun onError(exception: Exception) {}
    fun onSuccess() {}
    fun onComplete() {}
}
