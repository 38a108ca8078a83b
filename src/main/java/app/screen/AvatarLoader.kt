/*
 * Declares loadAvatar, whose work is represented by a returned Completable.
 */
package app.screen

import io.reactivex.Completable

interface AvatarLoader {
    fun loadAvatar(): Completable
}
