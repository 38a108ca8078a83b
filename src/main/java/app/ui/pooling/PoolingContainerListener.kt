package app.ui.pooling

/**
 * Held per view by PoolingContainerListenerHolder; dispose is called when the view's pooling
 * container releases it.
 */
fun interface PoolingContainerListener {
    fun dispose()
}
