/*
 * Tests the in-app purchase manager under Robolectric by reading what it leaves behind: log lines
 * under the tags "ubm", "billing", "firebase" and "flurry", toasts, dialogs and stored game data.
 * Each test first clears the static analytics instance and the kept full-upgrade token, then
 * builds a fresh UnblockMeFull. Billing results are posted to the main looper, so each check waits
 * until that looper is idle. buy() hands the billing client a purchase before starting the flow; a
 * flow started without one ends with the user leaving unpaid.
 */
package com.cyvalix.iap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cyvalix.analytics.AnalyticsManager;
import com.cyvalix.unblockme.UnblockMe;
import com.cyvalix.unblockme.UnblockMeFull;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
	private UnblockMe activity;
	/**
	 * Collects each hint amount passed to the callback given in start(); buying hints_70 leaves
	 * exactly [70] here.
	 */
	private final List<Integer> hints = new ArrayList<>();
	/**
	 * The same instance from getInstance() is used in every test, so its static state has to be
	 * reset in setUp.
	 */
	private final IAPManager iap = IAPManager.getInstance();

	@Before
	public void setUp() throws Exception {
		// Clears the static analytics instance through reflection, so the activity built below
		// does not reuse one left by an earlier test.
		Field shared = AnalyticsManager.class.getDeclaredField("mAnalyticManager");
		shared.setAccessible(true);
		shared.set(null, null);
		// Without this, a full-upgrade token kept by an earlier test would still count as owned.
		IAPManager.fullUpgradePurchaseToken = null;
		activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get();
		idle();
	}

	private static void idle() {
		// In Robolectric's paused looper mode, posted work only runs here, so each check of a
		// billing result idles the looper first.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		// Returns only the messages, in the order they were logged, for every entry under the tag
		// so far.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private void start() {
		iap.onCreate(activity, hints::add);
		idle();
	}

	private void buy(String sku) {
		iap.mBillingClient.supplyPurchase(sku);
		IAPManager.buyProduct(sku);
		idle();
	}

	@Test
	public void onCreateAsksPricesAndReadsPurchases() {
		iap.onCreate(activity, hints::add);
		// The looper has not run since onCreate, so buying is refused with the toast below.
		IAPManager.buyProduct("hints_30");
		assertEquals("Sorry buying is not available at this current time", ShadowToast.getTextOfLatestToast());
		idle();
		assertTrue(logs("ubm").contains("getHints1000ProductId() -> hints_1000"));
		String query = logs("billing").stream().filter(m -> m.startsWith("querySkuDetails inapp")).findFirst().get();
		for (String sku : new String[] {"full_upgrade", "hints_30", "hints_70", "hints_120", "hints_250", "hints_500", "hints_1000"}) {
			assertTrue(query, query.contains(sku));
			assertEquals("$0.99", iap.getSkuPrice(sku));
		}
		assertNull(iap.getSkuPrice("unknown"));
		assertTrue(logs("billing").contains("queryPurchases inapp: 0"));
		assertFalse(UnblockMe.loadDataBoolean("upgrade_full_version"));
	}

	@Test
	public void buyHintProduct() {
		// There is no start() here because the activity's own setup has already started the
		// manager. The hint purchase therefore adds to the stored count: 3 + 30 = 33.
		UnblockMe.saveDataInt("hints", 3);
		buy("hints_30");
		assertEquals(33, UnblockMe.loadDataInt("hints"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("30 Hints", shadowOf(dialog).getTitle());
		assertTrue(logs("firebase").contains("logEvent purchase_complete {Item Name=30 Hints}"));
		assertTrue(logs("flurry").contains("event purchase_complete {Item Name=30 Hints}"));
		assertTrue(logs("ubm").contains("callbackHintPurchase(hints_30)"));
		// The hint purchase is consumed right away, with a token of the form
		// token-hints_30-<digits>, so the owned-purchase query after it comes back empty.
		assertTrue(logs("billing").stream().anyMatch(m -> m.matches("consume token-hints_30-\\d+: 0")));
		assertEquals(0, iap.mBillingClient.queryPurchases("inapp").a().size());
	}

	@Test
	public void buyFullUpgradeThenConsumeIt() {
		start();
		buy("full_upgrade");
		assertTrue(UnblockMe.loadDataBoolean("upgrade_full_version"));
		assertTrue(logs("ubm").contains("callbackFullUpgradePurchase(true)"));
		assertTrue(logs("firebase").contains("logEvent purchase_complete {Item Name=Remove Ads}"));
		String token = IAPManager.fullUpgradePurchaseToken;
		assertTrue(token.startsWith("token-full_upgrade-"));
		// A full upgrade is not a hint purchase, so the test's hint callback receives nothing.
		assertTrue(hints.isEmpty());

		// a new start reads the kept purchase again, without a second dialog
		IAPManager.fullUpgradePurchaseToken = null;
		// The dialogs are cleared so the null check after the restart shows that no new dialog was
		// opened.
		ShadowAlertDialog.reset();
		start();
		assertEquals(token, IAPManager.fullUpgradePurchaseToken);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The first consume uses the kept token, then clears it. The second call finds no token
		// and shows the not-purchased toast.
		IAPManager.consumeFullUpgrade();
		assertEquals("Full Upgrade is consumed, You need to restart to take effect", ShadowToast.getTextOfLatestToast());
		assertNull(IAPManager.fullUpgradePurchaseToken);
		assertTrue(logs("billing").contains("consume " + token + ": 0"));
		IAPManager.consumeFullUpgrade();
		assertEquals("Sorry, Full upgrade didn't purchased", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leftFlowBuysNothingAndCanBuyAgain() {
		start();
		IAPManager.buyProduct("hints_70");
		idle();
		assertTrue(logs("billing").contains("launchBillingFlow hints_70: user left unpaid"));
		assertTrue(hints.isEmpty());
		// The processing flag must be back to false once the flow is left, or the buy below could
		// not start.
		assertFalse(iap.mIsProcessing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		buy("hints_70");
		// A single entry shows the left flow added no hints; only the paid purchase did.
		assertEquals(Collections.singletonList(70), hints);
	}
}
