/*
 * Lists the launcher shortcuts, each with a sort rank, a title string and an icon drawable.
 */
package shortcuts

import com.zallavo.wallet.R

internal enum class ShortcutType(
    val rank: Int,
    val titleRes: Int,
    val iconRes: Int,
) {
    SUPPORT(
        0,
        R.string.shortcut_title_support,
        R.drawable.ic_support_shortcut,
    ),
}
