/*
 * Marks an update as either the initial load or a later change.
 */
package identity2

internal enum class UpdateType {
    Initialized, Updated
}
