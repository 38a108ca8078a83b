package app.file

import android.content.Context
import ey0.e1_2
import ey0.i_2
import logging.Logger2
import java.io.File
import java.io.FileOutputStream

class FileStorage(
    private val context: Context,
) : FileStore {

    // The file work runs in the coroutine context given by e1_2.b()
    override suspend fun createFile(name: String) = i_2.g(e1_2.b()) {
        // Files go in the cache directory, which the system may clear.
        val filesDir = context.cacheDir
        val file = File(filesDir, name)
        // A failed create is only logged, and the File is returned even if it does not exist.
        try {
            file.createNewFile()
        } catch (e: Exception) {
            Logger2.c(e)
        }
        file
    }

    override suspend fun writeFile(name: String, data: ByteArray) = i_2.g(e1_2.b()) {
        val filesDir = context.cacheDir
        val file = File(filesDir, name)
        // This constructor truncates any existing file of the same name.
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
