// Stand-in for the QQ SDK's error value, handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
