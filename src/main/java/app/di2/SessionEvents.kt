/*
 * Contract for broadcasting session update and expiry signals as Unit events.
 */
package app.di2

import io.reactivex.Observable

interface SessionEvents {

    fun notifyUpdated()

    fun observeUpdated(): Observable<Unit>

    fun notifyExpired()

    fun observeExpired(): Observable<Unit>
}
