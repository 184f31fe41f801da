/*
 * Checks that AnalyticsManager forwards events, parameters, payments, screen names and user
 * properties to two backends, read back from Robolectric's captured log lines under the tags
 * "firebase" and "flurry". It also pins the rule that creation succeeds at most once and that
 * calls made without a manager are dropped.
 */
package com.cyvalix.analytics;

import static org.junit.Assert.*;

import com.cyvalix.unblockme.UnblockMe;
import com.cyvalix.unblockme.UnblockMeFull;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
	private UnblockMe activity;

	/** The manager is made once per process: each test starts without it. */
	private static void forget() throws Exception {
		// Reflection clears the private static singleton so that the next create builds a new
		// manager; the field name must match the one in AnalyticsManager.
		Field shared = AnalyticsManager.class.getDeclaredField("mAnalyticManager");
		shared.setAccessible(true);
		shared.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		forget();
		activity = Robolectric.buildActivity(UnblockMeFull.class).setup().get(); // creates the manager
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void logEventReachesBothBackends() {
		AnalyticsManager.shareLogEvent("Level Up");
		// Spaces in event names become underscores in both backends ("Level Up" gives Level_Up),
		// and the flurry side also logs that its session started.
		assertTrue(logs("firebase").contains("logEvent Level_Up {}"));
		assertTrue(logs("flurry").contains("event Level_Up"));
		assertTrue(logs("flurry").contains("session started"));
	}

	@Test
	public void logEventWithParamsGivesStrings() {
		AnalyticsManager.shareLogEventWithParams("Puzzle Solved", "{\"level\":3,\"mode\":\"relax\"}");
		// Numeric JSON values arrive as strings: level 3 logs as level=3, and jsonStringToBundle
		// returns "3", not an integer.
		assertTrue(logs("firebase").contains("logEvent Puzzle_Solved {level=3, mode=relax}"));
		assertTrue(logs("flurry").contains("event Puzzle_Solved {level=3, mode=relax}"));
		assertEquals("3", AnalyticsManager.jsonStringToBundle("{\"level\":3}").get("level"));
		// Malformed JSON gives null instead of throwing.
		assertNull(AnalyticsManager.jsonStringToBundle("{level"));
	}

	@Test
	public void unreadableParamsStillLogTheEvent() {
		AnalyticsManager.shareLogEventWithParams("puzzle_failed", "{moves: broken");
		// The event is still logged when its parameters can't be parsed: the firebase side
		// receives a null bundle, and the flurry side an empty map.
		assertTrue(logs("firebase").contains("logEvent puzzle_failed null"));
		assertTrue(logs("flurry").contains("event puzzle_failed {}"));
	}

	@Test
	public void paymentScreenAndUserProperty() {
		AnalyticsManager.shareLogPayment("hints_30", 2, 0.99);
		AnalyticsManager.shareSetScreenName("Main Menu");
		AnalyticsManager.shareSetUserProperty("best score", "12");
		List<String> firebase = logs("firebase"), flurry = logs("flurry");
		// A payment becomes a firebase event carrying item_id, price and quantity, and a single
		// payment line on the flurry side.
		assertTrue(firebase.contains("logEvent Payment {item_id=hints_30, price=0.99, quantity=2}"));
		assertTrue(flurry.contains("payment Purchased hints_30 x2 0.99 {}"));
		assertTrue(firebase.contains("setCurrentScreen Main_Menu UnblockMeFull"));
		// Screen names get underscores, and the flurry side records them as a "<name>_Viewed"
		// event.
		assertTrue(flurry.contains("event Main_Menu_Viewed"));
		assertTrue(firebase.contains("setUserProperty best_score=12"));
		assertTrue(flurry.contains("userProperty best_score=12"));
		// A user property's name gets underscores too, and the flurry side logs it both as a
		// property and as a userProperty event.
		assertTrue(flurry.contains("event userProperty {best_score=12}"));
	}

	@Test
	public void createOnlyOnceAndCallsBeforeAreDropped() throws Exception {
		forget();
		ShadowLog.clear();
		AnalyticsManager.shareLogEvent("Early");
		// With no manager, the call is dropped without any log line.
		assertTrue(logs("firebase").isEmpty());
		AnalyticsManager first = AnalyticsManager.create(activity, Collections.emptyMap());
		assertNotNull(first);
		// An empty key map still creates the manager; only the flurry session is skipped.
		assertTrue(logs("flurry").contains("session not started: no key"));
		// A second create returns null and leaves the first instance in place.
		assertNull(AnalyticsManager.create(activity, Collections.emptyMap()));
		assertSame(first, AnalyticsManager.getInstance());
	}

	@Test
	public void failedCreateStaysAndDropsCalls() throws Exception {
		forget();
		ShadowLog.clear();
		assertNull(AnalyticsManager.create(null, null));
		// After a create that failed on null arguments, later creates also return null, so every
		// call keeps being dropped.
		assertNull(AnalyticsManager.create(activity, Collections.emptyMap()));
		AnalyticsManager.shareLogEvent("Level Up");
		assertTrue(logs("firebase").isEmpty());
	}
}
