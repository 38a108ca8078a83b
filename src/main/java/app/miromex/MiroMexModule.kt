package app.miromex

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.miromex.model.MiroMexResult
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView
import mvi.Presenter
import mvi.StateHolder
import app.navigation5.NavigationStore
import com.zallavo.presentation.fragments.miromex.MiroMexStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Name under which the Presenter is registered; lookups without this qualifier will not find it.
 */
object MiroMexModule {
  val qualifier: StringQualifier = named("MiroMex")

  val module: Module = module { defineDefinitions(this) }

  private fun defineDefinitions(module: Module) {
    // A new view model per request; the caller must pass a MiroMexView as the first parameter.
    module.factory { createViewModel(this, it) }
    // A new Presenter per request, each with its own state mapper.
    module.factory<Presenter<MiroMexView, MiroMexState, Nothing, MiroMexResult, MiroMexStateParcelable, MiroMexViewModel>>(
      qualifier) {
      createInputMethodStore(this, it)
    }
  }

  private fun createViewModel(scope: Scope, params: ParametersHolder): MiroMexViewModel {
    // The caller passes the screen state as the first parameter; it is forwarded to the store.
    val (state: MiroMexView) = params
    // The store is resolved with the caller's state, so each view model gets a store built for
    // that state.
    return MiroMexViewModel(
      router = scope.get<AppComponent>(),
      store = scope.get<NavigationStore>(parameters = { parametersOf(state) })
    )
  }

  /**
   * The parameters are ignored; only the InputMethodManager comes from the scope.
   */
  private fun createInputMethodStore(scope: Scope, details: ParametersHolder): Presenter<MiroMexView, MiroMexState, Nothing, MiroMexResult, MiroMexStateParcelable, MiroMexViewModel> =
    createStore(scope.get<InputMethodManager>())

  private fun createStore(
    inputMethodManager: InputMethodManager
  ): Presenter<MiroMexView, MiroMexState, Nothing, MiroMexResult, MiroMexStateParcelable, MiroMexViewModel> = Presenter(
    stateHolder = createMapper(),
    inputMethodManager = inputMethodManager,
  )

  private fun createMapper() = MiroMexStateMapper()

  /**
   * Saves and restores state through the parcelable; only the cardIssueFlow field survives the round trip.
   */
  private class MiroMexStateMapper: StateHolder<MiroMexView, MiroMexStateParcelable>() {
    override fun toParcelable(state: MiroMexView): MiroMexStateParcelable = state.toParcelable()

    override fun fromParcelable(parcelable: MiroMexStateParcelable): MiroMexView  = parcelable.toState()
  }
}
