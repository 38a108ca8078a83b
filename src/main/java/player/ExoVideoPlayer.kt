/*
 * Plays an HLS stream from a URL on repeat, using an ExoPlayer shown in a StyledPlayerView of
 * fixed dp size. The expected order is createView, then load, then play. pause stops and releases
 * the player, so a later load rebuilds it and seeks to the position last stored by savePosition.
 * setFullScreen swaps the view between match-parent layout params and the saved normal ones.
 */
package player

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.core.content.res.ResourcesCompat

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

import com.google.android.exoplayer2.util.Util

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

import com.zallavo.wallet.R
import videoplayer.VideoPlayer

class ExoVideoPlayer : VideoPlayer {

    private var playerView: StyledPlayerView? = null
    /**
     * Non-null only between load and pause; both methods check this field to decide whether to
     * act.
     */
    private var player: ExoPlayer? = null
    /**
     * Position in milliseconds taken by savePosition; it outlives pause, which discards the
     * player, and is used by the next load.
     */
    private var savedPosition = 0L
    private var savedLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * A single shared instance, so setFullScreen can tell by identity whether full screen is
     * already applied.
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
        // A second load while a player exists is ignored, even for a different url; pause must run
        // first to switch streams.
        if (player != null) return
        val httpConfig = DefaultBandwidthMeter.Builder(context).build()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val simpleTrackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val userAgent = Util.getUserAgent(context, context.packageName)
        val httpFactory = DefaultHttpDataSource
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
            // The seek comes after prepare and restores the position saved before the last pause;
            // on the first load it is 0.
            seekTo(savedPosition)
        }
        player = exoPlayer
    }

    override fun setFullScreen(
        isFullScreen: Boolean,
    ) {
        playerView!!.layoutParams =
            if (isFullScreen) {
                // Saves the params only when full screen is not already applied, so calling with
                // true twice still keeps the normal size.
                if (playerView!!.layoutParams !== fullScreenLayoutParams) savedLayoutParams = playerView!!.layoutParams
                fullScreenLayoutParams
            } else {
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
        // These initial params are what setFullScreen(false) restores if full screen was never
        // entered.
        savedLayoutParams = FrameLayout.LayoutParams(width, height)
        playerView = StyledPlayerView(context).apply {
            layoutParams = savedLayoutParams
            setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            useArtwork = true
            controllerAutoShow = false
            defaultArtwork = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ct_audio,
                null
            )
        }
    }

    override fun pause() {
        player?.let {
            // A released player cannot be reused, so the field is cleared to let load build a new
            // one. Call savePosition first to resume later.
            it.stop()
            it.release()
            player = null
        }
    }

    override fun play() {
        playerView?.run {
            requestFocus()
            visibility = View.VISIBLE
            // Binds whatever player exists to the view; if load has not run since the last pause,
            // this binds null.
            this.player = this@ExoVideoPlayer.player
        }
        player?.let {
            it.playWhenReady = true
        }
    }

    /**
     * Converts 299 dp (tablet) or 134 dp to pixels and truncates the result; at density 2.0, 134
     * dp gives 268 px.
     */
    fun getPlayerHeight(context: Context, isTablet: Boolean): Int {
        val height = if (isTablet) 299F else 134F
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.resources.displayMetrics).toInt()
    }

    fun getPlayerWidth(context: Context, isTablet: Boolean): Int {
        val width = if (isTablet) 408F else 240F
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.resources.displayMetrics).toInt()
    }
}
