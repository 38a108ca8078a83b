/*
 * Base for middlewares, giving each instance a logger named by the final toString, which is class
 * name plus identity hash.
 */
package app.mvi

import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class LoggingMiddleware<S : ViewState, A : Any, E : Event, NC : Any>(

) : Middleware<S, A, E, NC> {

    protected val log: Logger = LoggerFactory.getLogger(toString())

    override final fun toString() = super.toString()
}
