/*
 * Renders a glTF card model through Filament's ModelViewer on a TextureView, with Choreographer
 * driving the frames. The host gets an instance from create, which returns null on failure, then
 * calls loadAsset, and calls onResume, onPause and onDestroy to start and stop the frame loop.
 * loadModel resets the readiness flags, and a delayed post marks the model ready once enough
 * resources have been requested. The frame callback then calls host.setProgressVisible(true) once
 * per load and plays the first animation through a single cycle. Touch input reaches the viewer
 * with only its horizontal position kept.
 */
package com.zallavo.presentation.fragments.evrovik

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.MotionEvent
import android.view.TextureView
import android.view.View

import app.assets.openAssetBuffer

import app.assets.CardAsset

import com.google.android.filament.Skybox
import com.google.android.filament.utils.KTX1Loader
import com.google.android.filament.utils.Manipulator
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

import org.slf4j.LoggerFactory

@Suppress("SameParameterValue", "NestedLambdaShadowedImplicitParameter")
class EvroVikRenderer private constructor(
    private val host: EvroVikFragment,
    v_surface: TextureView
) {
    /**
     * Pair equality compares the FloatArray colour by reference, so a new array with equal values
     * still counts as a new key and forces a reload.
     */
    private var lastAssetKey: Pair<Any?, Any?>? = null

    /**
     * The orbit targets (0, 0, -4) and takes its viewport from the surface size at construction;
     * the scroll sets the starting zoom.
     */
    private val modelViewer: ModelViewer =
        ModelViewer(
            v_surface,
            manipulator = Manipulator.Builder()
                .targetPosition(0f, 0f, -4f)
                .viewport(v_surface.width, v_surface.height)
                .build(Manipulator.Mode.ORBIT)
                .apply {
                    scroll(0, 0, -220f)
                })

    private val handler = Handler(Looper.getMainLooper())
    private var contentShown = false
    /**
     * Set only by the delayed post in loadModel. Together with contentShown, it makes the ready
     * step in doFrame run once per load.
     */
    private var modelReady = false
    private val choreographer = Choreographer.getInstance()
    private val frameCallback = FrameCallback()
    /**
     * Set true only in init and cleared after one cycle, so the animation plays once per renderer,
     * not once per asset.
     */
    private var animating = false

    inner class FrameCallback : Choreographer.FrameCallback {
        private var startTimeNanos: Long? = null

        override fun doFrame(frameTimeNanos: Long) {

            // Schedule the next frame
            choreographer.postFrameCallback(this)

            if (modelReady && !contentShown) {
                host.setProgressVisible(true)
                contentShown = true
                // Choreographer frame times use the System.nanoTime base, so the subtraction below
                // gives time elapsed since the content was shown.
                startTimeNanos = System.nanoTime()
            }
            // Animate the model
            modelViewer.animator?.let { animator ->
                startTimeNanos?.let { startTime ->
                    if (animator.animationCount > 0 && animating) {
                        // For example, 1_500_000_000 ns elapsed gives 1.5 s.
                        val elapsedTimeSeconds = (frameTimeNanos - startTime) / 1_000_000_000.0
                        animator.applyAnimation(0, elapsedTimeSeconds.toFloat())

                        // Stop animating after one cycle
                        val totalDurationSeconds = 1 * animator.getAnimationDuration(0)
                        // With a duration of 2.0 s, the first frame at 2.0 s or later stops the
                        // animation.
                        if (elapsedTimeSeconds >= totalDurationSeconds ) {
                            animating = false
                            animator.applyAnimation(0, 0f) // Reset to the start
                        }
                    }
                }
            }

            // Render the frame
            modelViewer.render(frameTimeNanos)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(vSurface: View) {
        // Returning true skips the surface's own onTouchEvent and keeps the gesture with this
        // listener.
        vSurface.setOnTouchListener { view, view_event ->
            // Create a new MotionEvent with vertical scrolling disabled
            val filteredEvent = MotionEvent.obtain(
                view_event.downTime, view_event.eventTime, view_event.action,
                view_event.x, 0f, // Disable vertical movement
                view_event.metaState
            )

            // Forward the filtered event to modelViewer
            modelViewer.onTouchEvent(filteredEvent)

            // Clean up
            filteredEvent.recycle()
            true
        }
    }

    init {
        animating = true
        // Forward horizontal touches to the model viewer
        attachTouchListener(v_surface)

        modelViewer.view.apply {
            dynamicResolutionOptions = dynamicResolutionOptions.apply {
                // Lets Filament lower the render resolution to hold the frame rate.
                enabled = true
            }
        }

        logger.info("onCreate: ")
    }

    fun loadAsset(asset: CardAsset) {
        val assetKey = asset.product to asset.skyBoxColor
        // The model and environment reload only when product or colour changes.
        if (assetKey != lastAssetKey) {
            loadModel(asset.modelBuffer)
            applyEnvironment(asset.iblBuffer, asset.skyBoxColor)
            lastAssetKey = assetKey
        }
    }

    fun onDestroy() {
        choreographer.removeFrameCallback(frameCallback)
        // Drops a pending delayed post, so modelReady is not set after destroy.
        handler.removeCallbacksAndMessages(null)
        lastAssetKey = null
        logger.info("onDestroy: ")
    }


    fun onPause() {
        logger.info("onPause: ")
        choreographer.removeFrameCallback(frameCallback)
    }

    fun onResume() {
        choreographer.postFrameCallback(frameCallback)
        logger.info("onResume: ")
    }

    private fun applyEnvironment(indirectLight: ByteBuffer, skyBox: FloatArray) {
        // Indirect Light
        val (scene, engine) = modelViewer.scene to modelViewer.engine
        val oldIndirectLight = scene.indirectLight
        // The new light is installed before the old one is destroyed, so the scene never points at
        // a destroyed object.
        scene.indirectLight = KTX1Loader.createIndirectLight(engine, indirectLight)
        oldIndirectLight?.let { engine.destroyIndirectLight(it) }

        // Skybox
        val oldSkybox = scene.skybox
        scene.skybox = Skybox.Builder().color(skyBox).build(engine)
        oldSkybox?.let { engine.destroySkybox(it) }
    }

    private fun loadModel(model: ByteBuffer) {
        // With no host context the model is skipped, yet loadAsset still applies the environment
        // and records the key.
        host.context?.let { context ->
            host.setProgressVisible(false)
            modelReady = false
            contentShown = false

            val resourceLoadCount = AtomicInteger()
            // The callback runs once for each external resource the glTF names and loads it from
            // assets under models/.
            modelViewer.loadModelGltfAsync(model) { uri ->
                context.openAssetBuffer("models/$uri").also {
                    // The fourth request, and each one after it, posts a flag set 500 ms later.
                    if (resourceLoadCount.incrementAndGet() >= 4) {
                        handler.postDelayed({
                            modelReady = true
                        }, 500)
                    }
                }
            }

            // Scales and centres the model to fit a unit cube.
            modelViewer.transformToUnitCube()
        }
    }

    companion object {
        // Filament must be initialized before any renderer is created
        init {
            // Runs when the class loads, before the first constructor call.
            Utils.init()
        }

        private val logger = LoggerFactory.getLogger(toString())

        /**
         * Any Exception during construction is logged and yields null, so callers must handle a
         * missing renderer.
         */
        fun create(host: EvroVikFragment, v_surface: TextureView) = try {
            EvroVikRenderer(host, v_surface)
        } catch (e: Exception) {
            logger.error("create", e)
            null
        }
    }
}
