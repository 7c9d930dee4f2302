/*
 * Android test case class that has no test methods of its own.
 */
package com.zl.shop;

import android.test.AndroidTestCase;

public class Test extends AndroidTestCase{
}
