package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * An [AutoCloseable] [CoroutineScope] that cancels its context when it is closed.
 */
internal class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {

    /**
     * Shares the given scope's context, so closing this cancels that scope's job too.
     */
    constructor(coroutineScope: CoroutineScope) : this(coroutineScope.coroutineContext)

    override fun close() {
        coroutineContext.cancel()
    }
}
