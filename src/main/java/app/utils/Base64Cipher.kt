package app.utils

import app.util.StringDecoder
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okio.ByteString
import okio.ByteString.Companion.decodeBase64

/**
 * Decrypts a Base64 text (an asset's content) with the key, as app.assets.EncryptedAssetLoader
 * decrypts its assets (cipher and key algorithm are hidden strings there too).
 */
fun decryptBase64(content: ByteString, key: ByteArray): String {
    val encrypted = content.utf8().trim().decodeBase64()?.toByteArray() ?: ByteArray(0)
    val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, StringDecoder.decode("", "")))
    return String(cipher.doFinal(encrypted), Charsets.UTF_8)
}
