package entry

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The app's entry from a launcher shortcut: brings the app's start screen up, then closes. */
class EntryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(it)
        }
        finish()
    }
}
