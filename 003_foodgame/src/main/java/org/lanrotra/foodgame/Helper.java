/*
 * Routes in-game purchases requested from Lua to one of several carrier billing SDKs, then reports
 * the outcome back to Lua. pay stores the item id, the Lua callback handle and the pay code in
 * static fields, then picks a billing path from the carrier type and the AppActivity flags. Each
 * path's result callback calls PaySuccess or PayFaild, refreshes AppActivity.setBuyInfo under the
 * AppActivity.obj lock, and sends a value to CasgameInterface.order. Those static fields are read
 * only when a result arrives, so a second pay before the first finishes overwrites them. The
 * remaining static methods forward values to Lua on the GL thread.
 */
package org.lanrotra.foodgame;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.cgame.client.CasgameInterface;
import com.cgame.client.CmgameInterface;
import com.evlarel.helper.SDKHelper;
import com.evlarel.helper.TelephoneUtils;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import woshop.app.WoshopManager;

public class Helper {

	public static int SIM_ID; // 当前使用的卡的SIM_ID
	/**
	 * Handle of the Lua function that PaySuccess or PayFaild calls and then releases; each pay
	 * call overwrites it.
	 */
	private static int LuaFunID = 0;

	/**
	 * Item id sent back to Lua on success; it holds "0000" until pay sets it.
	 */
	private static String Itemid = "0000";
	/**
	 * Pay code of the purchase in progress; Tongji, woTongji and CasgamePayHandler look it up in
	 * the amount tables when a result arrives.
	 */
	private static String mPaycode;

	/**
	 * Created when the class loads, so it binds to the Looper of the thread that first touches
	 * Helper; Tongji and woTongji pass it to CasgameInterface.order.
	 */
	private static Handler handler = new Handler();

