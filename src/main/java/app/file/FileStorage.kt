/*
 * Creates or writes files named by the caller inside the app's cache directory, not its files
 * directory. Both methods switch to Dispatchers.IO and return the File object.
 */
package app.file

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import java.io.FileOutputStream

class FileStorage(
    private val context: Context,
) : FileStore {

    // The file work runs in the coroutine context given by Dispatchers.IO
    override suspend fun createFile(name: String) = withContext(Dispatchers.IO) {
        // Despite the name, this points at cacheDir.
        val filesDir = context.cacheDir
        val file = File(filesDir, name)
        // createNewFile returns false without error when the file already exists. Exceptions are
        // only logged, so a File is returned even if creation failed.
        try {
            file.createNewFile()
        } catch (e: Exception) {
            Logger.error(e)
        }
        file
    }

    override suspend fun writeFile(name: String, data: ByteArray) = withContext(Dispatchers.IO) {
        val filesDir = context.cacheDir
        val file = File(filesDir, name)
        // FileOutputStream truncates any existing content. The finally block flushes and closes
        // the stream even when write throws, and the exception still propagates.
        FileOutputStream(file).run {
            try {
                write(data)
            } finally {
                flush()
                close()
            }
        }

        file
    }
}
