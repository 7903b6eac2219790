/*
 * A web page fragment whose screen name and starting URL both come from Strings.StringDecoder
 * calls rather than plain literals.
 */
package app.dialog4

import app.util.Strings
import app.webpage.WebPageFragment

class DialogTextConfig : WebPageFragment() {
    override fun getScreenName(): String {
            return Strings.StringDecoder("", "")
        }

    override fun getInitialUrl(): String? {
            return Strings.StringDecoder("", "")
        }
}
