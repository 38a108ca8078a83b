/*
 * Plays an HLS stream from a URL on repeat, through a Media3 ExoPlayer shown in a PlayerView of
 * fixed dp size. Calls go createView, then load, then play. pause stops and releases the player,
 * and a later load rebuilds it starting at the position stored by savePosition. setFullScreen
 * switches the view's layout params between match-parent and the saved normal size.
 */
package player

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

import androidx.media3.common.MediaItem

import androidx.media3.common.util.Util

import androidx.media3.datasource.DefaultDataSource

import com.zallavo.wallet.R
import videoplayer.VideoPlayer

class Media3VideoPlayer : VideoPlayer {

    private var playerView: PlayerView? = null
    /**
     * Exists only from load until pause; load skips its work while this is set, and pause clears
     * it.
     */
    private var player: ExoPlayer? = null
    /**
     * Milliseconds, kept across pause so that the next load can seek back to where playback was.
     */
    private var savedPosition = 0L
    private var savedLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * Compared by identity in setFullScreen to detect that full screen is already on.
     */
    private var fullScreenLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    override val view: View
        get() = playerView as View

    override fun savePosition() {
        player?.let { savedPosition = it.currentPosition }
    }

    override fun load(
        context: Context,
        url: String,
    ) {
        // Guards against building a second player; a new url takes effect only after pause has
        // released the current one.
        if (player != null) return
        val httpConfig = DefaultBandwidthMeter.Builder(context).build()
        val trackSelectionFactory = androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory()
        val simpleTrackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val userAgent = Util.getUserAgent(context, context.packageName)
        val httpFactory = androidx.media3.datasource.DefaultHttpDataSource
            .Factory()
            .setUserAgent(userAgent)
            .setTransferListener(httpConfig)

        val dataSourceFactory = DefaultDataSource.Factory(context, httpFactory)
        val mediaItem = MediaItem.fromUri(url)
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        val exoPlayer = ExoPlayer.Builder(context).setTrackSelector(simpleTrackSelector).build()

        exoPlayer.apply {
            setMediaSource(mediaSource)
            prepare()
            repeatMode = Player.REPEAT_MODE_ONE
            // Applied after prepare, so a reload resumes at the saved spot, or at 0 when nothing
            // was saved.
            seekTo(savedPosition)
        }
        player = exoPlayer
    }

    override fun setFullScreen(
        isFullScreen: Boolean,
    ) {
        playerView!!.layoutParams =
            if (isFullScreen) {
                // Without this identity check, a repeated full-screen call would overwrite the
                // normal params with the full-screen ones.
                if (playerView!!.layoutParams !== fullScreenLayoutParams) savedLayoutParams = playerView!!.layoutParams
                fullScreenLayoutParams
            } else {
                // Restores the params saved when full screen was entered, or the createView size
                // if it never was.
                savedLayoutParams
            }
    }

    override fun createView(
        context: Context,
        isTablet: Boolean,
    ) {
        if (playerView != null) return
        val width = getPlayerWidth(context, isTablet)
        val height = getPlayerHeight(context, isTablet)
        // The first call fixes the size, for example 240 by 134 dp on a phone, and later calls
        // return early.
        savedLayoutParams = FrameLayout.LayoutParams(width, height)
        playerView = PlayerView(context).apply {
            layoutParams = savedLayoutParams
            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            useArtwork = true
            controllerAutoShow = false
            defaultArtwork = ResourcesCompat.getDrawable(context.resources, R.drawable.ct_audio, null)
        }
    }

    override fun pause() {
        // After release the instance is unusable, so the field is nulled and the next load creates
        // a fresh player.
        player?.let { exoPlayer ->
            exoPlayer.stop()
            exoPlayer.release()
            player = null
        }
    }

    override fun play() {
        playerView?.run {
            requestFocus()
            visibility = View.VISIBLE
            // The view gets the current player, which is null if load was not called after the
            // last pause.
            this.player = this@Media3VideoPlayer.player
        }
        player?.let {
            it.playWhenReady = true
        }
    }

    private fun getPlayerHeight(context: Context, isTablet: Boolean): Int {
        // A height of 299 dp or 134 dp becomes pixels through the display density; 134 dp at
        // density 3.0 gives 402 px.
        val height = if (isTablet) 299F else 134F
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.resources.displayMetrics).toInt()
    }

    private fun getPlayerWidth(context: Context, isTablet: Boolean): Int {
        // A width of 408 dp or 240 dp, so 240 dp at density 3.0 becomes 720 px.
        val width = if (isTablet) 408F else 240F
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.resources.displayMetrics).toInt()
    }
}
