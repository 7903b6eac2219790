/*
 * Checks view bindings three ways: one finds its view by a numeric id, one by an R.id name while
 * attaching its root to a given parent, and binding a root that lacks the expected view throws
 * NullPointerException.
 */
package app.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun numericIdsFindTheirViews() {
        val binding = ChipTextBinding.inflate(inflater)
        assertEquals(2131298753, binding.textView.id)
        // The text view must be a direct child of the binding's root.
        assertSame(binding.root, binding.textView.parent)
    }

    @Test
    fun namedIdsFindTheirViewsAndAttachToParent() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val binding = TextTwoBinding.inflate(inflater, parent, true)
        assertEquals(R.id.textView2, binding.textView.id)
        // With attachToParent true, the inflated root becomes the parent's first child.
        assertSame(binding.root, parent.getChildAt(0))
    }

    @Test(expected = NullPointerException::class)
    fun bindingAnotherLayoutFailsOnTheMissingView() {
        // ChipText's root has no view under TextOne's id, so bind fails.
        TextOneBinding.bind(ChipTextBinding.inflate(inflater).root)
    }
}
