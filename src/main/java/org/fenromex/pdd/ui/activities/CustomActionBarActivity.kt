package org.fenromex.pdd.ui.activities

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older screens that show the app's action bar: its Up arrow closes the screen the
 * same way Back does.
 */
open class CustomActionBarActivity : AppCompatActivity() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
