/*
 * Marks a toggle whose value is a Boolean, identified by a DorraNexName.
 */
package app.dorranex

interface DorraNex : NamedToggleValue<Boolean>
