package app.dialog4

import app.util.DecryptString

/** A main-screen tab page on the plain fragment layout (Factory.createFragment). */
class FeatureTabFragment : BindingFragmentBase() {
    override fun getScreenName(): String = DecryptString.decrypt("", "")

    override fun setupViews() {}
}
