/*
 * Registers a Koin factory, keyed by qualifier, that builds a new ListCardsView on each lookup.
 * Its StringProvider is taken from the resolving scope, so that scope must hold one or the lookup
 * fails.
 */
package app.listcards

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ListCardsModule {
  val qualifier: StringQualifier = named("ListCards")

  val module: Module = module {
    declareDefinitions()
  }

  private fun Module.declareDefinitions() {
    factory(qualifier) {
      createListCardsView(scope = this, parametersHolder = it)
    }
  }

  private fun createListCardsView(scope: Scope, parametersHolder: ParametersHolder): ListCardsView {
    return ListCardsView(stringResources = scope.get())
  }
}
