/*
 * Keeps a view's pooling listeners and disposes them in reverse order of their list position.
 */
package app.ui.pooling

internal class PoolingContainerListenerHolder {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun disposeListeners() {
        for (i in listeners.indices.reversed()) {
            listeners[i].dispose()
        }
    }
}
