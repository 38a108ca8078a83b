/*
 * Turns the two answers in the biometry suggestion flow into one-off effects: a cancel emits a
 * close effect and a confirm emits a start effect. The merged stream only ever produces side
 * effects and never dispatches an action back.
 */
package app.effects.ack

import app.mvi.LoggingMiddleware
import biometry.BiometryAction
import biometry.BiometryEffect
import biometry.UseBiometrySuggestionState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

public object ActionAckEffects : LoggingMiddleware<UseBiometrySuggestionState, BiometryAction, BiometryEffect, Any>() {
  public override fun bind(
    states: Observable<UseBiometrySuggestionState>,
    actions: Observable<BiometryAction>,
    events: Consumer<BiometryEffect>,
    navigationCommands: Consumer<Any>
  ): Observable<BiometryAction> {
    return Observable.merge(actions.ofType(BiometryAction.Cancel::class.java).switchMap {
      events.accept(BiometryEffect.Close)
      // This inner stream never emits or completes, so switchMap forwards no action.
      Observable.never<BiometryAction>()
    }, actions.ofType(BiometryAction.Confirm::class.java).switchMap {
      events.accept(BiometryEffect.Start)
      Observable.never<BiometryAction>()
    })
  }

}
