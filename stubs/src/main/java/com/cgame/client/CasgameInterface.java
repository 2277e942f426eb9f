package com.cgame.client;

import android.content.Context;
import android.os.Handler;

import com.cgame.gimParse.GIMConst;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SMS aggregator's SDK, which can't be had here. order keeps the stats orders it was
 * given; orderView keeps the item and price and answers its Handler unpaid (GIMConst.PAY_FAIL).
 */
public class CasgameInterface {
	public static final List<Integer> orders = new CopyOnWriteArrayList<Integer>();
	public static boolean filterSMS;
	public static String goodName;
	public static int price;

	public static void order(Context context, int order, Handler handler, Object extra) {
		orders.add(order);
	}

	public static void setIsFilterSMS(Context context, boolean filter) {
		filterSMS = filter;
	}

	public static void orderView(Context context, String goodName, int price, String gameName, String companyName,
			String phone, Handler handler, int a, int b, int c, int d, int e, int f) {
		CasgameInterface.goodName = goodName;
		CasgameInterface.price = price;
		handler.sendEmptyMessage(GIMConst.PAY_FAIL);
	}
}
