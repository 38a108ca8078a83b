/*
 * Drives the contact-phone pick flow for a host fragment through two activity-result launchers.
 * Both are registered when the helper is constructed, and AndroidX requires that to happen before
 * the fragment is started. requestPermissionIfNeeded opens the phone picker when READ_CONTACTS is
 * already held, calls the rationale callback when the system advises it, and otherwise requests
 * the permission. The permission result then goes through similar branching. Dialogs wired in by
 * attachChildDialog call back into this helper, and the URI string of a picked contact reaches
 * onGetPhoneDataUrl.
 */
package app.contacts.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.presentation.PermissionRationaleCallbacks
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import org.slf4j.LoggerFactory
import galtalia.di.GaltaLiaListener

/**
 * This class has auxiliary methods for carrying out the task - checking permission to work with
 * contacts and calling a dialog window requesting permission in basic fragments/activities.
 */
class ContactsPermissionHelper(
    private val hostFragment: Fragment,
    private val onShowRationaleDialog: () -> Unit,
    private val onShowGaltaLiaDialog: () -> Unit,
    private val onGoToSettings: () -> Unit,
    private val onGetPhoneDataUrl: (String) -> Unit,
) : PermissionRationaleCallbacks, GaltaLiaListener {

    private val logger = LoggerFactory.getLogger(toString())

    /**
     * Only RESULT_OK with a non-null data URI is forwarded; a cancelled pick is logged and then
     * dropped.
     */
    private val pickPhoneLauncher =
        hostFragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data?.data
            logger.info("onActivityResult: data=$data")

            if (result.resultCode == Activity.RESULT_OK && data != null) {
                onGetPhoneDataUrl(data.toString())
            }
        }

    private val readContactsPermissionLauncher =
        hostFragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            launchPhonePicker()
        } else {
            // After a denial, the rationale flag decides which dialog callback runs: true leads to
            // onShowRationaleDialog, and false leads to onShowGaltaLiaDialog.
            if (hostFragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                onShowRationaleDialog()
            } else {
                onShowGaltaLiaDialog()
            }
        }
    }

    private fun launchPhonePicker() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        }

        pickPhoneLauncher.launch(intent)
    }

    override fun onAccept() {
    }

    override fun onDismiss() {
    }

    override fun onCancel() {
        // This launches the system permission request and is also the fallback branch of
        // requestPermissionIfNeeded; the answer arrives in onPermissionResult.
        readContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
    }

    override fun onConfirm() {
        onGoToSettings()
    }

    fun attachChildDialog(childFragment: Fragment) {
        // Both dialog types receive this helper as their callback, and other fragment types are
        // ignored.
        when (childFragment) {
            is PermissionRationaleDialog -> {
                childFragment.setCallback(this)
            }

            is GaltaLiaDialog -> {
                childFragment.setCallback(this)
            }
        }
    }

    fun requestPermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(hostFragment.requireContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            launchPhonePicker()
        } else if (hostFragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            onShowRationaleDialog()
        } else {
            onCancel()
        }
    }
}
