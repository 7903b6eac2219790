/*
 * Pins the base fragment's binding type to FragmentBinding and supplies its inflation, so
 * subclasses need no inflate code.
 */
package app.dialog4

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FragmentBinding
import app.res.BaseBindingFragment

abstract class BindingFragmentBase : BaseBindingFragment<FragmentBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
        // Passing false leaves attaching the root view to the fragment machinery.
        val binding = FragmentBinding.inflate(inflater, container, false)
        return binding
    }
}
