/*
 * Sorts a channel id by its first digit: 1 or a null id gives EGAME, 8 gives PROVINCE, anything
 * else CHANNEL.
 */
package cn.egame.terminal.paysdk;

public enum ChannelType
{
	EGAME, CHANNEL, PROVINCE;

	/** 以1开头为爱游戏渠道，以8开头为省渠道，其余为合作渠道 */
	public static ChannelType fromChannelId(String channelId) {
		if (channelId == null || channelId.startsWith("1")) {
			return EGAME;
		}
		return channelId.startsWith("8") ? PROVINCE : CHANNEL;
	}
}
