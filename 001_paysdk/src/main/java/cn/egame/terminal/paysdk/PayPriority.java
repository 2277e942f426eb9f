/*
 * Payment preference; getValue gives the string that SdkConfig compares with payPriority.
 */
package cn.egame.terminal.paysdk;

public enum PayPriority
{
	SMS_PRIORITY("sms"), OTHER_PAY_PRIORITY("other");

	private final String value;

	PayPriority(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
