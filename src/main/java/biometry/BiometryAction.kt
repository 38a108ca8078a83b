/*
 * Two user actions on a biometry prompt, each a data-less singleton.
 */
package biometry

import app.mvi.Action

sealed class BiometryAction : Action {
  object Confirm : BiometryAction()
  object Cancel : BiometryAction()
}
