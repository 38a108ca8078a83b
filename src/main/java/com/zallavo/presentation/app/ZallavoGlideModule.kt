/*
 * Sets up Glide for the app so SVG data can be loaded and shown as drawables.
 */
package com.zallavo.presentation.app

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import svg.glide.SvgDrawableTranscoder
import svg.glide.SvgStreamDecoder

class ZallavoGlideModule : AppGlideModule() {

    /**
     * Glide does not scan the manifest for older-style modules.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The appended decoder turns an InputStream into SVG after Glide's built-in decoders. The
        // transcoder then turns SVG into PictureDrawable, so an SVG source loads as a
        // PictureDrawable.
        registry
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgStreamDecoder())
    }
}
