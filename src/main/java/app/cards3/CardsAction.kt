/*
 * Root type for cards navigation commands, itself a NavigationCommand.
 */
package app.cards3

import app.mvi.NavigationCommand

sealed interface CardsAction : NavigationCommand
