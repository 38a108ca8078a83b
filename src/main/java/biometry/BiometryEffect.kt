/*
 * Events a biometry screen emits, each a singleton: Start or Close.
 */
package biometry

import app.mvi.Event

sealed class BiometryEffect : Event {
  object Start : BiometryEffect()
  object Close : BiometryEffect()
}
