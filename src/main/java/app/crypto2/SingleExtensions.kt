/*
 * Adds a check that fails a session Single with TokensNotLoadedException when it emits
 * StoredSession.empty(), passing other sessions through.
 */
package app.crypto2

import io.reactivex.Single

import session.StoredSession

import app.payments3.TokensNotLoadedException

fun Single<StoredSession>.ensureAuthorized(): Single<StoredSession> {
    return ensureAuthorizedSingle()
}

private fun Single<StoredSession>.ensureAuthorizedSingle(): Single<StoredSession> {
    return this.doOnSuccess { tokens ->
        if (tokens == StoredSession.empty()) throw TokensNotLoadedException
    }
}
