package app.dialog4

import app.util.Strings
import app.webpage.WebPageFragment

class DialogTextConfig : WebPageFragment() {
    override val screenName: String
        get() {
            return Strings.StringDecoder("", "")
        }

    override val initialUrl: String
        get() {
            return Strings.StringDecoder("", "")
        }
}
