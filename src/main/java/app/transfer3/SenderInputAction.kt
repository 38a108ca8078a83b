/*
 * Empty sealed subtype of IbanAction, so any implementation is also an IbanAction.
 */
package app.transfer3

sealed interface SenderInputAction : IbanAction {

}
