/*
 * Declares eight argument-free step actions returning Completables.
 */
package app.screen

import io.reactivex.Completable

interface StepActions {
    /**
     * Takes no step argument; any current position lives in the implementation.
     */
    fun nextStep(): Completable
    fun previousStep(): Completable
    fun finishStep(): Completable
    fun restartStep(): Completable
    fun loadStep(): Completable
    fun cancelStep(): Completable
    fun saveStep(): Completable
    fun skipStep(): Completable
}
