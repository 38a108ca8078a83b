/*
 * A stateless singleton NavigationCommand that carries no arguments.
 */
package app.transfer3

object CardFormDefault : NavigationCommand
