/*
 * Lets an outside caller mark an update as in progress or not.
 */
package app.main

internal interface UpdateListener {

    fun setInProgress(inProgress: Boolean)
}
