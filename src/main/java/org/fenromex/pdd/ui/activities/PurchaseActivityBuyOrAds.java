/*
 * When the inherited checkPurchaseOnResume flag is set and the full version is owned, a showing
 * DialogFragmentAdsOrBuy is closed after resume.
 */
package org.fenromex.pdd.ui.activities;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.DialogFragmentAdsOrBuy;
import app.core.PurchaseUtils;

public abstract class PurchaseActivityBuyOrAds extends PurchaseActivityCommon {

	
	@Override
	protected void onPostResume() {
		super.onPostResume();

		if( checkPurchaseOnResume ){
			if( PurchaseUtils.isFullVersion(this.getApplicationContext()) ){
				Fragment diaf = getSupportFragmentManager().findFragmentByTag("DialogFragmentAdsOrBuy");
				if( diaf != null && diaf instanceof DialogFragmentAdsOrBuy) {
                    try {
                        ((DialogFragmentAdsOrBuy) diaf).closeDialog();
                    }catch (IllegalStateException e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
				}
			}
			// Clearing the flag limits the check to once per time it is set; closing failures are
			// reported to Crashlytics instead of crashing.
			checkPurchaseOnResume = false;
		}
	}

}
