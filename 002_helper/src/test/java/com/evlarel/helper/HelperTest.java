/*
 * Robolectric tests for the helper module running under CmgameApplication: the cell-location
 * check, persistence of the buy flag, SDK start-up that depends on the carrier, and the carrier
 * number taken from the SIM operator.
 */
package com.evlarel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.unicom.dcLoader.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import woshop.app.WoshopManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CmgameApplication.class)
public class HelperTest {
	private Activity activity;
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		phone = shadowOf(activity.getSystemService(TelephonyManager.class));
	}

	private static GsmCellLocation cell(int lac) {
		GsmCellLocation cell = new GsmCellLocation();
		// The cell id is fixed at 1; only the location area code changes between cases.
		cell.setLacAndCid(lac, 1);
		return cell;
	}

	@Test
	public void lacIsCheckedAgainstTheTable() {
		// With no cell location the result is -1; LAC 9430 gives 1 and LAC 9431 gives 0.
		assertEquals(-1, CheckLacTool.isGoodLac(activity));
		phone.setCellLocation(cell(9430));
		assertEquals(1, CheckLacTool.isGoodLac(activity));
		phone.setCellLocation(cell(9431));
		assertEquals(0, CheckLacTool.isGoodLac(activity));
		phone.setCellLocation(cell(9430));
		// The same LAC gives 0 once the network operator is 46001 or 46003.
		phone.setNetworkOperator("46001");
		assertEquals(0, CheckLacTool.isGoodLac(activity));
		phone.setNetworkOperator("46003");
		assertEquals(0, CheckLacTool.isGoodLac(activity));
	}

	@Test
	public void buyStateIsReadBackOnALaterStart() throws Exception {
		Ed_Shared.setGouMai(activity, 1);
		assertEquals(1, activity.getSharedPreferences("bwjy_config", 0).getInt("isGouMai", 0));
		// Clears the init guard so that Ed_Shared.init runs again, as on a new start.
		ReflectionHelpers.setStaticField(Ed_Shared.class, "isInited", false);
		SDKHelper.isGouMai = 0;
		Ed_Shared.init(activity, 0);
		// The flag is filled asynchronously, so the test polls for up to about two seconds.
		for (int i = 0; i < 100 && SDKHelper.isGouMai == 0; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, SDKHelper.isGouMai);
	}

	@Test
	public void onlyUnicomStartsTheUnicomSdks() {
		CmgameApplication app = (CmgameApplication) RuntimeEnvironment.getApplication();
		assertFalse(CmgameApplication.cuInit);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		// Calling onCreate again with a 46001 SIM starts both SDKs, with the application as their
		// context.
		app.onCreate();
		assertTrue(CmgameApplication.cuInit);
		assertSame(app, Utils.getInstances().context);
		assertSame(app, WoshopManager.getInstance().context);
	}

	@Test
	public void providerTypeComesFromTheSimOperator() {
		// An empty code and a foreign code both map to 0.
		String[] operators = {"", "46000", "46001", "46003", "31026"};
		int[] types = {0, 1, 2, 3, 0};
		for (int i = 0; i < operators.length; i++) {
			phone.setSimOperator(operators[i]);
			assertEquals(operators[i], types[i], TelephoneUtils.getProvidersType(activity));
		}
	}
}
