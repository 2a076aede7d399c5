package com.britetec.asynchttp.interf;

/**
 * 网络请求结果回调
 */
public interface INetResult {

    /**
     * 请求成功(result 为 "0"),子类已解析完数据
     */
    void onRequestSuccess(int requestCode);

    /**
     * 服务器返回错误码(result 不为 "0")
     */
    void onRequestError(int requestCode, String errorCode, String errorInfo);

    /**
     * 请求失败(连接失败、返回的不是 JSON 等)
     */
    void onRequestFaild(String errorNo, String errorMessage);

    /**
     * 没有网络连接,请求未发送
     */
    void onNoConnect();
}
