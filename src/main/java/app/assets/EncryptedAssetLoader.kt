/*
 * Reads assets stored either under their own name or encrypted under a derived name. Each lookup
 * tries the plain name first. On IOException, digestName turns the salted name into a key string,
 * and encrypt encrypts the name with that key. The MD5 hex of that ciphertext is the stored file
 * name: readEncryptedAsset decrypts that file with the same key, while resolveAssetName only
 * returns the name.
 */
package app.assets

import android.content.Context
import app.util.Strings.StringDecoder
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import okio.ByteString.Companion.toByteString
import okio.buffer
import okio.source

object EncryptedAssetLoader {
    const val BUFFER_SIZE = 1024

    fun readEncryptedAsset(context: Context, originalName: String): ByteArray =
        try {
            // Any IOException here, not only a missing file, sends control to the encrypted path.
            context.assets.open(originalName).source().buffer().use { it.readByteArray() }
        } catch (e: IOException) {
            // No plain asset under this name: read the encrypted copy stored under the hashed name
            val aesKey = digestName(context, originalName).toByteArray()
            // This matches the derivation in resolveAssetName, so both pick the same stored file
            // for a given name.
            val encryptedAssetName =
                encrypt(originalName.toByteArray(StandardCharsets.UTF_8), aesKey).toByteString().md5().hex()
            val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
            // Mode 2 is Cipher.DECRYPT_MODE. The key bytes are the digest string's UTF-8 bytes, so
            // the string's length sets the key size.
            cipher.init(2, SecretKeySpec(aesKey, StringDecoder.decode("", "")))
            val encryptedAssetStream =
                context.assets.open(encryptedAssetName)
            val decryptedOutputStream =
                ByteArrayOutputStream()
            CipherInputStream(encryptedAssetStream, cipher).use { cipherInputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                var read: Int
                // Copies decrypted chunks of up to BUFFER_SIZE bytes until read returns -1 at the
                // end of the stream.
                while (cipherInputStream.read(buffer).also { read = it } != -1) {
                    decryptedOutputStream.write(buffer, 0, read)
                }
            }
            decryptedOutputStream.toByteArray()
        }

    @Throws(
        IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun resolveAssetName(context: Context, originalName: String): String =
        try {
            // Opening and closing the asset at once only checks that the plain asset exists.
            context.assets.open(originalName).close(); originalName
        } catch (e: IOException) {
            val aesKey = digestName(context, originalName).toByteArray()
            encrypt(originalName.toByteArray(StandardCharsets.UTF_8), aesKey).toByteString().md5().hex()
        }

    @Throws(
        InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    fun encrypt(source: ByteArray, aesKey: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
        val aesKeySpec = SecretKeySpec(aesKey, StringDecoder.decode("", ""))
        // Mode 1 is Cipher.ENCRYPT_MODE, and doFinal encrypts the whole input in one call.
        cipher.init(1, aesKeySpec)

        return cipher.doFinal(source)
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun digestName(context: Context, fileName: String): String {
        // The salt is a string resource appended after an underscore, so name "a.bin" with salt S
        // is digested as "a.bin_S".
        val saltedName = "$fileName${"_"}${context.getString(StatsAdapter.StringIds.SALT_RES_ID)}"
        return MessageDigest.getInstance(StringDecoder.decode("", ""))
            .digest(saltedName.toByteArray())
            .joinToString("") { StringDecoder.decode("", "").format(it) }
            .lowercase(Locale.ROOT)
    }
}
