// Stand-in for Sina Weibo SDK 3.x's com.sina.weibo.sdk.exception.WeiboException (served by no registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
