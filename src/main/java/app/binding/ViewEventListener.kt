/*
 * View lifecycle callbacks for ready, detached and recycled, each empty by default.
 */
package app.binding

interface ViewEventListener {
    fun onReady() {}
    fun onDetached() {}
    fun onRecycled() {}
}
