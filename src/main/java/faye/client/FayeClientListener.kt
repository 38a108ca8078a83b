/*
 * Callbacks for connection changes, channel subscriptions and incoming messages; onPublish alone
 * declares IOException for Java callers.
 */
package faye.client

import java.io.IOException

interface FayeClientListener {
  fun onError(fayeClientError: FayeClientError, throwable: Throwable?)

  fun onConnected()

  fun onMessage(channel: String, message: String)

  fun onSubscribed(channel: String)

  fun onUnsubscribed(channel: String)

  fun onDisconnected()

  @Throws(IOException::class)
  fun onPublish(channel: String, message: String)
}
