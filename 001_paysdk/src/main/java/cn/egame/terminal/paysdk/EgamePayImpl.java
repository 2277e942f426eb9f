/*
 * Runs an in-app payment flow. init reads manifest metadata, the channel id, the fee table and SIM
 * identifiers into static fields, and on a rejected setup keeps an error code for later. On
 * success it starts background tasks and sends an announcement broadcast. pay checks the request
 * map against that state, then either opens EgamePayActivity through startPay or runs a network
 * payment thread behind a progress dialog; most refusals reach the caller through the stored
 * EgamePayListener. init must run before pay, and downloadPlugin keeps a fetched jar only when its
 * MD5 matches.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.codec.Base64;
import cn.egame.terminal.paysdk.codec.MD5;
import cn.play.dserv.CheckTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EgamePayImpl implements EgamePayInterface
{
	/**
	 * Chosen on every pay from the channel type, unless egameNumber is non-empty, in which case
	 * that number is used.
	 */
	protected static String SMS_NUMBER = "";
	/**
	 * Sent as the "fromSdk" extra of every broadcast; pay reassigns it per channel type, so
	 * broadcasts sent after a pay carry the value that pay chose.
	 */
	public static String SENT = "com.egame.smspayforegame.sent";
	/**
	 * Filled only by init, and only when the EGAME_NUMBER metadata equals the one accepted value;
	 * any other value leaves it empty.
	 */
	private static String egameNumber = "";
	/**
	 * The default true holds only until init finds a metadata bundle, which overwrites it with
	 * that bundle's value or false.
	 */
	public static boolean isIntercept = true;
	/**
	 * When true, pay refuses with -200 before any other check except the null-map check.
	 */
	public static boolean isXmlChange = false;
	public static String userId = "";

	/**
	 * Created in sdkOnCreate; until then key and result callbacks do nothing.
	 */
	private PayUtils activityHandler;
	/**
	 * Set at the very start of init, even when init then fails, so pay can tell "never
	 * initialised" (-200) from "failed" (initErrorCode).
	 */
	private boolean initialized = false;
	/**
	 * Set only at the end of a successful init.
	 */
	private boolean initDone = false;
	private int initErrorCode = 0;
	public static ChannelType channelType;
	public static SdkType sdkType;
	public static FeeInfo feeInfo;
	/**
	 * Time in milliseconds of the last pay call that passed the throttle.
	 */
	private long lastPayTime = 0L;
	/**
	 * Reset from chinaTelecomFlag on each pay, and cleared when a price has no matching fee point.
	 */
	private boolean smsAllowed = true;//本次支付是否允许短代计费
	/**
	 * Decided in init from the IMSI type and SDK type; false means SMS billing is not offered.
	 */
	private boolean chinaTelecomFlag = true;

	/**
	 * The token argument is not used.
	 */
	public EgamePayImpl(String payToken)
	{

	}

	public void init(Context context)
	{
		// Set before the null check, so a null context leaves initDone false and pay reports -100.
		initialized = true;
		if (context == null) {
			initErrorCode = -100;
			return;
		}

		try {
			// Any failure here is swallowed, so Logger.debug and isIntercept keep their current
			// values.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);//这是获取application中metaData节点
			if (ai != null) {
				Bundle bundle = ai.metaData;
				if (bundle != null) {
					Logger.debug = bundle.getBoolean("EGAME_SDK_DEBUG",false);
					isIntercept = bundle.getBoolean("EGAME_INTERCEPT",false);
				}
			}
		} catch (Exception e) {
			
		}
		
		//取渠道号
		String channelStr = PayUtils.getChannel(context);
		// The channel type is derived from the raw string before it is parsed, so it is set even
		// when parsing fails.
		channelType = ChannelType.fromChannelId(channelStr);
		try {
			// A non-numeric channel such as "abc" stops init with -203.
			channelId = Integer.parseInt(channelStr);
		} catch (Exception e) {
			Logger.log("EgamePayImpl initSDK error,reason:channelId not int");
			initErrorCode = -203;
			return;
		}
		
		// For SDK version 106 the channel must have exactly eight digits: 12345678 passes, 1234567
		// fails with -203.
		if(PayConstants.getSdkVersion(context) == 106){
			if (channelId < 10000000|| channelId > 99999999) {
				Logger.log("EgamePayImpl initSDK error,reason:channelId length is not 8");
				initErrorCode = -203;
				return;
			}
		}
		
		//获取平台类型
		sdkType = SdkType.fromContext(context);
		
		//初始化feeInfo
		feeInfo = PayUtils.loadFeeInfo(context);
		if(feeInfo == null){
			Logger.log("EgamePayImpl initSDK error,reason:feeInfo is null");
			initErrorCode = -101;
			return;
		}

		// Read again at the start of each pay, so a uid stored after init is still picked up.
		userId = context.getSharedPreferences("cn_egame_openapi_opt", 0).getString("uid", "");

		// 保存app_key
		SharedPreferences.Editor editor = context.getSharedPreferences("cn_egame_sdk_log", 0).edit();
		editor.putString("app_key", feeInfo.appKey);
		editor.commit();

		// 保存game_id
		editor = context.getSharedPreferences("cn_egame_sdk_log", 0).edit();
		editor.putString("game_id", String.valueOf(feeInfo.gameId));
		editor.commit();

		//保存渠道信息
		if (channelId == 0) {
			PayUtils.saveChannel(context, "");
		} else {
			PayUtils.saveChannel(context, channelStr);
		}
		
		//获取游戏类型
		gameType = GameType.fromValue(feeInfo.gameTypeValue);
		
		//=======检查
		Logger.log("EgamePayImpl ChannelType = " + channelType.name());
		//增加packageName检查
		if (!feeInfo.checkPackageName(EgamePay.getPackageName(), channelType != ChannelType.EGAME)) {
			Logger.log("EgamePayImpl initSDK error,reason:package error");
			initErrorCode = -103;
			return;
		}
		
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null subscriber id into the string "null", so later string
		// use and fromImsi never see null.
		imsi = tel.getSubscriberId() + ""; 	//imsi变量
		Logger.log("imsi=" + imsi);
		simOperator = tel.getSimOperator() + "";
		networkOperator = tel.getNetworkOperator() + "";

		tel.getSimSerialNumber();

		// NOT_DEFINE lets only the two other-pay SDK types continue, with SMS off; CHINA_TELECOM
		// turns SMS on; any other type fails EGAME_SDK with -104, turns SMS off for
		// EGAME_OTHER_PAY_SDK and on for the rest.
		imsiType = ImsiType.fromImsi(imsi, simOperator, networkOperator);
		//判断imsi
		if(imsiType == ImsiType.NOT_DEFINE){
			if(sdkType == SdkType.APAY_OTHER_PAY_SDK || sdkType == SdkType.EGAME_OTHER_PAY_SDK){
				chinaTelecomFlag = false;
			}else{
				Logger.log("EgamePayImpl initSDK error,reason:imsi not define");
				initErrorCode = -104;
				return;
			}
		}else if(imsiType == ImsiType.CHINA_TELECOM){
			chinaTelecomFlag = true;
		}else {
			if(sdkType == SdkType.EGAME_SDK){
				Logger.log("EgamePayImpl initSDK error,reason:imsi not define");
				initErrorCode = -104;
				return;
			}else if(sdkType == SdkType.EGAME_OTHER_PAY_SDK){
				chinaTelecomFlag = false;
			}else {
				chinaTelecomFlag = true;
			}
		}
		
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);//这是获取application中metaData节点
			if (ai != null) {
				Bundle bundle = ai.metaData;
				if (bundle != null) {
					int eGameNum = bundle.getInt("EGAME_NUMBER", 0);
					// Only this single value is accepted; any other value leaves the SMS number to
					// the channel-type choice in pay.
					if(eGameNum != 0 && eGameNum == 11807317){
						egameNumber = String.valueOf(eGameNum);
					}
				}
			}
		} catch (Exception e) {
		
		}
		
		// Stays empty when package info cannot be read, and is reported that way.
		String apkVersion = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			apkVersion = info.versionName;
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}

		Logger.log("imsi=" + imsi);
		Logger.log("imei=" + tel.getDeviceId());
		//执行后台接口
		ReportClient.report(feeInfo.appKey, channelStr, apkVersion, EgamePay.getPackageName(), imsi, tel.getDeviceId(), URLEncoder.encode(android.os.Build.MODEL),
				android.os.Build.VERSION.SDK, sdkType.getValue());

		new Thread(new InitTask(this, context)).start();
		
		// Cleared so the first pay after init rebuilds it from the stored "sdk_config" JSON.
		sdkConfig = null;
		// Marked done before the background tasks finish, so pay may run while they are still
		// working.
		initDone = true;
		
		// The single-game task runs only for single games under the two other-pay SDK types.
		if(gameType  == GameType.SINGLE_GAME && (sdkType == SdkType.APAY_OTHER_PAY_SDK || sdkType == SdkType.EGAME_OTHER_PAY_SDK)){
			new Thread(new SingleGameTask(this)).start();
		}
		new Thread(new StatusTask(this)).start();
		
		try {
			// Probes for the class first; if it is absent the exception is caught and
			// CheckTool.init is skipped.
			Class.forName("cn.play.dserv.CheckTool");
			CheckTool.init(context, String.valueOf(feeInfo.gameId), String.valueOf(channelId));
			Logger.log("");
		} catch (Exception e) {

		}
		
		//+++敏感数据
		if (context != null && feeInfo != null) {
			// Broadcast with actionType 1 for init. The check is the MD5 of package, app key,
			// channel and time joined: package "a.b", key "k", channel 12345678 and time 1000 give
			// MD5("a.bk123456781000").
			Intent intent = new Intent("cn.egame.terminal.paysdk.action");
	        intent.putExtra("actionType", 1);
	        intent.putExtra("chargeCode", "");
	        intent.putExtra("fromSdk", SENT);
	        intent.putExtra("packageName", EgamePay.getPackageName());
	        intent.putExtra("name", feeInfo.gameName);
	        intent.putExtra("gameId", feeInfo.appKey);
	        intent.putExtra("channel", String.valueOf(channelId));
	        intent.putExtra("sdkVersion", String.valueOf(106));
	        long current = System.currentTimeMillis();
	        intent.putExtra("time", String.valueOf(current));
	        intent.putExtra("check", MD5.getMD5String(EgamePay.getPackageName() + feeInfo.appKey + channelId +  current + ""));
	        context.sendBroadcast(intent);
		}
	}
	/**
	 * Captured in init only to classify the IMSI.
	 */
	private String simOperator;
	private String networkOperator;

	/**
	 * Called from pay after all checks. SMS is usable when the risk level is not SMS_CANNOT_USE,
	 * the price is at most maxSmsPrice and smsAllowed holds. Other-pay SDK types always open
	 * EgamePayActivity, with "priority" true only under SMS_PRIORITY with SMS usable; otherwise
	 * "sms" says whether SMS is offered. Other SDK types can pay only by SMS.
	 */
	final void startPay(Context context) {

		Logger.log("startPay");
		//进入支付入口窗口
		if(sdkType == SdkType.APAY_OTHER_PAY_SDK || sdkType == SdkType.EGAME_OTHER_PAY_SDK){
			
			// sdkConfig is non-null here because pay builds it before calling startPay.
			if(sdkConfig.payPriority == PayPriority.SMS_PRIORITY){
				if(useRiskLevel != RiskLevel.SMS_CANNOT_USE && feePoint.price <= PayConstants.maxSmsPrice && smsAllowed){
					Intent intent = new Intent(context, EgamePayActivity.class);
					intent.putExtra("priority", true);//优先支付
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, EgamePayActivity.class);
					intent.putExtra("priority", false);
					intent.putExtra("sms", false);
					context.startActivity(intent);
				}
			}else {
				if(useRiskLevel != RiskLevel.SMS_CANNOT_USE && feePoint.price <= PayConstants.maxSmsPrice && smsAllowed){
					Intent intent = new Intent(context, EgamePayActivity.class);
					intent.putExtra("priority", false);//非优先支付
					intent.putExtra("sms", true);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, EgamePayActivity.class);
					intent.putExtra("priority", false);//非优先支付
					intent.putExtra("sms", false);
					context.startActivity(intent);
				}
			}
		}else{
			
			if(useRiskLevel != RiskLevel.SMS_CANNOT_USE){
				if(feePoint.price > PayConstants.maxSmsPrice || !smsAllowed){
					// This return skips the actionType 3 broadcast; the dialog branch still sends
					// it.
					mListener.payFailed(mPayParams, -101);
					return;
				}else {
					Intent intent = new Intent(context, EgamePayActivity.class);
					intent.putExtra("priority", true);//走短信
					context.startActivity(intent);
				}
				
			}else {
	            // Blocks the flow with a non-cancelable dialog; its only button is handled by
	            // ExitDialogListener.
	            new AlertDialog.Builder(context)  
	                .setMessage(RiskLevel.SMS_CANNOT_USE.getMessage())  
	                .setNegativeButton("", new ExitDialogListener(this))  
	                .setCancelable(false)
	                .show();
			}
		}
		//+++敏感数据
		if (context != null && feeInfo != null && feePoint != null) {
			// Like the init broadcast, but with actionType 3 and the fee point's name and price
			// added.
			Intent intent = new Intent("cn.egame.terminal.paysdk.action");
	        intent.putExtra("actionType", 3);
	        intent.putExtra("chargeCode", "");
	        intent.putExtra("fromSdk", SENT);
	        intent.putExtra("packageName", EgamePay.getPackageName());
	        intent.putExtra("name", feeInfo.gameName);
	        intent.putExtra("gameId", feeInfo.appKey);
	        intent.putExtra("toolsName", feePoint.toolsName);
	        intent.putExtra("toolsMoney", String.valueOf(feePoint.price));
	        intent.putExtra("channel", String.valueOf(channelId));
	        intent.putExtra("sdkVersion", String.valueOf(106));
	        long current = System.currentTimeMillis();
	        intent.putExtra("time", String.valueOf(current));

	        intent.putExtra("check", MD5.getMD5String(EgamePay.getPackageName() + feeInfo.appKey + channelId +  current + ""));
	        context.sendBroadcast(intent);
		}
	}

	/**
	 * 下载jar文件，md5一致时写入解码后的数据，否则删除jar，最后删除目录中其他文件
	 */
	void downloadPlugin(String downloadUrl, String dirPath, String fileName, String expectedMd5, String signature) {
		// Streams are closed in finally whether or not the download succeeded.
		InputStream input = null;
		RandomAccessFile output = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			if (connection != null) {
				File dir = new File(dirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Connect and read each time out after 20 seconds.
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				connection.connect();
				input = connection.getInputStream();
				byte[] buffer = new byte[16384];
				output = new RandomAccessFile(dirPath + File.separator + fileName + ".jar", "rw");
				int read;
				while ((read = input.read(buffer, 0, 16384)) > 0) {
					output.write(buffer, 0, read);
				}
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
			// Any download failure returns before the checksum step, so no decoded file is written
			// and the directory is not pruned.
			return;
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
			}
		}

		File jarFile = new File(dirPath + File.separator + fileName + ".jar");
		try {
			// Compared with String.equals, so expectedMd5 must match the exact text form that
			// getFileMD5String returns, letter case included.
			String fileMd5 = MD5.getFileMD5String(jarFile);
			Logger.log("fileMd5=" + fileMd5);
			Logger.log("" + expectedMd5);
			Logger.log("rsa=" + signature);
			if (fileMd5.equals(expectedMd5)) {
				// The decoded signature bytes go to a file with the same name as the jar, minus
				// the ".jar" suffix.
				FileOutputStream out = new FileOutputStream(new File(dirPath + File.separator + fileName + ""));
				out.write(Base64.decode(signature, 0));
				out.flush();
				out.close();
			} else {
				jarFile.delete();
			}
			// Keeps every file whose absolute path contains fileName. With fileName "p1" it keeps
			// p1 and p1.jar and also p10.jar, but deletes q.jar. A missing directory makes
			// listFiles return null, and the exception is caught.
			for (File file : new File(dirPath).listFiles()) {
				if (!file.getAbsolutePath().contains(fileName)) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false if the check throws as well as when the file is absent.
	 */
	static boolean fileExists(String path, String fileName){   
		boolean status = false;   
		   try{  
		   File file = new File(path, fileName);   
		   status = file.exists();   
		   }   
		   catch(Exception e){ }   
		   return status;   
		}  
	
	/**
	 * 界面创建时调用
	 * @param activity
	 */
	public void sdkOnCreate(Activity activity, Bundle bundle){
		// Each call replaces the previous handler with a fresh PayUtils.
		activityHandler = new PayUtils();
		activityHandler.onCreate(activity);
	}
	
	/**
	 * 按键事件回调处理
	 * @param event
	 */
	public boolean sdkDispatchKeyEvent(KeyEvent event){
		// Returning false lets the host activity handle the key itself.
		if(activityHandler == null){
			return false;
		}
		return activityHandler.dispatchKeyEvent(event);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityHandler != null)
			activityHandler.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Only sends an actionType 2 broadcast from snapshots of the static fee info and channel; no
	 * state is cleared.
	 */
	public void exit(Context context) {
		//+++敏感数据
		FeeInfo envInfo = feeInfo;
		int chanId = channelId;
		if (context != null && envInfo != null) {
			Intent intent = new Intent("cn.egame.terminal.paysdk.action");
	        intent.putExtra("actionType", 2);
	        intent.putExtra("chargeCode", "");
	        intent.putExtra("fromSdk", SENT);
	        intent.putExtra("packageName", EgamePay.getPackageName());
	        intent.putExtra("name", envInfo.gameName);
	        intent.putExtra("gameId", envInfo.appKey);
	        intent.putExtra("channel", String.valueOf(chanId));
	        intent.putExtra("sdkVersion", String.valueOf(106));
	        long current = System.currentTimeMillis();
	        intent.putExtra("time", String.valueOf(current));
	        intent.putExtra("check", MD5.getMD5String(EgamePay.getPackageName() + envInfo.appKey + chanId +  current + ""));
	        context.sendBroadcast(intent);
		}
	}

	/**
	 * 提交支付请求，结果通过EgamePayListener回调
	 * payParams:
	 *   "toolsAlias"  计费点别名
	 *   "cpParams"    自定义参数
	 *   "toolsPrice"  价格
	 *   "priority"    支付优先方式
	 * payFailed 错误码:
	 *  -101  短代不可用
	 *  -105  toolsAlias为空
	 *  -106  toolsPrice不正确（<=0||>10000）
	 *  -200  未初始化或xml被修改
	 *  -202  无对应计费点
	 *  -205  支付参数为空或cpParams为空、超过32位
	 *  -206  支付接口过快调用
	 *  初始化失败时返回初始化的错误码
	 */
	@Override
	public void pay(final Context context, Map payParams, EgamePayListener listener) {
		// The context is used before any other check, so it must be non-null.
		userId = context.getSharedPreferences("cn_egame_openapi_opt", 0).getString("uid", "");
		//初始化不成功，支付失败回调
		this.mListener = listener;
		if(payParams == null){
			// mPayParams is assigned only after the xml check, so these two failures hand the
			// listener the previous call's map, or null on the first call.
			listener.payFailed(mPayParams, -205);
			return;
		}
		if(isXmlChange){
			Logger.log("EgamePayImpl pay error,reason:xml is change");
			listener.payFailed(mPayParams, -200);
			return;
		}
		// SMS permission starts from the init decision on every call.
		smsAllowed = chinaTelecomFlag;
		mPayParams = payParams;
		String tools = (String) mPayParams.get("toolsAlias");
		String cpParams = (String) mPayParams.get("cpParams");
		String price = (String) mPayParams.get("toolsPrice");
		Logger.log("EgamePayImpl pay toolsAlias="+tools);
		Logger.log("EgamePayImpl pay cpParams="+cpParams);
		Logger.log("EgamePayImpl pay price="+price);
		
		//检查初始化
		if(!initialized){
			Logger.log("EgamePayImpl pay error,reason:not init");
			listener.payFailed(mPayParams, -200);
			return;
		}
		
		//判断是否初始化成功
		if(!initDone){
			Logger.log("EgamePayImpl pay error,reason:init error");
			listener.payFailed(mPayParams, initErrorCode);
			return ;
		}
		//初始化config
		if(sdkConfig == null){
			SharedPreferences sp = context.getSharedPreferences("EGAME_PAY_SDK", 0);
			String configJsonStr = sp.getString("sdk_config", "");
			sdkConfig = new SdkConfig(configJsonStr);
		}
		
		//获取SMS_NUMBER
		if (TextUtils.isEmpty(egameNumber)) {
			if (channelType == ChannelType.EGAME) {
				SMS_NUMBER = PayConstants.egameSmsNumber;
				SENT = "com.egame.smspayforegame.sent";
			} else if (channelType == ChannelType.CHANNEL) {
				SMS_NUMBER = PayConstants.channelSmsNumber;
				SENT = "com.egame.smspayforchannel.sent";
			} else {
				SMS_NUMBER = PayConstants.provinceSmsNumber;
				SENT = "com.egame.smspayforprovince.sent";
			}
		}else {
			SMS_NUMBER = egameNumber;
			SENT = "com.egame.smspayforegame.sent";
		}
		
		// Any value other than the OTHER_PAY_PRIORITY value, including a missing one, selects
		// SMS_PRIORITY. The choice is kept on the shared sdkConfig.
		String priority = (String) mPayParams.get("priority");
		if(!TextUtils.isEmpty(priority) && PayPriority.OTHER_PAY_PRIORITY.getValue().equals(priority)){
			sdkConfig.payPriority = PayPriority.OTHER_PAY_PRIORITY;
		}else{
			sdkConfig.payPriority = PayPriority.SMS_PRIORITY;
		}
		
		//间隔一秒支付
		long thisTime = System.currentTimeMillis();
		// A rejected call does not move lastPayTime. Calls at 0, 800 and 1200 ms: 800 fails with
		// -206, and 1200 passes because it is 1200 ms after 0. Calls that fail later checks still
		// count.
		if (Math.abs(thisTime - lastPayTime) < 1000) {
			Logger.log("EgamePayImpl pay error,reason:pay call fast");
			listener.payFailed(mPayParams, -206);
			return;
		}else{
			lastPayTime = thisTime;
		}
		
		//检查计费点
		if(gameType  == GameType.SINGLE_GAME){
			if(TextUtils.isEmpty(tools)){
				Logger.log("EgamePayImpl pay error,reason:toolsAlias is null");
				listener.payFailed(mPayParams, -105);
				return ;
			}
			//单机 检查计费点
			feePoint = feeInfo.getFeePointByAlias(tools);
			if(feePoint == null){
				Logger.log("EgamePayImpl pay error,reason:feePoint is null");
				listener.payFailed(mPayParams, -202);
				return ;
			}
		}else {//网游检查金额
			if(TextUtils.isEmpty(price)){
				Logger.log("EgamePayImpl pay error,reason:toolsPrice is null");
				listener.payFailed(mPayParams, -106);
				return ;
			}else {
				try {
					int priceInt = Integer.parseInt(price);
					// Prices must be 1 to 10000. "0" and "10001" fail, and "abc" fails with -106
					// through the caught NumberFormatException.
					if(priceInt <=0 || priceInt > 10000){
						Logger.log("EgamePayImpl pay error,reason:money is error");
						listener.payFailed(mPayParams, -106);
						return ;
					}
					feePoint = feeInfo.getFeePointByPrice(priceInt);
					if(feePoint == null){
						// A price with no configured fee point gets an ad-hoc point; price 37
						// becomes a point named "37", and SMS is turned off for this pay.
						feePoint = new FeePoint(0, priceInt, 0, priceInt + "","");
						smsAllowed = false;
					}
				} catch (Exception e) {
					Logger.log("EgamePayImpl pay error,reason:toolsPrice is not number");
					listener.payFailed(mPayParams, -106);
					return ;
				}
			}
			
			// Only non-single games require cpParams, at 1 to 32 characters.
			if(TextUtils.isEmpty(cpParams) || cpParams.length() > 32){
				Logger.log("EgamePayImpl pay error,reason:cpParams too long");
				listener.payFailed(mPayParams, -205);
				return ;
			}
		}
		
		//游戏状态
		if(PayConstants.gameStatus != 0){
			Logger.log("EgamePayImpl pay error,reason:game status is error");
            // This and the next blocking dialogs return without calling payFailed; their listener
            // classes decide the outcome.
            new AlertDialog.Builder(context)  
            .setMessage(PayConstants.gameStatusMessage)  
            .setNegativeButton("", new GameStatusDialogListener(this))  
            .setCancelable(false)
            .show();
            return;
		}
		
		//换卡判断
		if(!PayUtils.isImsiChangeAllowed(context, imsi)){
            new AlertDialog.Builder(context)  
            .setMessage("手机卡换卡频率太快，不能进行计费")  
            .setNegativeButton("", new SimChangeDialogListener(this))  
            .setCancelable(false)
            .show();
            return;
		}
		
		//风控级别
		useRiskLevel = sdkConfig.riskLevel;
		if(useRiskLevel == RiskLevel.CLOSE_ALL_NOT_GIVE_TOOLS){
			Logger.log("EgamePayImpl pay error,reason:risk level is " + useRiskLevel.getCode());
            new AlertDialog.Builder(context)  
            .setMessage(RiskLevel.CLOSE_ALL_NOT_GIVE_TOOLS.getMessage())  
            .setNegativeButton("", new RiskLevelDialogListener(this))  
            .setCancelable(false)
            .show();
            return;
		}
		
		if(gameType == GameType.SINGLE_GAME){
			if(useRiskLevel == RiskLevel.CLOSE_ALL_GIVE_TOOLS){
	            new AlertDialog.Builder(context)  
                .setMessage(RiskLevel.CLOSE_ALL_GIVE_TOOLS.getMessage())  
                .setNegativeButton("", new	CloseAllGiveToolsDialogListener(this))  
                .setCancelable(false)
                .show();
	            return;
			}
			//单机计费
			String serialImsi = imsi;
			if(!TextUtils.isEmpty(cpParams)){
				if(cpParams.length() <= 10){
					serialImsi += "|" + cpParams;
				}else{
					Logger.log("EgamePayImpl pay cpParams length > 10 ");
				}
			}
			paySerialNumber = ((imsiType == ImsiType.CHINA_MOBILE) ? String.valueOf(channelId) : serialImsi);
			startPay(context);
		}else {
			if(useRiskLevel == RiskLevel.CLOSE_ALL_GIVE_TOOLS){
	            new AlertDialog.Builder(context)  
                .setMessage(RiskLevel.CLOSE_ALL_GIVE_TOOLS.getMessage())  
                .setNegativeButton("", new GiveToolsDialogListener(this))  
                .setCancelable(false)
                .show();
	            return;
			}
			//网游计费
			ProgressDialog pd = ProgressDialog.show(context, "", "", true, false);
			PayProgressTask task = new PayProgressTask(this, pd, context);
			new Thread(new PayThread(this, task)).start();
		}
	}
	
	/**
	 * Static and overwritten by each pay, so only the most recent caller is notified.
	 */
	public static EgamePayListener mListener; //支付回调接口对象
	/**
	 * Set per pay, either from the fee table or as an ad-hoc point for an unmatched price.
	 */
	public static FeePoint feePoint; //付费点
	public static  GameType gameType; //游戏类型
	public static  SdkConfig sdkConfig; //sdkConfig
	public static  RiskLevel useRiskLevel; //风控等级
	
	public static Map mPayParams;
	/**
	 * Set only on the single-game path.
	 */
	public static  String paySerialNumber; //计费序列号
	
	public static int channelId; //渠道号
	
	/**
	 * Holds the string "null" when the SIM gave no subscriber id.
	 */
	public static  String imsi;//用户IMSI号
	public static  ImsiType imsiType;
}
