// Stand-in for Sina Weibo SDK 3.x's com.sina.weibo.sdk.exception.WeiboException (served by no registry).
// The stand-in's sign-in never fails, so nothing makes one.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
