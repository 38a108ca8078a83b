/*
 * Declares exit, which reports its outcome through a returned Completable.
 */
package app.screen

import io.reactivex.Completable

interface ExitFlow {
    fun exit(): Completable
}
