/*
 * Registers the error stream and error handler as Koin singletons. The handler is a
 * GenericErrorHandler wrapped in an ErrorComponentHandler. The generic handler reports to the same
 * ErrorStream singleton, so observers of errors() see what it dispatches. A Logger must be
 * registered under the "AppLogger" qualifier.
 */
package app.errors

import app.error.ErrorHandler
import app.error.ErrorStream
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.slf4j.Logger

internal object ErrorModule {

  val module: Module = module {
    defineDefinitions(this)
  }

  private fun defineDefinitions(module: Module) {

    module.single<ErrorStream> { createErrorRelay(this, it) }
    module.single<ErrorHandler> { createErrorHandler(this, it) }
  }

  private fun createErrorRelay(scope: Scope, details: ParametersHolder): ErrorRelay = ErrorRelay()
  private fun createErrorHandler(scope: Scope, details: ParametersHolder): ErrorComponentHandler {
    val errorHandler = GenericErrorHandler(
      dispatcher = scope.get<ErrorStream>(),
      stringProvider = scope.get<StringProvider>(),
      logger = scope.get<Logger>(named("AppLogger"))
    )
    return ErrorComponentHandler(delegate = errorHandler, stringProvider = scope.get<StringProvider>())
  }
}
