package com.cgame.gimParse;

/**
 * Stand-in for the SMS aggregator's result codes, which can't be had here.
 */
public class GIMConst {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAIL = 2;
	public static final int PAY_SUCCESS_BY_CHANNEL = 3;
}
