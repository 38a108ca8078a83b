package biometry

import app.mvi.Action as Action2

/**
 * Sealed, so a when over these two actions needs no else.
 */
sealed class BiometryAction : Action2 {
  object Confirm : BiometryAction()
  object Cancel : BiometryAction()
}
