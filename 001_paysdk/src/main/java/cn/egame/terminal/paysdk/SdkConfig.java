package cn.egame.terminal.paysdk;

import org.json.JSONObject;

/**
 * 服务器下发的配置：{"payPriority":"sms"|"other","riskLevel":0-3,"plugin":{...}}，无效时为短代优先、正常级别
 */
public class SdkConfig
{
	public PayPriority payPriority = PayPriority.SMS_PRIORITY;
	public RiskLevel riskLevel = RiskLevel.NORMAL;

	public SdkConfig(String json) {
		try {
			JSONObject config = new JSONObject(json);
			// optInt gives 0 when the key is absent, which means NORMAL; a number outside 0 to 3
			// throws here, so both fields keep their defaults.
			riskLevel = RiskLevel.values()[config.optInt("riskLevel")];
			// Any value other than other keeps SMS priority.
			if (PayPriority.OTHER_PAY_PRIORITY.getValue().equals(config.optString("payPriority"))) {
				payPriority = PayPriority.OTHER_PAY_PRIORITY;
			}
		} catch (Exception e) {
			Logger.log("SdkConfig error:" + e.getMessage());
		}
	}
}
