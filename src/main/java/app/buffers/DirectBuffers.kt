package app.buffers

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/* Factory functions for allocating direct buffers in native byte order. */

/**
 * Allocate a direct [ByteBuffer] with native byte order.
 * limit = capacity (ready for writing from [0..capacity)).
 */
fun allocateBuffer(
    size: Int,
): ByteBuffer = 
	ByteBuffer.allocateDirect(size).apply {
		// ByteBuffer defaults to big-endian; native order makes views such as asFloatBuffer, which
		// inherit this order, match native code.
		order(ByteOrder.nativeOrder())
		(this as Buffer).limit(capacity())
	}

/**
 * Allocate a direct [FloatBuffer] holding [size] floats.
 */
fun allocateFloatBuffer(size: Int): FloatBuffer =
    allocateBuffer(size = size * Float.SIZE_BYTES)
        .asFloatBuffer()
