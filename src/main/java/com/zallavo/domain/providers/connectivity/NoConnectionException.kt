/*
 * Checked exception with no message and no cause.
 */
package com.zallavo.domain.providers.connectivity

class NoConnectionException : Exception()
