/*
 * Shows one HTML page on its own screen: onCreate builds an HtmlPageFragment from the intent's
 * "httppages" extra and puts it in the detail container, and back presses reach the page first,
 * closing the screen only if the page does not consume them.
 */
package org.fenromex.pdd.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.core.HtmlPageFragment;

import org.fenromex.pdd.lite.R;
import org.fenromex.pdd.ui.activities.FormWithPdd;

public class ShowHttpPagesForm extends FormWithPdd{

	@Override
	public void trackForm() {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.e_pdd_list_form);
		
		Toolbar toolbar = findViewById(R.id.mainToolbar);
        setupToolbar(toolbar, true);

		// Clears the static state shared across page fragments before a new one is made.
		HtmlPageFragment.savedState = null;
		pageFragment = new HtmlPageFragment();
		
		Bundle arguments = new Bundle();
		arguments.putString("httppages", getIntent().getStringExtra("httppages"));
		
		pageFragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
                .replace(R.id.item_detail_container, pageFragment)
                .commit();
	}
	
	@Override
	public void onBackPressed() {
		if(!handleBackInPage())
			super.onBackPressed();
	}
	
}
