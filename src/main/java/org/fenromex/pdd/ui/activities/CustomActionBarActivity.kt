package org.fenromex.pdd.ui.activities

import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Base of the older screens that show the app's action bar: its Up arrow closes the screen the
 * same way Back does.
 */
open class CustomActionBarActivity : AppCompatActivity() {

    /** Makes [toolbar] the action bar, with the Up arrow when [withHomeAsUp]. */
    fun setupToolbar(toolbar: Toolbar, withHomeAsUp: Boolean): ActionBar {
        setSupportActionBar(toolbar)
        return supportActionBar!!.apply { setDisplayHomeAsUpEnabled(withHomeAsUp) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
