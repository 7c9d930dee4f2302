package com.zl.shops.bean;

import java.io.Serializable;

/**
 * The pay order that PayActivity takes from its Bundle ("payOrderBean"); it reads no field of it.
 */
public class PayOrderBean implements Serializable {
}
