/*
 * Lists the three activity states that the lifecycle events in AppEvent carry.
 */
package app.flow3

enum class ActivityState {
    NEW,
    RESTORED,
    RUNNING_INSTANCE,
}
