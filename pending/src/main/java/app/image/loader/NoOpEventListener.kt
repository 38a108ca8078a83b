/*
 * Defines one empty top-level callback for each stage of an image request: start, key, map, fetch,
 * decode, transform, size, success, error, cancel and stop. JvmName makes Java callers see these
 * callbacks as static methods of a class named NoOpEventListener. Each takes the EventContext and
 * ImageRequest plus that stage's payload. None keeps state, so the callbacks can be called in any
 * order.
 */
@file:JvmName("NoOpEventListener")

package app.image.loader

import android.graphics.Bitmap
import app.image.request.Transition
import coil.request.ErrorResult
import app.request.ImageRequest
import coil.request.Options
import coil.request.SuccessResult
import decode.DecodeResult
import decode.Decoder
import fetch.FetchData
import fetch.Fetcher
import transform.Transformation

// Empty default implementations of the image loading event callbacks.

fun onStart(context: EventContext, request: ImageRequest) {}

fun onKeyStart(context: EventContext, request: ImageRequest, key: Any) {}

/**
 * Unlike onKeyStart, the key here is a nullable String, so callers may pass null when no key was
 * produced.
 */
fun onKeyEnd(context: EventContext, request: ImageRequest, key: String?) {}

fun onMapStart(context: EventContext, request: ImageRequest, data: Any) {}

fun onMapEnd(context: EventContext, request: ImageRequest, data: Any) {}

fun onFetchStart(
    context: EventContext,
    request: ImageRequest,
    fetcher: Fetcher,
    options: Options,
) {
}

/**
 * The result is nullable here and in onDecodeEnd, so a stage can report its end without output.
 */
fun onFetchEnd(
    context: EventContext,
    request: ImageRequest,
    fetcher: Fetcher,
    options: Options,
    result: FetchData?,
) {
}

fun onDecodeStart(
    context: EventContext,
    request: ImageRequest,
    decoder: Decoder,
    options: Options,
) {
}

fun onDecodeEnd(
    context: EventContext,
    request: ImageRequest,
    decoder: Decoder,
    options: Options,
    result: DecodeResult?,
) {
}

fun onTransformStart(
    context: EventContext,
    request: ImageRequest,
    input: Bitmap,
) {
}

fun onTransformEnd(
    context: EventContext,
    request: ImageRequest,
    output: Bitmap,
) {
}

fun onTransform(
    context: EventContext,
    request: ImageRequest,
    transformation: Transformation,
) {
}

fun onSizeStart(context: EventContext, request: ImageRequest, size: Transition) {}

fun onSizeEnd(context: EventContext, request: ImageRequest, size: Transition) {}

fun onSuccess(context: EventContext, request: ImageRequest, result: SuccessResult) {}

fun onError(context: EventContext, request: ImageRequest, result: ErrorResult) {}

fun onCancel(context: EventContext, request: ImageRequest) {}

fun onStop(context: EventContext, request: ImageRequest) {}
