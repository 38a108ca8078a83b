package app.playback

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/**
 * An inbox media player: createPlayer builds it with buffering/ready callbacks, attachPlayerView
 * gives it a view, play loads a url, pause releases it.
 */
interface PlayerEngine {
    fun createPlayer(context: Context, buffering: () -> Unit, playerReady: () -> Unit)

    fun attachPlayerView(context: Context, artworkAsset: () -> Drawable)

    fun getView(): View

    fun play(ctx: Context, uriString: String, isMediaAudio: Boolean, isMediaVideo: Boolean)

    fun toggleMute()

    fun getVolume(): Float

    fun setPlayWhenReady(play: Boolean)

    fun pause()
}
