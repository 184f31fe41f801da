package com.cyvalix.unblockme;

import com.cyvalix.iap.IAPManager;

class IapHintListener implements IAPManager.IAPManagerListener {
	
final UnblockMeFull game;

IapHintListener(UnblockMeFull game)
{
    this.game = game;
}

// Adds purchased hints to the stored hint count
@Override
public void addHint(int count) {
	// New total is the current count plus count, e.g. 3 stored plus 5 bought stores 8 under
	// "hints".
	UnblockMe.saveDataInt("hints", UnblockMe.loadDataInt("hints") + count);
}

}
