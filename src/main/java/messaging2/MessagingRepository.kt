/*
 * MessagingContract implementation that only stores its three constructor dependencies and
 * declares no methods.
 */
package messaging2

import app.analytics.frontend.FrontendEventsRepository
import kotlinx.coroutines.CoroutineDispatcher
import proactive.ProactiveMessagingManager

class MessagingRepository(
    private val frontendEvents: FrontendEventsRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val proactiveMessagingManager: ProactiveMessagingManager
) : MessagingContract
