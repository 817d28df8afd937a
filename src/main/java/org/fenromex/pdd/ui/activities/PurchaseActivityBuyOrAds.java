package org.fenromex.pdd.ui.activities;

import android.support.v4.app.Fragment;

import app.core.afr;
import app.core.DialogFragmentAdsOrBuy;
import app.core.PurchaseUtils;

public abstract class PurchaseActivityBuyOrAds extends PurchaseActivityCommon {

	
	@Override
	protected void onPostResume() {
		super.onPostResume();

		// The ads-or-buy dialog is closed only once per flagged resume, and only when the full
		// version is now owned.
		if( checkPurchaseOnResume ){
			if( PurchaseUtils.isFullVersion(this.getApplicationContext()) ){
				Fragment diaf = getSupportFragmentManager().findFragmentByTag("DialogFragmentAdsOrBuy");
				if( diaf != null && diaf instanceof DialogFragmentAdsOrBuy) {
                    try {
                        ((DialogFragmentAdsOrBuy) diaf).closeDialog();
                    }catch (IllegalStateException e){
                        afr.a(e);
                    }
				}
			}
			checkPurchaseOnResume = false;
		}
	}

}
