/*
 * Drives the system permission dialog, the document picker and the camera through an activity's
 * result launchers and turns each outcome into a one-shot Flow. requestPermissions and pickFiles
 * launch a request and then suspend on a CompletableDeferred. The matching result callback
 * completes that deferred and swaps in a fresh one for the next request. Picked or captured
 * content URIs are resolved through the content resolver into UploadFile records. All three
 * launchers are registered while the picker is constructed, so it has to be created before the
 * activity reaches STARTED.
 */
package app.attachment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.chat.items.UploadFile
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.flow

internal class AttachmentPicker(
    private val activity: AppCompatActivity
) {

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            handlePermissionResults(permissionsResult = it)
        }

    private val pickerLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handlePickerResult(resultActivity = it)
        }

    private val cameraLauncher: ActivityResultLauncher<Uri> =
        activity.registerForActivityResult(ActivityResultContracts.TakePicture()) {
            handleCameraResult(isSuccess = it)
        }

    /**
     * Kept across the camera round trip because TakePicture reports only success, not the URI it
     * wrote to.
     */
    private var pendingCameraUri: Uri? = null

    /**
     * Each deferred serves one request and is replaced once completed, since a completed deferred
     * would hand its old result to every later await.
     */
    private var permissionResults: CompletableDeferred<List<RuntimePermissionState>> = CompletableDeferred()
    private var fileResults: CompletableDeferred<List<UploadFile>> = CompletableDeferred()

    @SuppressLint("SimpleDateFormat")
    private fun createImageUri(): Uri {
        // Names look like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, because createTempFile adds a
        // random part, so two captures in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFile: File = File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            activity.cacheDir
        ).apply {
            createNewFile()
            deleteOnExit()
        }

        // The authority must match a FileProvider configured for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(
            activity.applicationContext,
            "${activity.packageName}.zendesk.messaging.provider",
            imageFile
        )
    }

    private fun queryUploadFile(activity: Activity, uri: Uri): UploadFile {
        // A null cursor skips this block and falls through to an UploadFile with an empty name,
        // zero size and an empty MIME type.
        activity.contentResolver.query(uri, null, null, null, null)?.apply {
            moveToFirst()
            val fileName: String = this.getString(this.getColumnIndex(OpenableColumns.DISPLAY_NAME)) ?: ""
            val fileSize: Long = this.getLong(this.getColumnIndex(OpenableColumns.SIZE))
            close()

            // The MIME type comes only from the display name's extension: "Photo.JPG" gives "JPG",
            // lowercased to "jpg", mapped to "image/jpeg"; a name with no known extension yields
            // an empty string.
            val mimeType: String = MimeTypeMap.getFileExtensionFromUrl(fileName)
                .let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }
                ?.lowercase()
                ?: ""

            return UploadFile(uri = uri.toString(), name = fileName, size = fileSize, mimeType = mimeType)
        }

        return UploadFile(uri = uri.toString(), name = "", size = 0, mimeType = "")
    }

    private fun handlePermissionResults(permissionsResult: Map<String, Boolean>) {
        permissionResults.complete(
            permissionsResult.map {
                // The rationale flag is read after the dialog has closed, so it reflects the state
                // the user just left.
                RuntimePermissionState(
                    permission = it.key,
                    isGranted = it.value,
                    shouldShowRational = shouldShowRationale(permission = it.key)
                )
            }
        )
        // Swapped only after complete, so the waiting flow gets this list before a later request
        // can await the fresh deferred.
        permissionResults = CompletableDeferred()
    }

    private fun completeFileResults(uploadFiles: ArrayList<UploadFile>) {
        fileResults.complete(uploadFiles)
        fileResults = CompletableDeferred()
    }

    /**
     * True only for a permission still denied that the system says deserves an explanation; a
     * granted permission always gives false.
     */
    private fun shouldShowRationale(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            permission
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            permission
        )
    }

    private fun handleCameraResult(isSuccess: Boolean) {
        if (isSuccess) {
            pendingCameraUri?.let {
                completeFileResults(arrayListOf(queryUploadFile(activity, it)))
            }
        } else {
            completeFileResults(arrayListOf())
        }
    }

    private fun handlePickerResult(resultActivity: ActivityResult) {
        // A single selection arrives in data and a multi-select in clipData; data is checked
        // first.
        if (resultActivity.resultCode == Activity.RESULT_OK) {
            val data: Intent? = resultActivity.data
            val uri: Uri? = data?.data
            val clipData = data?.clipData

            if (uri != null) {
                completeFileResults(arrayListOf(queryUploadFile(activity, uri)))
            } else if (clipData != null) {
                val uris = ArrayList<UploadFile>(clipData.itemCount)
                for (i in 0 until clipData.itemCount) {
                    val itemUri = clipData.getItemAt(i).uri
                    // Each multi-selected URI gets a persistable read grant so it stays readable
                    // beyond this activity's temporary grant.
                    activity.contentResolver?.takePersistableUriPermission(itemUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uris.add(queryUploadFile(activity, itemUri))
                }

                completeFileResults(uris)
            } else {
                // Neither form of result is present, so an empty list is reported.
                activity.setResult(Activity.RESULT_CANCELED)
                completeFileResults(arrayListOf())
            }
        } else {
            completeFileResults(arrayListOf())
        }
    }

    /**
     * Cancelling an active deferred makes its await throw CancellationException, which ends any
     * flow still waiting; fresh deferreds are installed either way.
     */
    fun reset() {
        if (permissionResults.isActive) {
            permissionResults.cancel()
        }
        permissionResults = CompletableDeferred()

        if (fileResults.isActive) {
            fileResults.cancel()
        }
        fileResults = CompletableDeferred()
    }

    /**
     * The flow is cold, so the launch and the wait happen each time it is collected, not when
     * pickFiles is called.
     */
    fun pickFiles(intent: Intent): Flow<List<UploadFile>> = flow {
        when (intent.action) {
            Intent.ACTION_OPEN_DOCUMENT -> pickerLauncher.launch(intent)
            MediaStore.ACTION_IMAGE_CAPTURE -> {
                val imageUri: Uri = createImageUri()
                pendingCameraUri = imageUri
                cameraLauncher.launch(imageUri)
            }
        }
        // Suspends until a result handler completes fileResults. A cancelled pick or a failed
        // capture completes it with an empty list; an unmatched action completes nothing, so only
        // reset() ends that wait.
        emit(fileResults.await())
    }

    fun requestPermissions(permissions: List<String>): Flow<List<RuntimePermissionState>> = flow {
        // The qualified receiver resolves the launcher on the picker rather than on the flow's
        // collector.
        this@AttachmentPicker.permissionLauncher.launch(permissions.toTypedArray())
        // An empty result list is not emitted, so collectors see the flow finish with no value.
        permissionResults.await().also {
            if (it.isNotEmpty()) {
                emit(it)
            }
        }
    }
}
