package faye.client

/**
 * The common base of the messages a BayeuxClient sends and receives.
 */
abstract class BayeuxMessage
