/*
 * Declares MyWinGoodsActivity's neighbour MyWebViewClient as an empty class without members.
 */
package com.zl.shop.view;

public class MyWebViewClient {}
