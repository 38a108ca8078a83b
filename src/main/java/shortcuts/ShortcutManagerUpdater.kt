/*
 * Updates the app's dynamic launcher shortcuts only when the returned Completable is subscribed.
 * With registered data it builds one ShortcutInfo for each ShortcutType entry, using the localized
 * title and a URI from ExternalActionUtils, then replaces the dynamic set with the list sorted by
 * rank. Without registered data it clears the set. Below API 25 the Completable completes without
 * changing anything.
 */
package shortcuts

import actions.ExternalActionUtils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build

import com.zallavo.presentation.activities.main.MainActivity

import io.reactivex.Completable

import strings.StringProvider

/**
 * Publishes the launcher shortcuts of [ShortcutType], or clears them when no data is registered.
 *
 * Every shortcut launches [MainActivity] with an `ACTION_VIEW` data URI. Labels resolve from the
 * app-language [StringProvider].
 */
class ShortcutManagerUpdater(
    private val context: Context,
    private val externalActionUtils: ExternalActionUtils,
) : ShortcutUpdater {

    /**
     * Nothing runs until subscription. An exception thrown while the shortcuts are built becomes
     * the Completable's error.
     */
    override fun updateShortcuts(isDataRegistered: Boolean, appLanguageProvider: StringProvider): Completable =
        Completable.fromCallable { applyShortcuts(isDataRegistered, appLanguageProvider) }

    private fun applyShortcuts(isDataRegistered: Boolean, appLanguageProvider: StringProvider) {
        // ShortcutManager exists only from API 25 (N_MR1), so on older devices the method returns
        // without touching shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

            if (!isDataRegistered) {
                // setDynamicShortcuts replaces the whole dynamic set, so an empty list removes
                // every dynamic shortcut published before.
                shortcutManager.setDynamicShortcuts(emptyList())
            } else {
                val shortcuts = mutableListOf<ShortcutInfo>()

                for (type in ShortcutType.entries) {
                    val title = appLanguageProvider.getString(type.titleRes)
                    val uri = shortcutUri(type)

                    // The localized title also serves as the shortcut id, so the id changes when
                    // the app language changes.
                    ShortcutInfo.Builder(context, title)
                        .setShortLabel(title)
                        .setLongLabel(title)
                        .setRank(type.rank)
                        .setIcon(Icon.createWithResource(context, type.iconRes))
                        .setIntent(
                            Intent(context, MainActivity::class.java)
                                .setAction(Intent.ACTION_VIEW)
                                .setData(uri)
                        )
                        .build()
                        .also { shortcuts.add(it) }
                }

                // Sorting by rank keeps the list order in line with each shortcut's rank. For
                // example, SUPPORT with rank 0 comes first.
                shortcutManager.setDynamicShortcuts(shortcuts.sortedWith(RankComparator()))
            }
        }
    }

    /** Custom comparator for Shortcuts */
    class RankComparator : Comparator<ShortcutInfo> {

        override fun compare(o1: ShortcutInfo, o2: ShortcutInfo): Int {
            return compareValues(o1.rank, o2.rank)
        }
    }

    /**
     * The when covers every ShortcutType, so each new entry needs a branch here. SUPPORT turns the
     * support link into a URI.
     */
    private fun shortcutUri(type: ShortcutType): Uri = when (type) {
        ShortcutType.SUPPORT -> Uri.parse(externalActionUtils.getSupportLink())
    }
}
