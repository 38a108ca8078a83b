/*
 * Declares what a Bayeux client offers: sending messages, a connection check and listener
 * registration.
 */
package faye.client

interface BayeuxClient {
  fun send(bayeuxMessage: BayeuxMessage)

  fun isConnected(): Boolean

  fun removeListener(listener: FayeClientListener)

  fun addListener(listener: FayeClientListener)
}
