/*
 * Declares five argument-free lifecycle callbacks that return nothing.
 */
package app.screen

interface LifecycleFive {
    fun onCreate()
    fun onResumeView()
    fun onPauseView()
    fun onStartView()
    fun onDestroy()
}
