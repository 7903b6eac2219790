/*
 * Offers file helpers: a byte-for-byte copy that returns a Boolean and logs any exception,
 * deletion of one regular file given as a File or a path string, and launching a viewer for a file
 * through an Intent. deletePath checks its string and then hands off to deleteFile. The other
 * helpers work on their own. openFile picks the Intent's data type by testing the path text in a
 * fixed order. copyFile and openFile catch exceptions instead of passing them on to the caller.
 */
package app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.containsText
import app.util.Strings
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileUtils {

    @JvmStatic
    fun copyFile(src: File, dest: File, overWrite: Boolean): Boolean {
        try {
            if (src.exists() && src.canRead() && src.isFile) {
                // Only the immediate parent directory is created. If opening the output stream
                // later throws, the catch below turns that into false.
                if (!dest.parentFile.exists()) dest.parentFile.mkdir()
                if (dest.exists() && overWrite) dest.delete()
                // dest can still exist here only when overWrite is false or when the delete above
                // did not remove it.
                if (dest.exists()) return false

                val fileIS = FileInputStream(src)
                val fileOS = FileOutputStream(dest)

                // Data is moved in 1024-byte chunks. A 2,348-byte file takes three reads of 1024,
                // 1024 and 300 bytes.
                val buffer = ByteArray(1024)
                var read: Int
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // count just read, so the last chunk writes 300 bytes, not 1024.
                while (fileIS.read(buffer).also { read = it } > 0) {
                    fileOS.write(buffer, 0, read)
                }
                fileOS.close()
                fileIS.close()
                return true
            }
            return false
        } catch (e: Exception) {
            // Any exception during the checks or the copy is logged with both absolute paths and
            // the exception itself, and the method reports false.
            Logger.ReportLogger.error(
                Strings.StringDecoder.decode("", ""),
                Strings.StringDecoder.decode("", "") + src.absolutePath
                        + Strings.StringDecoder.decode("", "") + dest.absolutePath
                        + Strings.StringDecoder.decode("", ""), e
            )
            return false
        }
    }

    fun deleteFile(file: File?): Boolean {
        // && binds tighter than ||, so delete runs only for an existing regular file. The result
        // is true when the file is already absent or delete succeeds. It is false for null, for a
        // directory, or when delete fails.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    fun deletePath(path: String?): Boolean {
        // Null, empty and whitespace-only paths are rejected before any File is built.
        if (path.isNullOrBlank()) {
            return false
        }

        return deleteFile(File(path))
    }

    fun openFile(context: Context, url: File) {
        // Uri.fromFile gives a file-scheme Uri. The checks below test File.toString(), which is
        // the path as given.
        val uri: Uri = Uri.fromFile(url)
        val intent = Intent(Strings.StringDecoder.decode("", ""))

        // Each check matches the path against a pair of encoded patterns; the first match picks the MIME type
        if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else if (url.toString().let { containsText("", "", it, "", "", it, false) }) {
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        } else {
            // This type is used when none of the checks above matched.
            intent.setDataAndType(uri, Strings.StringDecoder.decode("", ""))
        }
        // Starting an activity from a Context that is not an Activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app handles the intent, startActivity throws. The empty catch drops that and any
        // other exception, so the caller gets no signal either way.
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }
}
