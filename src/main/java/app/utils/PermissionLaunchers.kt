/*
 * Registers permission-request launchers for activities and fragments through the AndroidX
 * activity result API and forwards the granted flag to a caller's callback. Registration must
 * happen before the host is started; the returned launcher is then used with
 * launchStoragePermission or launchMediaPermission.
 */
package app.utils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.util.Strings

fun AppCompatActivity.registerStoragePermission(callback: (Boolean) -> Unit): ActivityResultLauncher<String> {
    // The lambda receives true if the user granted the permission, false otherwise.
    return registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        invokeActivityCallback(callback, isGranted)
    }
}

fun Fragment.registerStoragePermissionForFragment(callback: (Boolean) -> Unit): ActivityResultLauncher<String> {
    return registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        invokeFragmentCallback(callback, isGranted)
    }
}

fun invokeActivityCallback(callback: (Boolean) -> Unit, isGranted: Boolean) {
    callback.invoke(isGranted)
}

fun invokeFragmentCallback(callback: (Boolean) -> Unit, isGranted: Boolean) {
    callback.invoke(isGranted)
}

fun ActivityResultLauncher<String>.launchStoragePermission() {
    // Requests one fixed permission string; the result reaches the callback given at registration.
    launch(Strings.decode("", ""))
}

fun ActivityResultLauncher<String>.launchMediaPermission() {
    launch(Strings.decode("", ""))
}
