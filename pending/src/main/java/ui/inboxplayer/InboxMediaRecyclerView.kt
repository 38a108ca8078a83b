/*
 * Plays inline media for inbox messages in a scrolling list, one playable message at a time. When
 * scrolling settles, updatePlayback finds the playable row with the greatest visible height. It
 * then resumes or pauses the shared player on that row, or pauses it, sets it up again and moves
 * it to a new row. A single PlayerEngine and the currentHolder reference are shared by all rows,
 * and player buffering and ready callbacks go to whichever holder is current.
 */
package ui.inboxplayer

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.ExoVideoPlayer
import app.player.VideoPlayerController
import app.playback.PlayerEngine
import app.playback.PlayerProvider
import app.playback.PlayerType
import app.res.ResourceIds
import com.clevertap.android.sdk.inbox.CTInboxBaseMessageViewHolder

class InboxMediaRecyclerView(context: Context) : RecyclerView(context) {

    private var currentHolder: CTInboxBaseMessageViewHolder? = null

    /**
     * The engine is picked once, at construction: MEDIA3 gives VideoPlayerController and every
     * other type gives ExoVideoPlayer.
     */
    private val player: PlayerEngine = when (PlayerProvider.playerType) {
        PlayerType.MEDIA3 -> VideoPlayerController()
        else -> ExoVideoPlayer()
    }

    /**
     * Player callbacks are forwarded to the current holder and do nothing while no holder is set.
     */
    private fun onBuffering() = currentHolder?.playerBuffering()
    private fun onPlayerReady() = currentHolder?.playerReady()

    private fun loadArtworkDrawable(): Drawable? =
        ResourcesCompat.getDrawable(resources, ResourceIds.ct_audio, null)

    /**
     * One scratch rectangle is shared by every visibility check, so its bounds are only meaningful
     * right after the getGlobalVisibleRect call that filled it.
     */
    private val visibleRect = Rect()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Playback is re-evaluated only once a scroll comes to rest, not at each position
            // passed during the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updatePlayback()
            }
        }
    }

    // Returns the playable holder whose item shows the largest visible height.
    private fun findMostVisibleHolder(): CTInboxBaseMessageViewHolder? {
        val firstPos = (layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
        val lastPos = (layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0

        var maxArea = 0
        var result: CTInboxBaseMessageViewHolder? = null

        for (pos in firstPos..lastPos) {
            // Children are indexed from the first visible one, so position pos maps to child pos -
            // firstPos; the holder is read from the view's tag, and views without a holder tag are
            // skipped.
            val child = getChildAt(pos - firstPos) ?: continue
            val holder = child.tag as? CTInboxBaseMessageViewHolder ?: continue
            if (holder.needsMediaPlayer().not()) continue

            val area = if (holder.itemView.getGlobalVisibleRect(visibleRect)) {
                visibleRect.height()
            } else {
                0
            }

            // The comparison is strict, so a row with zero visible height is never chosen and on a
            // tie the earlier row wins; for visible heights of 300 and 500 the second row is
            // returned.
            if (area > maxArea) {
                maxArea = area
                result = holder
            }
        }

        return result
    }

    private val attachListener = object : OnChildAttachStateChangeListener {
        override fun d(view: View) {}

        // Forgets the current holder only when the view passed in is that holder's own item view;
        // other rows are ignored.
        override fun b(view: View) {
            if (currentHolder?.itemView == view) {
                releaseHolder()
            }
        }
    }

    init {
        // The player is prepared at construction with the application context.
        setupPlayer()
    }

    private fun setupPlayer() {
        player.initPlayer(
            context.applicationContext,
            { onBuffering() },
            { onPlayerReady() }
        )

        player.initPlayerView(
            context.applicationContext,
            { loadArtworkDrawable() }
        )

        registerListeners()
    }

    private fun registerListeners() {
        // Each listener is handed to two calls, and this runs again every time setupPlayer does.
        w1(scrollListener)
        u1(attachListener)
        u(scrollListener)
        s(attachListener)
    }

    private fun stopPlayback() {
        // Pauses the shared player and tells the current holder its player is gone, but leaves
        // currentHolder set.
        player.pause()
        currentHolder?.playerRemoved()
    }

    fun suspendPlayback() {
        // This only clears play-when-ready; the holder stays current, so a later updatePlayback
        // can resume it.
        player.setPlayWhenReady(false)
    }

    fun reset() {
        // Sets the player up again, then picks a row from the current layout.
        setupPlayer()
        updatePlayback()
    }

    fun updatePlayback() {
        val newHolder = findMostVisibleHolder()

        if (newHolder == null) {
            stopPlayback()
            return
        }

        // The same row still wins, so the only decision is whether to play or pause it.
        if (currentHolder?.itemView == newHolder.itemView) {
            val visibleArea = if (currentHolder?.itemView?.getGlobalVisibleRect(visibleRect) == true) {
                visibleRect.height()
            } else {
                0
            }

            // Plays only while at least 400 px of the item's height is on screen.
            if (visibleArea >= 400 && currentHolder?.shouldAutoPlay() == true) {
                player.setPlayWhenReady(true)
            } else {
                // For example, 399 visible pixels, or a holder whose shouldAutoPlay is not true,
                // ends up in this branch.
                player.setPlayWhenReady(false)
            }
            return
        }

        // A different row wins: the old holder is paused and notified, and the player is set up
        // again before being offered to the new row.
        stopPlayback()
        setupPlayer()

        // The holder receives the current volume, a toggle that returns the volume after
        // switching, a loader that starts the media and returns null, and the player view; only a
        // true result makes it current, otherwise currentHolder still points at the previous row.
        if (newHolder.addMediaPlayer(
                player.currentVolume(),
                { player.toggleVolume(); player.currentVolume() },
                { source: String, firstOption: Boolean, secondOption: Boolean ->
                    player.loadMedia(context, source, firstOption, secondOption)
                    null
                },
                player.playerView(),
            )
        ) {
            currentHolder = newHolder
        }
    }

    /**
     * Unlike stopPlayback, this does not notify the holder, and clearing currentHolder makes the
     * next updatePlayback treat any winning row as new.
     */
    fun releaseHolder() {
        player.pause()
        currentHolder = null
    }
}
