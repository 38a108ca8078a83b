// Stand-in (stubs/): Filament's ModelViewer. Only the members the app calls; it reads the model's
// glTF text and loads the resources it names, but draws nothing.
package com.google.android.filament.utils

import android.view.MotionEvent
import android.view.TextureView
import com.google.android.filament.Engine
import com.google.android.filament.Scene
import com.google.android.filament.View
import com.google.android.filament.gltfio.Animator
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject

/** Shows one glTF model on a TextureView; touches go to the manipulator. */
class ModelViewer(
    val textureView: TextureView,
    val engine: Engine = Engine.create(),
    val manipulator: Manipulator? = null,
) {
    val scene: Scene = Scene()
    val view: View = View()

    /** The animator of the loaded model; null until a model is loaded. */
    var animator: Animator? = null
        private set

    /**
     * Reads the glTF (JSON) in [buffer] and asks [callback] for each external resource it names
     * ("uri" entries that are not data: URIs), in order.
     */
    fun loadModelGltfAsync(buffer: Buffer, callback: (String) -> Buffer) {
        val bytes = (buffer as ByteBuffer).duplicate().let { b -> ByteArray(b.remaining()).also { b.get(it) } }
        val json = String(bytes, StandardCharsets.UTF_8)
        Regex("\"uri\"\\s*:\\s*\"([^\"]+)\"").findAll(json)
            .map { it.groupValues[1] }
            .filter { !it.startsWith("data:") }
            .distinct()
            .forEach { uri -> callback(uri) }
        // An animation lasts until the last key time of its samplers (their input accessors' max).
        val gltf = JSONObject(json)
        val animations = gltf.optJSONArray("animations") ?: JSONArray()
        animator = Animator(FloatArray(animations.length()) { i ->
            val samplers = animations.getJSONObject(i).getJSONArray("samplers")
            (0 until samplers.length()).maxOfOrNull { s ->
                gltf.getJSONArray("accessors").getJSONObject(samplers.getJSONObject(s).getInt("input"))
                    .getJSONArray("max").getDouble(0).toFloat()
            } ?: 0f
        })
    }

    /** Scales and centres the model into a unit cube; the stand-in keeps no geometry. */
    fun transformToUnitCube() {}

    fun render(frameTimeNanos: Long) {}

    fun onTouchEvent(event: MotionEvent) {
        val m = manipulator ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> m.grabBegin(event.x.toInt(), event.y.toInt(), false)
            MotionEvent.ACTION_MOVE -> m.grabUpdate(event.x.toInt(), event.y.toInt())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> m.grabEnd()
        }
    }
}
