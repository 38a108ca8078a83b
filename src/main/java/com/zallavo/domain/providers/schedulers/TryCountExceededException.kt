/*
 * Checked exception with no message and no cause.
 */
package com.zallavo.domain.providers.schedulers

class TryCountExceededException : Exception()
