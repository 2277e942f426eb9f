/*
 * Holds the contents of the game's fee file, and finds fee points by alias or by price, returning
 * the first match in file order or null.
 */
package cn.egame.terminal.paysdk;

import java.util.ArrayList;
import java.util.List;

public class FeeInfo
{
	public String appKey;
	public int gameId;
	public String gameName;
	public int gameTypeValue;
	public String packageName;
	public String md5; //计费文件的md5
	public final List<FeePoint> feePoints = new ArrayList<FeePoint>();

	/** 渠道包的包名可带后缀 */
	public boolean checkPackageName(String name, boolean channelPackage) {
		// For a channel package any name that starts with packageName matches; otherwise the name
		// must be equal to it. A null name never matches.
		return name != null && (channelPackage ? name.startsWith(packageName) : name.equals(packageName));
	}

	public FeePoint getFeePointByAlias(String alias) {
		for (FeePoint point : feePoints) {
			if (point.alias.equals(alias)) {
				return point;
			}
		}
		return null;
	}

	public FeePoint getFeePointByPrice(int price) {
		for (FeePoint point : feePoints) {
			if (point.price == price) {
				return point;
			}
		}
		return null;
	}
}
