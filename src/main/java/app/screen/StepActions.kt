package app.screen

import io.reactivex.Completable

/**
 * Eight argument-free steps, each completing asynchronously through its Completable.
 */
interface StepActions {
    fun next(): Completable
    fun back(): Completable
    fun finish(): Completable
    fun retry(): Completable
    fun resend(): Completable
    fun send(): Completable
    fun save(): Completable
    fun skip(): Completable
}
