/*
 * Builds Graph API POST requests that upload an image to "me/staging_resources" with the given
 * access token and callback. A file Uri that has a path goes to the file-based builder, which
 * opens the file read-only as a ParcelFileDescriptor; a content Uri is wrapped directly. Both
 * attach the resource, tagged "image/png", as the single "file" entry of the request Bundle. The
 * request is returned unexecuted, so the caller decides when to run it.
 */
package facebook.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object StagingResourceRequests {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newUploadStagingResourceWithImageUri(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val path: String? = imageUri.path
        // A file Uri whose path is null is not delegated here and falls through to the content
        // check below.
        if (Utility.isFileUri(imageUri) && path != null) {
            return newUploadStagingResourceWithImageFile(accessToken, File(path), callback)
        }
        if (!Utility.isContentUri(imageUri)) {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
        val resourceWithMimeType =
            GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")

        val bundle = Bundle(1)
        bundle.putParcelable("file", resourceWithMimeType)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            bundle,
            HttpMethod.POST,
            callback
        )
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newUploadStagingResourceWithImageFile(
        accessToken: AccessToken?,
        file: File?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // Opening fails with FileNotFoundException when the file cannot be opened, which is why
        // both builders declare it.
        val descriptor: ParcelFileDescriptor = ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        val resourceWithMimeType =
            GraphRequest.ParcelableResourceWithMimeType(descriptor, "image/png")
        val bundle = Bundle(1)
        bundle.putParcelable("file", resourceWithMimeType)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            bundle,
            HttpMethod.POST,
            callback
        )
    }
}
