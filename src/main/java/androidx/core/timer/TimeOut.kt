package androidx.core.timer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [block] on the main thread once [seconds] seconds have passed, unless [owner] is destroyed first. */
fun setTimeOut(owner: LifecycleOwner, seconds: Int, block: () -> Unit) {
    owner.lifecycleScope.launch {
        delay(seconds * 1000L)
        block()
    }
}
