/*
 * A single shared exception instance with no message or cause.
 */
package com.zallavo.data.sources.rest

internal object AuthCookiesNotFoundException : Exception()
