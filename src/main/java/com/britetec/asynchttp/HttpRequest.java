/*
 * Sends form POSTs through the shared client and turns each reply into exactly one call on the
 * INetResult given at construction. postRequest checks connectivity, rewrites the URL through
 * toBackend, then decodes the body as a UTF-8 JSON object. When result is "0", the subclass's
 * onRequestSuccess parser runs before the listener is told, so the listener already sees the
 * parsed data. The context may be null at construction and is resolved from the listener only when
 * a request is sent.
 */
package com.britetec.asynchttp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.britetec.asynchttp.interf.INetResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求基类。回复为一个 JSON 对象:result 为 "0" 时交给子类解析并回调 onRequestSuccess,
 * 其他 result 回调 onRequestError(result, errorInfo),连接失败或不是 JSON 时回调 onRequestFaild。
 */
public abstract class HttpRequest {
    private static final String TAG = "HttpRequest";
    /**
     * 后台地址设置,例如 http://127.0.0.1:8988
     */
    public static final String BACKEND_PROPERTY = "spark.backend";
    /**
     * Matches the scheme and authority at the very start of an http or https URL, in any letter
     * case, up to the first '/', '?' or '#'. A URL with any other scheme finds no match and is
     * returned unchanged.
     */
    private static final Pattern HOST = Pattern.compile("^https?://[^/?#]*", Pattern.CASE_INSENSITIVE);

    protected Context mContext;
    private INetResult iNetResult;

    /**
     * 子类常在字段初始化时创建(此时 Activity 还不能用,Fragment 的 getActivity() 还是 null),
     * 所以这里只保存,发请求时才用 context。
     */
    public HttpRequest(Context context, INetResult iNetResult) {
        this.mContext = context;
        this.iNetResult = iNetResult;
    }

    /**
     * 设置了 spark.backend 时,把 http(s) 地址的协议、主机和端口换成它,路径和参数不变。
     */
    public static String toBackend(String url) {
        // With the property set, a URL whose path and query are '/list?page=2' becomes the backend
        // value, with one trailing slash dropped, followed by '/list?page=2'.
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (url == null || backend == null || backend.length() == 0) {
            return url;
        }
        Matcher matcher = HOST.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return backend + url.substring(matcher.end());
    }

    /**
     * POST 表单
     */
    protected void postRequest(String url, RequestParams params, final int requestCode) {
        Context context = getContext();
        // With no context at all, the connectivity check is skipped and the request is still sent.
        if (context != null && !NetworkUtils.isConnected(context)) {
            iNetResult.onNoConnect();
            return;
        }
        String realUrl = toBackend(url);
        Log.d(TAG, "post " + realUrl + " " + params);
        Http.getInstance().getClient().post(context, realUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json;
                try {
                    // A null body becomes an empty string, which JSONObject rejects, so it takes
                    // the parse-failure path. IOException covers the checked encoding exception
                    // that new String can throw.
                    json = new JSONObject(responseBody == null ? "" : new String(responseBody, "UTF-8"));
                } catch (JSONException | IOException e) {
                    Log.e(TAG, "bad reply from " + requestCode, e);
                    iNetResult.onRequestFaild(String.valueOf(statusCode), "数据解析失败");
                    return;
                }
                // A missing result reads as "", which is not "0", so it goes to onRequestError
                // with an empty code.
                String result = json.optString("result");
                if ("0".equals(result)) {
                    try {
                        // If the subclass parser throws, the listener gets onRequestFaild with the
                        // parser's message instead of onRequestSuccess.
                        onRequestSuccess(json, requestCode);
                    } catch (IOException e) {
                        Log.e(TAG, "parse failed " + requestCode, e);
                        iNetResult.onRequestFaild(String.valueOf(statusCode), e.getMessage());
                        return;
                    }
                    iNetResult.onRequestSuccess(requestCode);
                } else {
                    iNetResult.onRequestError(requestCode, result, json.optString("errorInfo"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "request failed " + requestCode, error);
                // The HTTP status code is passed on as text, and a null error falls back to a
                // fixed message.
                iNetResult.onRequestFaild(String.valueOf(statusCode),
                        error == null ? "网络请求失败" : String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * 构造时没有可用的 context 时,从回调对象(Fragment 或 Activity)取
     */
    private Context getContext() {
        // Once found, the context is cached. A Fragment that is not yet attached returns null, so
        // the lookup is tried again on the next request.
        if (mContext == null) {
            if (iNetResult instanceof Fragment) {
                mContext = ((Fragment) iNetResult).getActivity();
            } else if (iNetResult instanceof Context) {
                mContext = (Context) iNetResult;
            }
        }
        return mContext;
    }

    /**
     * result 为 "0" 时解析返回的数据
     */
    public abstract void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException;
}
