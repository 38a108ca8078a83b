package app.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/**
 * An inbox media player: initialize builds it with buffering/ready callbacks, createPlayerView gives
 * it a view, loadMedia loads a url, pause releases it.
 */
interface PlayerEngine {
    val view: View

    val volume: Float

    fun initialize(context: Context, buffering: () -> Unit, playerReady: () -> Unit)

    fun toggleMute()

    fun setPlayWhenReady(play: Boolean)

    fun createPlayerView(context: Context, artworkAsset: () -> Drawable)

    fun loadMedia(context: Context, uriString: String, isMediaAudio: Boolean, isMediaVideo: Boolean)

    fun pause()
}
