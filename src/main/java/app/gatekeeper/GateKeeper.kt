/*
 * Holds one named on/off flag; equality compares both name and value.
 */
package app.gatekeeper

data class GateKeeper(val name : String, val value : Boolean)
