/*
 * Abstract base for dashboard screens, built on the app's shared activity base class, with two
 * hooks that subclasses must implement. On create it either hides the action bar title, when the
 * subclass asks, or finds this activity's position in the dashboard class list. It then optionally
 * shows a banner ad and always prepares ads. The options menu adds a share action. Item selection
 * goes to sharing first, then to ActivityLookup, then to the base class.
 */
package com.mivorio.dev691939.app774042;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {
	//zero-based
	int classIndex = -1;
	
	private ImageView previewImage;
	
	protected abstract boolean shouldHideActionBar();
	
	protected abstract boolean shouldShowAd();
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowTitleEnabled(false);
			}
		} else {
			if (classIndex == -1) {
				String[] classNames = getDashboardClassNames();
				String currentClassName = getClass().getName();
				String classNamePrefix = getPackageName() + ".";
				classIndex = -1;
				// Each entry is a simple name made absolute with the package. For example, package
				// "a.b", class "a.b.Foo" and names ["Bar","Foo"] give index 1.
				for(int i = 0; i < classNames.length; i++) {
					if (currentClassName.equals(classNamePrefix + classNames[i])) {
						classIndex = i;
						break;
					}
				}
			}
		}
		
		if (shouldShowAd()) {
			AdHelper.showBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
		}

		// Runs whether or not a banner was requested.
		AdHelper.prepare();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater menuInflater = getMenuInflater();
	    if (menuInflater != null) {
	    	menuInflater.inflate(R.menu.dashboard_options_menu, menu);
	    }
	    
	    // Added in code after inflation, so it sits beside the inflated items and always shows as
	    // an action icon.
	    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
	    if (shareItem != null) {
	    	shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    	shareItem.setIcon(R.drawable.ic_share_black_24dp);
	    }
	    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		// Drops the image, the background and the field so the view no longer holds drawables
		// after destruction.
		if (previewImage != null) {
			previewImage.setImageDrawable(null);
			previewImage.setBackgroundDrawable(null);
			previewImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
    	
    	switch (item.getItemId()) {
    	case R.id.share:
    		Intent intent = ShareHelper.createShareIntent(this);
    		startActivity(intent);
    		handled = true;
    		break;
    	}
    	
    	// The `||` short-circuit means each later handler is asked only if nothing earlier
    	// consumed the item.
    	handled = handled || ActivityLookup.handleMenuItem(this, item);

    	handled = handled || super.onOptionsItemSelected(item);
	    
	    return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
