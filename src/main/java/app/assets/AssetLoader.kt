/*
 * Context extensions that pass the receiver to EncryptedAssetLoader, for reading an asset's bytes
 * or resolving the name it is stored under.
 */
package app.assets

import android.content.Context
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

fun Context.readEncryptedAsset(originalName: String): ByteArray =
    EncryptedAssetLoader.readEncryptedAsset(this, originalName)

@Throws(
    IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
    BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
)
/**
 * Yields the original name when that plain asset opens, otherwise the hashed name of its encrypted
 * copy.
 */
fun Context.resolveAssetName(originalName: String): String =
    EncryptedAssetLoader.resolveAssetName(this, originalName)
