package app.navigation.screens

import com.zallavo.presentation.fragments.appupdate.blocker.UpdateBlockerFragmentV2
import navigation.Screen

/**
 * Стандартный диалог об обновлении приложения (c ограничением дальнейшей работы)
 */
class UpdateBlockerScreen : Screen() {
    /**
     * Takes no arguments, so every instance opens the same blocking update dialog.
     */
    override fun createFragment(): UpdateBlockerFragmentV2 {
        return UpdateBlockerFragmentV2.create()
    }
}
