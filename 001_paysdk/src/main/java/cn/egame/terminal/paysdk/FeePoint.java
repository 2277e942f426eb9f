/*
 * Immutable fee point read from the fee file; price is in fen, so 600 is six yuan.
 */
package cn.egame.terminal.paysdk;

public class FeePoint
{
	public final int id;
	public final int price; //分
	public final int type;
	public final String toolsName;
	public final String alias;

	public FeePoint(int id, int price, int type, String toolsName, String alias) {
		this.id = id;
		this.price = price;
		this.type = type;
		this.toolsName = toolsName;
		this.alias = alias;
	}
}
