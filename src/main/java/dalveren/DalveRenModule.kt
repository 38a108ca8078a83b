/*
 * Registers the refresh screen in Koin: a presenter, a store seeded with a state, a qualified
 * generic Presenter, and a definition returning the current state. Resolving the presenter needs
 * the initial DalveRenState as its first parameter. That state is forwarded as the only parameter
 * when the store is fetched, and the store definition destructures it. The qualified Presenter is
 * built from DalveRenStateMapper and an InputMethodManager, both taken from the scope.
 */
package dalveren

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.dalveren.DalveRenStateParcelable
import app.mvi.NavigationCommand
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import kycrefreshstore.DalveRenStore

internal object DalveRenModule {

  /**
   * The generic Presenter definition is registered under this qualifier, so lookups for it must
   * pass this same value.
   */
  val qualifier = named("DalveRenFragment")

  val module: Module = module { defineBeans() }

  private fun Module.defineBeans() {
    // A factory, so each resolution builds a new presenter and, through it, a new store.
    factory { params -> createPresenter(this, params) }
    // The store starts from the state the presenter's definition passes on.
    factory { (state: DalveRenState) -> DalveRenStore(get(), state, get()) }
    // params are unused here; only an InputMethodManager has to be available in the scope.
    factory(qualifier) { params -> createResolver(this, params) }
    // Ignores params and returns whatever state the registered StateHolder currently holds.
    factory { params -> createState(this, params) }
  }

  private fun createPresenter(scope: Scope, params: ParametersHolder): DalveRenPresenter {
    // The first parameter is the initial state handed on to the store
    val state = params.component1<DalveRenState>()
    // The store lookup passes the state along, so resolving the presenter without that parameter
    // leaves the store definition nothing to destructure.
    return DalveRenPresenter(
      router = scope.get(),
      store = scope.get { createParameters(state) }
    )
  }

  private fun createParameters(state: DalveRenState) = parametersOf(state)

  private fun createResolver(scope: Scope, params: ParametersHolder) = newResolver(scope.get())

  private fun newResolver(
    inputMethodManager: InputMethodManager
  ): Presenter<DalveRenState, Any, app.mvi.Event, NavigationCommand, DalveRenStateParcelable, DalveRenPresenter> =
    Presenter(createStateMapper(), inputMethodManager)

  // The current state is taken from the registered state holder
  private fun createState(scope: Scope, params: ParametersHolder) =
    scope.get<StateHolder<DalveRenState, DalveRenStateParcelable>>().state

  private fun createStateMapper() = DalveRenStateMapper()

  /**
   * Provides the two conversions StateHolder needs by delegating to the extension functions in the
   * mapper file.
   */
  class DalveRenStateMapper : StateHolder<DalveRenState, DalveRenStateParcelable>() {
    override fun toParcelable(state: DalveRenState) = state.toParcelable()

    override fun fromParcelable(parcelable: DalveRenStateParcelable) = parcelable.fromParcelable()
  }
}
