/*
 * Registers the external link resolver screen in Koin: a presenter, a store seeded with the
 * dialog's state, and a qualified generic Presenter. Resolving the presenter needs the initial
 * ExternalLinkResolverState as its first parameter. That state is forwarded as the only parameter
 * when the store is fetched, and the store definition destructures it. The store's four other
 * dependencies come from the scope, as do the presenter's router and string provider. The
 * qualified Presenter pairs ExternalLinkStateMapper with an InputMethodManager.
 */
package externallink

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.externallinkresolver.ExternalLinkResolverParcelable
import app.flow.ExternalLinkResolverState
import app.flow.InitState
import app.flow.NavigationAction
import app.flow.ResultState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

internal object ExternalLinkResolverModule {

  /**
   * Lookups of the qualified Presenter must use this exact value, leading space included.
   */
  val qualifier = named(" ExternalLinkResolver")

  val module: Module = module { defineBeans() }

  private fun Module.defineBeans() {
    // A factory, so each resolution builds a new presenter and, through it, a new store.
    factory { params -> createPresenter(this, params) }
    // params are unused; only an InputMethodManager has to be available in the scope.
    factory(qualifier) { params -> createResolver(this, params) }
    // The store of one resolver dialog, seeded with the dialog's state.
    factory { (state: ExternalLinkResolverState) -> externallinkstore.Store(get(), state, get(), get(), get(), get()) }
  }

  private fun createPresenter(scope: Scope, params: ParametersHolder): ExternalLinkResolverPresenter {
    // The first parameter is the initial state handed on to the store
    val state = params.component1<ExternalLinkResolverState>()
    // Koin resolves the store with the forwarded state. The router and string provider are plain
    // scope lookups.
    return ExternalLinkResolverPresenter(
      router = scope.get(),
      store = scope.get { createParameters(state) },
      stringProvider = scope.get()
    )
  }

  private fun createParameters(state: ExternalLinkResolverState) = parametersOf(state)

  private fun createResolver(scope: Scope, params: ParametersHolder) = newResolver(scope.get())

  private fun newResolver(
    inputMethodManager: InputMethodManager
  ): Presenter<ExternalLinkResolverState, ResultState, InitState, NavigationAction, ExternalLinkResolverParcelable, ExternalLinkResolverPresenter> =
    Presenter(createStateMapper(), inputMethodManager)

  private fun createStateMapper() = ExternalLinkStateMapper()

  /**
   * Both conversions delegate to the extensions that copy the link field.
   */
  class ExternalLinkStateMapper : StateHolder<ExternalLinkResolverState, ExternalLinkResolverParcelable>() {
    override fun toParcelable(state: ExternalLinkResolverState) = state.toParcelable()

    override fun fromParcelable(parcelable: ExternalLinkResolverParcelable) = parcelable.fromParcelable()
  }
}
