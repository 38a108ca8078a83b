/*
 * Wraps an ExoPlayer and its StyledPlayerView behind PlayerEngine to play HLS streams. Callers
 * must run initialize before createPlayerView, because the view binds whatever player exists when
 * it is created; loadMedia then prepares a stream. Buffering and ready state changes reach the
 * caller through the callbacks given to initialize. pause releases the player and drops both
 * references, so the cycle starts again from initialize. Reading view before createPlayerView or
 * after pause throws.
 */
package app.player

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

class ExoVideoPlayer : PlayerEngine {
    private var player: ExoPlayer? = null

    private var playerView: StyledPlayerView? = null

    override val view: View
        get() = playerView!!

    override fun initialize(
        context: Context, buffering: () -> Unit, playerReady: () -> Unit
    ) {
        // Repeat calls are ignored while a player exists, so the callbacks from the first call
        // stay in effect until pause clears it.
        if (player != null) return

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector: DefaultTrackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        val exoPlayer = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()

        // The player starts muted; toggleMute or loading audio raises the volume.
        exoPlayer.setVolume(0f)

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> buffering()
                    // ended: rewind and show the controls
                    Player.STATE_ENDED -> {
                        // Skipped once pause has cleared the player reference.
                        if (player != null) {
                            exoPlayer.seekTo(0)
                            exoPlayer.playWhenReady = false
                            playerView?.showController()
                        }
                    }
                    Player.STATE_READY -> playerReady()
                }
            }
        })

        player = exoPlayer
    }

    override val volume: Float
        get() = player?.volume ?: 0f

    override fun toggleMute() {
        player?.let { player ->
            volume.let {
                // Any positive level, for example 0.5, mutes to 0; only an exact 0 restores full
                // volume 1.
                if (it > 0f) player.setVolume(0f)
                else if (it == 0f) player.setVolume(1f)
            }
        }
    }

    override fun setPlayWhenReady(play: Boolean) {
        player?.playWhenReady = play
    }

    override fun createPlayerView(context: Context, artworkAsset: () -> Drawable) {
        if (playerView != null) return

        playerView = StyledPlayerView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            // The resize mode is fixed from the orientation at creation; a later rotation does not
            // change it.
            resizeMode = if (context.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else {
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            useArtwork = true
            setDefaultArtwork(artworkAsset())
            useController = true
            controllerAutoShow = false

            // Binds the current player, which is null if initialize has not run yet.
            setPlayer(this@ExoVideoPlayer.player)
        }
    }

    override fun loadMedia(
        context: Context,
        uriString: String,
        isMediaAudio: Boolean,
        isMediaVideo: Boolean
    ) {
        playerView?.let {
            it.requestFocus()
            // The caller learns of buffering only through the buffering callback given to
            // initialize.
            it.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER)
        }

        player?.let {
            val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
            val userAgent = Util.getUserAgent(context, context.packageName)

            val mediaItem = MediaItem.fromUri(uriString)

            // HTTP requests carry an app-specific user agent and report transfers to a new
            // bandwidth meter, and the stream is treated as HLS whatever the URI.
            val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent).setTransferListener(bandwidthMeter)
            val dataSource = DefaultDataSource.Factory(context, dataSourceFactory)
            val mediaSource = HlsMediaSource.Factory(dataSource).createMediaSource(mediaItem)

            it.setMediaSource(mediaSource)
            it.prepare()

            // Audio waits paused with the controls shown at full volume. Video autoplays at its
            // current level, because volume reads the player's own volume. If neither flag is set,
            // the stream is only prepared.
            if (isMediaAudio) {
                playerView?.showController()
                it.playWhenReady = false
                it.setVolume(1f)
            } else if (isMediaVideo) {
                it.playWhenReady = true
                it.setVolume(volume)
            }
        }
    }

    /**
     * Releases the player rather than pausing it, so playback cannot resume without initialize and
     * createPlayerView.
     */
    override fun pause() {
        player?.apply {
            stop()
            release()
        }

        player = null
        playerView = null
    }
}
