/*
 * Contract for loading a Current statement period for a request and language, delivered as a
 * Single.
 */
package app.statement2

import io.reactivex.Single
import repository.StatementRepository.StatementRequest
import statement.StatementPeriod.Current

interface StatementSource {

    fun loadStatement(language: String, request: StatementRequest): Single<Current>

}
