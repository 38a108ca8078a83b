/*
 * Default LorlaVexDispatchers, which LorlaVexStore uses when none are passed in.
 */
package app.action

internal class DefaultLorlaVexDispatchers : LorlaVexDispatchers
