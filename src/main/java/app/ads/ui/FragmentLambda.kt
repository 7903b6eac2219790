/*
 * Function object that returns the same fragment it was built with.
 */
package app.ads.ui

import androidx.fragment.app.Fragment

class FragmentLambda(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
