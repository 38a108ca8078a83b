package app.div.core

import android.content.Context

/**
 * Turns a drawable resource id into the name a div document stores and back: -1 (no icon) has no
 * name, and a name the app doesn't hold gives -1.
 */
interface ContextHolder {
    fun iconIdToName(iconId: Int): String?
    fun iconNameToId(name: String?): Int
}

class AndroidContextHolder(private val context: Context) : ContextHolder {

    override fun iconIdToName(iconId: Int): String? =
        if (iconId == -1 || iconId == 0) null
        else runCatching { context.resources.getResourceEntryName(iconId) }.getOrNull()

    override fun iconNameToId(name: String?): Int {
        if (name.isNullOrEmpty()) return -1
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id == 0) -1 else id
    }
}
