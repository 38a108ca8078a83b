package videoplayer

import android.content.Context
import android.view.View

/**
 * A video player for inbox messages: createView builds its view, load prepares a url, play and pause
 * drive it, savePosition keeps the place across a pause.
 */
interface VideoPlayer {
    val view: View

    fun savePosition()

    fun load(context: Context, url: String)

    fun setFullScreen(isFullScreen: Boolean)

    fun createView(context: Context, isTablet: Boolean)

    fun pause()

    fun play()
}
