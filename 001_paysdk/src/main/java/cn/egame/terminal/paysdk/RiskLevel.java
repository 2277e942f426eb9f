/*
 * Server-set restriction level; each code equals its ordinal, which SdkConfig relies on when it
 * indexes values() by the riskLevel number.
 */
package cn.egame.terminal.paysdk;

public enum RiskLevel
{
	NORMAL(0, ""), SMS_CANNOT_USE(1, "短信支付暂不可用"), CLOSE_ALL_GIVE_TOOLS(2, "支付已关闭，道具已赠送"), CLOSE_ALL_NOT_GIVE_TOOLS(3, "支付已关闭");

	private final int code;
	private final String message;

	RiskLevel(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
