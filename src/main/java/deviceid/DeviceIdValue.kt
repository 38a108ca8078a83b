/*
 * Sealed base for device identifier wrappers, typed by the raw identifier T.
 */
package deviceid

sealed class DeviceIdValue<T>
