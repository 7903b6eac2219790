/*
 * Splits the decoded Base64 bytes into a 16-byte IV and the ciphertext after it. The key string's
 * UTF-8 bytes are the AES key, so its length must be 16, 24 or 32 bytes.
 */
package app.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Decrypts Base64(iv[16] + AES/CBC/PKCS5 ciphertext) with [key] (ApiClient.decryptWithDefaultKey). */
fun decryptWithIv(data: String, key: String): String {
    val bytes = Base64.getDecoder().decode(data)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
    return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
}
