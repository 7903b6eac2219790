/*
 * Opens an asset and decrypts its base64 content with a key built from the installed app's version
 * code and the asset's file name.
 */
package app.utils

import android.content.pm.PackageManager
import android.content.res.AssetManager
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.source
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

// The key is the MD5 hex of "<versionCode>_<fileName>".
@Throws(
    PackageManager.NameNotFoundException::class,
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class,
)
/**
 * The key bytes are the 32 lowercase hex characters of the digest encoded as UTF-8, not the 16 raw
 * digest bytes; version 12 and "a.txt" hash the text "12_a.txt".
 */
fun AssetManager.readKeyedAsset(fileName: String): String {
    // AppContextHolder must be attached first, or the !! throws NullPointerException.
    val ctx = AppContextHolder.context!!
    val version = ctx.packageManager
        .getPackageInfo(AppContextHolder.context!!.packageName, 0).versionCode
    val salt = "${version}_$fileName"
    val keyBytes = salt.encodeUtf8().md5().hex().toByteArray(Charsets.UTF_8)
    val input = open(fileName)
    // use closes the buffered source, and with it the asset stream, even when decryption throws.
    return input.source().buffer().use { decryptBase64(it.readByteString(), keyBytes) }
}