	/**
	 * Calls the given Lua function synchronously on the caller's thread with the milliseconds
	 * since boot as a string, then releases the handle, so each handle serves one call.
	 */
	public static void getSystemRuntime(int luaFun) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun, ""
				+ SystemClock.elapsedRealtime());
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFun);
	}

	/**
	 * Base values per pay code; Tongji and CasgamePayHandler add 20 or 30 to them. Every table
	 * below uses the same pay-code keys.
	 */
	private static Map<String, Integer> money = new HashMap<String, Integer>() {
		{
			put("1", 2001);
			put("12", 1);
			put("13", 600);
			put("14", 1001);
			put("15", 2000);
			put("17", 201);
			put("18", 601);
			put("19", 1000);
			put("20", 601);
			put("21", 203);
			put("22", 204);
			put("23", 200);
			put("24", 202);
		}
	};

	/**
	 * Returns null for a pay code that is not in jidipaycode.
	 */
	public static String jicode(String payCode) {
		return jidipaycode.get(payCode);
	}

	/**
	 * Looks up money by the decimal string of i, e.g. 13 gives "13" and 600; a number not in the
	 * table makes the Integer unboxing throw NullPointerException.
	 */
	public static int jifunmoney(int i) {
		return money.get(String.valueOf(i));
	}

	/**
	 * Sends money[mPaycode] plus the offset under the AppActivity.obj lock, e.g. pay code "13"
	 * with 20 gives 620; mPaycode must already be set by pay.
	 */
	public static void Tongji(int tongji) {
		synchronized (AppActivity.obj) {
			CasgameInterface.order(AppActivity.app, money.get(mPaycode)
					+ tongji, handler, null);
		}

	}

	/**
	 * Same as Tongji but reads womoney; only the Unipay result listener calls it.
	 */
	public static void woTongji(int tongji) {
		synchronized (AppActivity.obj) {
			CasgameInterface.order(AppActivity.app, womoney.get(mPaycode)
					+ tongji, handler, null);
		}
	}

	/**
	 * Pay codes passed to GameInterface.doBilling on the type 1 path; this table differs from
	 * wopaycode only at key "20".
	 */
	private static Map<String, String> jidipaycode = new HashMap<String, String>() {
		{
			put("1", "005");
			put("12", "001");
			put("13", "002");
			put("14", "003");
			put("15", "004");
			put("17", "007");
			put("18", "008");
			put("19", "006");
			put("20", "009");
			put("21", "009");
			put("22", "011");
			put("23", "010");
			put("24", "012");
		}
	};
	/**
	 * Holds the same value as money for every key.
	 */
	private static Map<String, Integer> womoney = new HashMap<String, Integer>() {
		{
			put("1", 2001);
			put("12", 1);
			put("13", 600);
			put("14", 1001);
			put("15", 2000);
			put("17", 201);
			put("18", 601);
			put("19", 1000);
			put("20", 601);
			put("21", 203);
			put("22", 204);
			put("23", 200);
			put("24", 202);
		}
	};

	/**
	 * Pay codes passed to Utils.pay on the type 2 path.
	 */
	private static Map<String, String> wopaycode = new HashMap<String, String>() {
		{
			put("1", "005");
			put("12", "001");
			put("13", "002");
			put("14", "003");
			put("15", "004");
			put("17", "007");
			put("18", "008");
			put("19", "006");
			put("20", "007");
			put("21", "009");
			put("22", "011");
			put("23", "010");
			put("24", "012");
		}
	};

	/**
	 * Base values for the type 3 path; several keys differ from money, e.g. "14" maps to 1000 here
	 * and to 1001 in money.
	 */
	static Map<String, Integer> egamemoney = new HashMap<String, Integer>() {
		{
			put("1", 2001);
			put("12", 1);
			put("13", 600);
			put("14", 1000);
			put("15", 2000);
			put("17", 200);
			put("18", 601);
			put("19", 1001);
			put("20", 601);
			put("21", 201);
			put("22", 203);
			put("23", 202);
			put("24", 204);
		}
	};

	/**
	 * Result listener for the type 2 path. resultCode 1 counts as success, and every other code,
	 * including 2 and 3, takes the same failure steps: PayFaild, a toast, woTongji(30) and
	 * setBuyInfo.
	 */
	private static Utils.UnipayPayResultListener UnipayPay = new Utils.UnipayPayResultListener() {
		@Override
		public void PayResult(String paycode, int resultCode, int cmCode,
				String result) {
			Log.e("liny", "UnipayPayResultListener paycode=" + paycode
					+ " flag=" + resultCode + " flag2=" + cmCode + " error="
					+ result);
			switch (resultCode) {
			case 1: // 成功
				Helper.PaySuccess();
				Toast.makeText(AppActivity.app, "获取成功", Toast.LENGTH_SHORT)
						.show();
				woTongji(20);
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();
				}
				break;

			case 2: // 失败
				Helper.PayFaild();
				Toast.makeText(AppActivity.app, "获取失败", Toast.LENGTH_SHORT)
						.show();
				woTongji(30);
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();
				}
				break;

			case 3:
				Helper.PayFaild();
				Toast.makeText(AppActivity.app, "获取失败", Toast.LENGTH_SHORT)
						.show();
				woTongji(30);
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();
				}
				break;

			default:
				Helper.PayFaild();
				Toast.makeText(AppActivity.app, "获取失败", Toast.LENGTH_SHORT)
						.show();
				woTongji(30);
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();
				}
				break;
			}
		}
	};
	/**
	 * Amounts passed to CasgameInterface.orderView on the fallback path; the values match money.
	 */
	private static Map<String, Integer> prices = new HashMap<String, Integer>(){
		{
			put("1", 2001);
			put("12", 1);
			put("13", 600);
			put("14", 1001);
			put("15", 2000);
			put("17", 201);
			put("18", 601);
			put("19", 1000);
			put("20", 601);
			put("21", 203);
			put("22", 204);
			put("23", 200);
			put("24", 202);
		}
	};
	/**
	 * Item names shown by orderView on the fallback path, keyed by the same pay codes.
	 */
	private static Map<String, String> goodNames = new HashMap<String, String>(){
		{
			put("1", "永久双倍金币");
			put("12", "首充大礼包");
			put("13", "缤纷大礼包");
			put("14", "豪华大礼包");
			put("15", "至尊大礼包");
			put("17", "2000金币");
			put("18", "7000金币");
			put("19", "一键10级");
			put("20", "7000金币");
			put("21", "补充辣椒弹");
			put("22", "补充护盾");
			put("23", "补充暴风雪");
			put("24", "补充彩虹");
		}
	};

	/**
	 * Receives fallback-path results on the main Looper, so its toasts run on the UI thread.
	 * PAY_SUCCESS and PAY_SUCCESS_BY_CHANNEL take the same success steps, and other message codes
	 * only reach the base Handler.
	 */
	private static class CasgamePayHandler extends android.os.Handler {
		public CasgamePayHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case com.cgame.gimParse.GIMConst.PAY_SUCCESS:
				Helper.PaySuccess();
				Toast.makeText(AppActivity.app, "获取成功", Toast.LENGTH_SHORT)
						.show();
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();

					// Unlike Tongji, this passes null for the handler. It reads money[mPaycode],
					// so mPaycode must still hold this purchase's code.
					CasgameInterface.order(AppActivity.app,
							money.get(mPaycode) + 20, null, null);

				}
				break;
			case com.cgame.gimParse.GIMConst.PAY_FAIL:
				Helper.PayFaild();
				Toast.makeText(AppActivity.app, "获取失败", Toast.LENGTH_SHORT)
						.show();
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();

					CasgameInterface.order(AppActivity.app,
							money.get(mPaycode) + 30, null, null);
				}
				break;
			case com.cgame.gimParse.GIMConst.PAY_SUCCESS_BY_CHANNEL:
				Helper.PaySuccess();
				Toast.makeText(AppActivity.app, "获取成功", Toast.LENGTH_SHORT)
						.show();
				synchronized (AppActivity.obj) {
					AppActivity.setBuyInfo();

					CasgameInterface.order(AppActivity.app,
							money.get(mPaycode) + 20, null, null);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	public static ProgressDialog loadingDialog = null;

	/**
	 * context is used only for logging, setIsFilterSMS and doBilling; the other SDK calls use
	 * AppActivity.app.
	 */
	public static void pay(final Context context, final String paycode,
			final int luaFun) {
		Log.e("liny", "Helper::paycontext=" + context);
		Log.e("liny", "Helper::pay id=" + paycode + " luaFunc=" + luaFun);
		// These three fields must be set before any billing call, because every result callback
		// reads them later.
		Itemid = paycode;
		LuaFunID = luaFun;

		mPaycode = paycode;
		Log.i("apple", "apple-" + paycode);
		// Pay code "12" reports success straight away without calling any billing SDK.
		if (paycode.equals("12")) {
			Helper.PaySuccess();
			Log.e("liny", "Helper::pay id.equals");
			Log.i("apple", "apple-1分钱礼包");
		} else {
			// Both the type 1 and type 2 branches below set isJiDiHeiBai to 1, so after either
			// runs once, later purchases take the else arms here and in those branches.
			if (AppActivity.isJiDiHeiBai == 0) {
				CasgameInterface.setIsFilterSMS(context, true);
			} else {
				CasgameInterface.setIsFilterSMS(context, false);
			}
			// 1: China Mobile, 2: China Unicom, 3: China Telecom
			int type = TelephoneUtils.getProvidersType(AppActivity.app);
			// Type 1 uses doBilling only when AppActivity.isJiDi is 1; otherwise it falls through
			// to the fallback orderView path.
			if (type == 1 && AppActivity.isJiDi == 1) {
				Log.e("liny", "JIDI");
				// Skips initCmgame when the release string starts with "5", e.g. "5.1"; "10"
				// starts with "1" and still runs it. Any Error thrown by initCmgame is swallowed.
				if (!"5".equals(Build.VERSION.RELEASE.substring(0, 1))) {
					try {
						if (AppActivity.isJiDiHeiBai == 0) {
							CmgameInterface.initCmgame(AppActivity.app, false);
						} else {
							CmgameInterface.initCmgame(AppActivity.app, true);
						}
					} catch (Error e) {
					}
				}
				AppActivity.isJiDiHeiBai = 1;
				GameInterface.doBilling(context, true, true,
						jidipaycode.get(paycode), null, new GameInterface.IPayCallback() {

							@Override
							public void onResult(int resultCode,
									String billingIndex, Object arg2) {
								// 1 is success; 2 and any other code take the same failure steps.
								switch (resultCode) {
								case 1:
									Helper.PaySuccess();
									Toast.makeText(AppActivity.app, "获取成功",
											Toast.LENGTH_SHORT).show();
									Tongji(20);
									synchronized (AppActivity.obj) {
										AppActivity.setBuyInfo();
									}
									break;
								case 2:
									Helper.PayFaild();
									Toast.makeText(AppActivity.app, "获取失败",
											Toast.LENGTH_SHORT).show();
									Tongji(30);
									synchronized (AppActivity.obj) {
										AppActivity.setBuyInfo();
									}
									break;
								default:
									Helper.PayFaild();
									Toast.makeText(AppActivity.app, "获取失败",
											Toast.LENGTH_SHORT).show();
									Tongji(30);
									synchronized (AppActivity.obj) {
										AppActivity.setBuyInfo();
									}
									break;
								}
							}

						});
			} else if (type == 2
					&& AppActivity.isJiDi == 1) {
				Log.e("liny", "TelephoneUtils.TYPE_CU");
				// Errors from WoshopManager are swallowed, so the purchase still proceeds.
				try {
					if (AppActivity.isJiDiHeiBai == 0) {
						WoshopManager.getInstance().isShowUI(false);// 否则可以没有界面，如果想要界面，可设置true
					} else {
						WoshopManager.getInstance().isShowUI(true);
					}
				} catch (Error e) {
				}
				AppActivity.isJiDiHeiBai = 1;
				// Utils.pay runs on the UI thread, and its result arrives at UnipayPay, which
				// reads mPaycode.
				AppActivity.app.runOnUiThread(new Runnable() {
					public void run() {
						Utils.getInstances().pay(AppActivity.app,
								wopaycode.get(paycode), UnipayPay);
					}
				});
			} else if (type == 3) {
				// Type 3 is chosen whatever isJiDi holds. The Handler below is created inside run
				// on the UI thread, so it binds to the main Looper.
				AppActivity.app.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SDKHelper.pay(paycode, new Handler() {
							public void handleMessage(Message msg) {
								// Here 0 means success and 1 failure. Amounts come from egamemoney
								// by the captured paycode rather than mPaycode, e.g. "14" with 20
								// gives 1020.
								switch (msg.what) {
								case 1:
									Helper.PayFaild();
									Toast.makeText(AppActivity.app, "获取失败",
											Toast.LENGTH_SHORT).show();
									synchronized (AppActivity.obj) {
										AppActivity.setBuyInfo();

										CasgameInterface.order(
												AppActivity.app,
												egamemoney.get(paycode) + 30,
												null, null);

									}
									break;
								case 0:
									Helper.PaySuccess();
									Toast.makeText(AppActivity.app, "获取成功",
											Toast.LENGTH_SHORT).show();
									synchronized (AppActivity.obj) {
										AppActivity.setBuyInfo();

										CasgameInterface.order(
												AppActivity.app,
												egamemoney.get(paycode) + 20,
												null, null);
									}

									break;
								default:
									break;
								}
								super.handleMessage(msg);
							}
						});
					}
				});
			} else {
				try {

					String gameNameOfMM = "美食特工队1";
					String gameNameOfWO = "美食特工队";
					String gameNameOfAG = "美食特工队";

					String companyNameOfMM = "Example Company A";
					String companyNameOfWO = "Example Company B";
					String companyNameOfAG = "Example Company C";
					String phoneNums = "4000000000";
					Log.e("liny", "Helper::pay try2");

					// Reached for type 1 or 2 when isJiDi is not 1, or for any other type. The
					// name arguments pick the first set for type 1, the third for type 3 and the
					// second otherwise.
					CasgameInterface.orderView(AppActivity.app,
							goodNames.get(paycode),
							prices.get(paycode),
							type == 1 ? gameNameOfMM
									: type == 3 ? gameNameOfAG
											: gameNameOfWO,
							type == 1 ? companyNameOfMM
									: type == 3 ? companyNameOfAG
											: companyNameOfWO, phoneNums,
							new CasgamePayHandler(Looper.getMainLooper()), 1, 1, 1, 0, 3, 1);

				} catch (Exception e) {
					// Any Exception from orderView shows a failure toast but does not call
					// PayFaild, so the Lua callback is neither called nor released.
					Log.e("liny", "Helper::pay catch");
					Toast.makeText(AppActivity.app, "获取失败", Toast.LENGTH_SHORT)
							.show();
					Log.i("apple", "apple9");
				}
			}
		}
	}

	/**
	 * Queues the Lua call on the GL thread, passing Itemid as read when the runnable runs. It then
	 * releases LuaFunID, so the handle serves one result.
	 */
	public static void PaySuccess() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {

				Cocos2dxLuaJavaBridge
						.callLuaFunctionWithString(LuaFunID, "" + Itemid);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunID);

			}
		});
	}

	/**
	 * Same as PaySuccess but sends "0" in place of Itemid.
	 */
	public static void PayFaild() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaFunID, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaFunID);
			}
		});
	}

	/**
	 * Calls the global Lua function getItems on the GL thread; no handle is released because none
	 * is held.
	 */
	public static void getItems(final String items) {
		Log.e("getItems", items);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"getItems", items);
			}
		});
	}

	public static void setShowActivity(final String canShow) {
		Log.e("setShowActivity", canShow);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowActivity", canShow);
			}
		});
	}

	/**
	 * The overload pairs below follow one pattern. The two-argument form answers a one-shot Lua
	 * callback and releases it, and the one-argument form calls the global Lua function of the
	 * same name and releases nothing.
	 */
	public static void setShowMoney(final int luaFunc, final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, ""
						+ Show);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}

	public static void setShowMoney(final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowMoney", "" + Show);
			}
		});
	}

	public static void setDrop(final int luaFunc, final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, ""
						+ Show);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}

	public static void setDrop(final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setDrop", "" + Show);
			}
		});
	}

	// showBuy
	public static void setShowBuyImg(final int luaFunc, final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, ""
						+ Show);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}
		});
	}

	public static void setShowBuyImg(final int Show) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						"setShowBuyImg", "" + Show);
			}
		});
	}

}
