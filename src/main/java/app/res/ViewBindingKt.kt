/*
 * Activity helper that creates a ViewBinding lazily with the activity's own layout inflater.
 */
package app.res

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * view binding inflate approach
 */
inline fun <T : ViewBinding> AppCompatActivity.viewBinding(
    crossinline bindingInflater: (LayoutInflater) -> T
) =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Runs once, on first access; SYNCHRONIZED keeps concurrent first reads to a single
        // inflation.
        bindingInflater(layoutInflater)
    }
