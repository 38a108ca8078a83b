/*
 * Failure kinds a client reports through FayeClientListener.onError.
 */
package faye.client

enum class FayeClientError {
  CLIENT_TRANSPORT_ERROR,
  CLIENT_NOT_CONNECTED_ERROR
}
