/*
 * Registers Koin factories for the QR-code generation screen. The unqualified factory builds a
 * GenerateQrCodePresenter from an AppComponent and a GenerateQrStore resolved in the current
 * scope. The factory under qualifier builds a generic Presenter around an InputMethodManager and a
 * state mapper. Because both are factories, each lookup gets a new instance. The resolving scope
 * must already hold those dependencies.
 */
package app.generateqrcode

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object GenerateQrCodeModule {

  val qualifier: StringQualifier = named("GenerateQrCode")

  val module: Module = module {
    declareDefinitions()
  }

  private fun Module.declareDefinitions() {
    factory {
      createPresenter(scope = this, parametersHolder = it)
    }
    // Only found when requested with qualifier, because Koin keys definitions by type and
    // qualifier.
    factory(qualifier) {
      createInputAwareViewModel(scope = this, parametersHolder = it)
    }
  }

  private fun createPresenter(scope: Scope, parametersHolder: ParametersHolder): GenerateQrCodePresenter {
    return GenerateQrCodePresenter(
      appRouter = scope.get(),
      store = scope.get()
    )
  }

  private fun createInputAwareViewModel(
    scope: Scope,
    parametersHolder: ParametersHolder
  ): Presenter<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation, GenerateQrCodeParcelable, GenerateQrCodePresenter> {
    return newInputAwareViewModel(
      inputMethodManager = scope.get()
    )
  }

  private fun newInputAwareViewModel(
    inputMethodManager: InputMethodManager
  ): Presenter<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation, GenerateQrCodeParcelable, GenerateQrCodePresenter> {
    return Presenter(
      stateHolder = newMapper(),
      inputMethodManager = inputMethodManager
    )
  }

  private fun newMapper() =
    object : StateHolder<GenerateQrCodeState, GenerateQrCodeParcelable>() {

      // Saves nothing from the state: every state maps to the same GenerateQrCodeParcelable value,
      // and fromParcelable rebuilds a default GenerateQrCodeState().
      override fun toParcelable(state: GenerateQrCodeState): GenerateQrCodeParcelable {
        return GenerateQrCodeParcelable
      }

      override fun fromParcelable(parcelable: GenerateQrCodeParcelable): GenerateQrCodeState {
        return GenerateQrCodeState()
      }
    }
}
