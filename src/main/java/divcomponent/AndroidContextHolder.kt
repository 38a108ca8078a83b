/*
 * Converts icon resource ids to entry names and back through the app's resources, turning an
 * unknown id into null and an unknown name into -1.
 */
package divcomponent

import android.content.Context
import android.content.res.Resources

/** ContextHolder over the application's resources; -1 stands for "no icon" both ways. */
class AndroidContextHolder(private val context: Context) : ContextHolder {

    override fun iconIdToName(id: Int): String? =
        if (id == -1) null else try {
            // Throws for an id with no resource; the catch turns that into null.
            context.resources.getResourceEntryName(id)
        } catch (e: Resources.NotFoundException) {
            null
        }

    override fun iconNameToId(name: String): Int =
        if (name.isEmpty()) -1
        else context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 } ?: -1
}
