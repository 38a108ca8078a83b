/*
 * Carries only the showBadge flag between ProfileView state and its parcelable form.
 */
package com.zallavo.ui.widget

fun ProfileView.StateParcelable.toState(): ProfileView.State = ProfileView.State(showBadge)

fun ProfileView.State.toStateParcelable(): ProfileView.StateParcelable = ProfileView.StateParcelable(showBadge)
