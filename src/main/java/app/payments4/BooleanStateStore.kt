/*
 * Contract for a shared on/off flag that can be observed and set.
 */
package app.payments4

import io.reactivex.Observable

interface BooleanStateStore {

    val state: Observable<Boolean>
    fun setState(state: Boolean)
}
