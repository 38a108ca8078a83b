/*
 * Wraps one ExoPlayer and one PlayerView behind PlayerEngine to play HLS streams from a URI
 * string. createPlayer must run before attachPlayerView, because the view binds whatever player
 * exists at that moment; getView needs attachPlayerView to have run. A playback listener forwards
 * buffering and ready states to the caller's callbacks, and at the end it rewinds and holds. pause
 * stops and releases the player and clears both fields, so the next use starts again from
 * createPlayer.
 */
package app.player

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.playback.PlayerEngine
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource

class VideoPlayerController : PlayerEngine {
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null

    override fun createPlayer(context: Context, buffering: () -> Unit, playerReady: () -> Unit) {
        // Repeated calls do nothing while a player is held; once pause clears the field, a new
        // player is built.
        if (player != null) {
            return
        }

        val trackSelectionFactory = androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        // Creates an ExoPlayer.
        val player = ExoPlayer
            .Builder(context)
            .setTrackSelector(trackSelector)
            .build()

        // Starts muted; for video, play reuses the current volume, so it stays at 0 unless
        // toggleMute has run.
        player.setVolume(0f)
        // Listen to playback state changes of the player.
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                    buffering()
                } else if (playbackState == Player.STATE_READY) {
                    playerReady()
                } else if (playbackState == Player.STATE_ENDED) {
                    /**
                     * reset seek back to default, as long as the player is still held
                     */
                    if (this@VideoPlayerController.player != null) {
                        // Rewinding and clearing playWhenReady leaves the player paused at
                        // position 0, so playing again starts from the beginning.
                        player.seekTo(0)
                        player.playWhenReady = false

                        /**
                         * Show controller after ending video
                         */
                        if (playerView != null) playerView!!.showController()
                    }
                }
            }
        })

        // Assigned only after the listener is attached; inside the listener, the local name refers
        // to this instance, not the field.
        this.player = player
    }

    override fun attachPlayerView(context: Context, artworkAsset: () -> Drawable) {
        if (this.playerView != null) {
            return
        }

        val playerView = PlayerView(context).apply {
            // transparent background
            setBackgroundColor(Color.TRANSPARENT)
            // show default album art
            useArtwork = true
            // The drawable is produced once, when the view is created.
            defaultArtwork = artworkAsset.invoke()
            // use the controller, but do not show it automatically
            useController = true
            controllerAutoShow = false

            // resize video view by screen orientation
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Orientation is read only at creation, so a later rotation does not change the
                // resize mode of this view.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            // bind ExoPlayer to view
            setPlayer(this@VideoPlayerController.player)
        }

        this.playerView = playerView
    }

    override fun getView(): View {
        // Throws NullPointerException if attachPlayerView has not run, or if pause has cleared the
        // view.
        return this.playerView!!
    }

    override fun play(ctx: Context, uriString: String, isMediaAudio: Boolean, isMediaVideo: Boolean) {
        this.playerView?.let { playerView ->
            playerView.requestFocus()
            playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
        }
        this.player?.let { player ->
            val loadControl = DefaultBandwidthMeter.Builder(ctx).build()

            // The media item to be played.
            val videoSource = MediaItem.fromUri(uriString)

            // user agent of the app
            val userAgent = Util.getUserAgent(ctx, ctx.packageName)

            // Create a custom factory
            val dsFactoryBuilder = androidx.media3.datasource.DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(loadControl)
            // The bandwidth meter is the transfer listener of the HTTP factory, so it sees only
            // HTTP loads; DefaultDataSource wraps that factory for other URI schemes.
            val dataSourceFactory = DefaultDataSource.Factory(ctx, dsFactoryBuilder)

            // Create a HLS media source pointing to a playlist
            val mediaSourceFactory: HlsMediaSource.Factory = HlsMediaSource.Factory(dataSourceFactory)
            // The source is always built as HLS, whatever the media flags say, so the URI must
            // point to an HLS playlist.
            val mediaSource = mediaSourceFactory.createMediaSource(videoSource)

            // Prepare the player with the source.
            player.setMediaSource(mediaSource)
            // And prepare it right now :P
            player.prepare()

            // Audio shows the controls and waits for the user at full volume, while video starts
            // on its own at the current volume. If both flags are false, the player is prepared
            // but playWhenReady and volume keep their earlier values.
            if (isMediaAudio) {
                playerView?.let { playerView ->
                    playerView.showController()
                }
                player.playWhenReady = false
                player.volume = 1f
            } else if (isMediaVideo) {
                player.playWhenReady = true
                player.volume = getVolume()
            }
        }
    }

    override fun toggleMute() {
        player?.let { exoPlayer ->
            val currentVolume = getVolume()
            // Any nonzero volume mutes, so 0.4 becomes 0; 0 becomes 1, so an earlier partial level
            // is not restored.
            if (currentVolume > 0f) {
                exoPlayer.volume = 0f
            } else if (currentVolume == 0f) {
                exoPlayer.volume = 1f
            }
        }
    }

    override fun getVolume(): Float {
        // Reports 0 when there is no player, which toggleMute treats as muted.
        return player?.volume ?: 0f
    }

    override fun setPlayWhenReady(play: Boolean) {
        player?.playWhenReady = play
    }

    override fun pause() {
        player?.let { exoPlayer ->
            // stop playback
            exoPlayer.stop()
            // free the resources
            exoPlayer.release()
        }
        // The released player cannot be reused, so both fields are cleared.
        player = null
        playerView = null
    }

}
