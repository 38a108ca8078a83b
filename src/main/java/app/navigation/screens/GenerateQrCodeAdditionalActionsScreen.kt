package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.generateqrcode.additionalactions.AdditionalActionsFragment
import ui.screen.FragmentScreen

/**
 * Экран с дополнительными действиями после генерации QR кода. Может быть показан поверх
 * указанного фрагмента.
 *
 * @param fileUri адрес сгенерированного изображения QR файла
 * @param parent класс фрагмента, поверх которого показывается экран
 */
data class GenerateQrCodeAdditionalActionsScreen(
    private val fileUri: String,
    private val parent: Class<out Fragment>
) : FragmentScreen() {
    /**
     * Returns the given parent rather than AdditionalActionsFragment, so the screen is tied to the
     * fragment it appears over.
     */
    override val fragmentClass get() = parent

    /**
     * Only fileUri reaches the fragment; parent is used solely by getFragmentClass.
     */
    override fun createFragment() = AdditionalActionsFragment.newInstance(
        fileUri = fileUri
    )
}
