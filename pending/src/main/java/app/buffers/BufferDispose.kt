package app.buffers

import com.otaliastudios.opengl.types.Disposable as DisposableBuffer
import java.nio.Buffer

/**
 * Buffers that don't implement the disposable type are left untouched.
 */
fun Buffer.disposeBuffer() {
	if (this is DisposableBuffer) {
		this.dispose()
	}
}
