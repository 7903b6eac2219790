package listener

import java.util.ArrayList

/** The picture picker's result listener: the picked items, or a cancel. */
interface ResultCallback<T> {
    fun onResult(result: ArrayList<T>?)
    fun onCancel()
}
