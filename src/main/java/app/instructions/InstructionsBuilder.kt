/*
 * Builds the views for an instructions screen from localized text looked up by step, scene and
 * optional document type. Each view is made only when its text resolves non-empty, so absent parts
 * come back as null entries. All text goes through resolveText, which passes resolveSnsText three
 * candidate keys, from the document-specific one down to the shared defaults step. The generic
 * header block appears only when there is neither a do nor a dont header. Icons come from
 * IconProviderHolder.provider and are null when no provider is set.
 */
package app.instructions

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.view.Gravity
import android.view.View
import app.core.IconProviderHolder
import com.zallavo.wallet.R.dimen as SnsDimens
import extensions.toStyledText as parsedHtml
import app.text.resolveSnsText
import com.ixrevan.sns.core.widget.SNSH1TextView
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView
import com.ixrevan.sns.core.widget.DocumentItemView
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.applyReceiverData

internal class InstructionsBuilder(
    private val context: Context,
    private val step: String,
    private val scene: String,
    private val idDocType: String?,
) {

    /**
     * Parses the resolved continue-button text as styled markup, so a key value containing HTML
     * tags renders styled.
     */
    fun getActionText(): Spanned = resolveText(TextKey.action_continue).toString().parsedHtml(context)

    /**
     * Always five entries in fixed order (title, subtitle, header, do, dont), with null for any
     * part whose text is empty.
     */
    fun getViews(): List<View?> = listOf(
        createTitleView(),
        createSubtitleView(),
        createHeaderView(),
        createDoView(),
        createDontView(),
    )

    /**
     * Uses the same non-empty test as createTitleView, so it is true exactly when the title view
     * would be built.
     */
    fun hasTitle(): Boolean = resolveText(TextKey.title).isNotEmpty()

    private fun createTitleView(): View? = resolveText(TextKey.title).takeIf { it.isNotEmpty() }?.let {
        SNSH1TextView(context).apply {
            gravity = Gravity.CENTER
            text = it.toString().parsedHtml(context)
            // The title gets horizontal padding only.
            val dimensionPixelSize = context.resources.getDimensionPixelSize(SnsDimens.sns_margin_small)
            setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
        }
    }

    private fun createSubtitleView(): View? = resolveText(TextKey.subtitle).takeIf { it.isNotEmpty() }?.let {
        SNSSubtitle2TextView(context).apply {
            gravity = Gravity.CENTER
            text = it.toString().parsedHtml(context)
            val dimensionPixelSize = context.resources.getDimensionPixelSize(SnsDimens.sns_margin_small)
            // Unlike the title, the subtitle also gets bottom padding, which sets it apart from
            // the items below.
            setPadding(dimensionPixelSize, 0, dimensionPixelSize, dimensionPixelSize)
        }
    }

    /**
     * The header shows only when both doHeader and dontHeader are empty, so it never appears
     * together with the do or dont items.
     */
    private fun createHeaderView(): View? = resolveText(TextKey.header)
        .takeIf { it.isNotEmpty() && resolveText(TextKey.doHeader).isEmpty() && resolveText(TextKey.dontHeader).isEmpty() }
        ?.let {
            DocumentItemView(context).apply {
                setTitle(it.toString().parsedHtml(context))
                // The subtitle is set even when its text resolves empty.
                setSubtitle(resolveText(TextKey.text).toString().parsedHtml(context))
                setIconStart(createHeaderIcon())
            }
        }

    private fun createDoView(): View? = resolveText(TextKey.doHeader).takeIf { it.isNotEmpty() }?.let {
        DocumentItemView(context).apply {
            setTitle(it.toString().parsedHtml(context))
            setSubtitle(resolveText(TextKey.doText).toString().parsedHtml(context))
            setIconStart(createDoIcon())
            // Marks this item as approved, while the dont item below is marked rejected.
            applyReceiverData(StatusIconState.APPROVED)
        }
    }

    private fun createDontView(): View? = resolveText(TextKey.dontHeader).takeIf { it.isNotEmpty() }?.let {
        DocumentItemView(context).apply {
            setTitle(it.toString().parsedHtml(context))
            setSubtitle(resolveText(TextKey.dontText).toString().parsedHtml(context))
            setIconStart(createDontIcon())
            applyReceiverData(StatusIconState.REJECTED)
        }
    }

    /**
     * Nothing is cached, so each call rebuilds the keys and looks them up again. A null idDocType
     * becomes empty, which makes the first two keys identical.
     */
    private fun resolveText(key: TextKey): CharSequence {
        return resolveSnsText(
            context,
            buildKey(step, scene, key, idDocType.orEmpty()),
            buildKey(step, scene, key, ""),
            buildKey("defaults", scene, key, ""),
        )
    }

    private fun createDoIcon(): Drawable? {
        // The resolved image text is passed on as the icon name. A missing provider gives a null
        // drawable.
        return IconProviderHolder.provider?.getDrawable(context, resolveText(TextKey.doImage).toString())
    }

    private fun createDontIcon(): Drawable? {
        return IconProviderHolder.provider?.getDrawable(context, resolveText(TextKey.dontImage).toString())
    }

    private fun createHeaderIcon(): Drawable? {
        return IconProviderHolder.provider?.getDrawable(context, resolveText(TextKey.image).toString())
    }

    internal companion object {
        /**
         * The sceneName values are the scene strings matched against scene, for example by
         * isScanBackSide.
         */
        internal enum class SceneType(val sceneName: String) {
            FACESCAN(sceneName = "facescan"),
            VIDEOSELFIE(sceneName = "videoSelfie"),
            PHOTOSELFIE(sceneName = "photoSelfie"),
            SCAN_FRONTSIDE(sceneName = "scan_frontSide"),
            SCAN_BACKSIDE(sceneName = "scan_backSide"),
            DATA(sceneName = "data"),
            ;
        }

        /**
         * The lowercase constant names go verbatim into the lookup keys through key.name.
         */
        enum class TextKey {
            title,
            subtitle,
            header,
            text,
            doHeader,
            doText,
            dontHeader,
            dontText,
            action_continue,
            image,
            doImage,
            dontImage,
        }

        data class Instructions(
            val available: Boolean,
            val step: String,
            val scene: String,
            val idDocType: String?,
            val cancelOnBackPressed: Boolean,
        )

        /**
         * For example, step "identity", scene "facescan", key title and idDocType "PASSPORT" give
         * "sns_step_identity_facescan_instructions_title::PASSPORT". An empty idDocType drops the
         * "::" suffix.
         */
        private fun buildKey(
            step: String,
            scene: String,
            key: TextKey,
            idDocType: String,
        ): String = "sns_step_${step}_${scene}_instructions_${key.name}${if (idDocType.isNotEmpty()) "::$idDocType" else ""}"
    }
}
