/*
 * Root type for cards messages, itself an MVI Action.
 */
package app.cards3

import app.mvi.Action

sealed interface CardsMessage : Action
