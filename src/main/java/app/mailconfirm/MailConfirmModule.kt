/*
 * Registers the mail-confirm screen's Koin definitions: a navigator built per call from a state
 * the caller supplies, a qualified presenter, and a factory that exposes the current state. The
 * navigator's store is resolved with that same state as its parameter, so store and navigator
 * start from one value. The presenter factory takes an InputMethodManager from the container and
 * gets a new MailConfirmStateHolder each time. The state factory reads whichever StateHolder the
 * container supplies for that type.
 */
package app.mailconfirm

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqEffect
import app.invite.model.DalviRelFaqState
import app.invite.store.DalviRelFaqStore
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.mailconfirm.MailConfirmStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object MailConfirmModule {

  /**
   * The presenter definition is registered under this name, so it must be resolved with the same
   * qualifier.
   */
  val qualifier = named("MailConfirm")

  val module = module {

    defineDefinitions(this)
  }

  private inline fun defineDefinitions(
      module: Module
  ) = module.run {

    // Callers must pass a DalviRelFaqState as the first parameter; it is forwarded to the store so
    // both objects share it.
    factory { (state: DalviRelFaqState) ->
      val router = this.get<AppComponent>()
      val store = this.get<DalviRelFaqStore> {
        parametersOf(state)
      }
      MailConfirmNavigator(
          router = router,
          store = store,
      )
    }
    factory<Presenter<DalviRelFaqState, DalviRelFaqAction, app.mvi.Event, DalviRelFaqEffect, MailConfirmStateParcelable, MailConfirmNavigator>>(
        qualifier = qualifier
    ) {
      val inputMethodManager = this.get<InputMethodManager>()
      createStore(inputMethodManager)
    }
    // Returns the holder's state property as it is when this definition is resolved.
    factory {
      val stateHolder = this.get<StateHolder<DalviRelFaqState, MailConfirmStateParcelable>>()
      stateHolder.state
    }
  }

  private fun createStore(
      inputMethodManager: InputMethodManager
  ): Presenter<DalviRelFaqState, DalviRelFaqAction, app.mvi.Event, DalviRelFaqEffect, MailConfirmStateParcelable, MailConfirmNavigator> = Presenter(
      stateHolder = createStateHolder(),
      inputMethodManager = inputMethodManager
  )

  private fun createStateHolder() = MailConfirmStateHolder()

  /**
   * Supplies the two conversions by delegating to the mapper extensions.
   */
  internal class MailConfirmStateHolder internal constructor() : StateHolder<DalviRelFaqState, MailConfirmStateParcelable>() {

    override fun toParcelable(state: DalviRelFaqState) = state.toParcelable()

    override fun fromParcelable(parcelable: MailConfirmStateParcelable) = parcelable.fromParcelable()
  }
}
