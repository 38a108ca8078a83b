/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package sdk.callbacks

interface SdkMarker {
}
