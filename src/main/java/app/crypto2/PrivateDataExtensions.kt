/*
 * Turns a source's availability stream into a Single of its first emission, which fails if the
 * stream completes without emitting.
 */
package app.crypto2

import io.reactivex.Single

fun PrivateDataSource.availabilityOnce(): Single<Boolean> = observeAvailability().firstOrError()
