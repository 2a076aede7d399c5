package com.spark.profession.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.britetec.asynchttp.HttpRequest;
import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.entity.LevelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own Http classes against the backend stand-in: the start's init, register and log in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHttpTest extends BackendCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initBringsBackTheThreeSections() {
        Result result = new Result();
        InitHttp http = new InitHttp(context, result);
        http.requestInitInfo("imei", "imsi", 1, 1);
        assertEquals(Integer.valueOf(4), result.await().successCode);
        List<String> values = new ArrayList<>();
        for (LevelType type : http.getInitInfo().getSectionList()) {
            values.add(type.getValue());
        }
        assertEquals(java.util.Arrays.asList("01", "02", "03"), values);
        assertEquals(http.getInitInfo(), AppHolder.getInstance().getInitInfo());
    }

    @Test
    public void registerThenLoginHoldsTheNewUser() {
        AppHolder.getInstance().setLevelType("02");
        Result codeResult = new Result();
        GetPhoneCodeHttp codeHttp = new GetPhoneCodeHttp(context, codeResult);
        codeHttp.requestPhoneCode("13912345678", 0);
        codeResult.await();
        assertEquals(backend.lastCode("13912345678"), codeHttp.getCode());

        Result registered = new Result();
        new RegisterHttp(context, registered).register("13912345678", "secret1", "小明");
        assertNotNull(registered.await().successCode);

        Result loggedIn = new Result();
        new LoginHttp(context, loggedIn).login("13912345678", "secret1");
        assertEquals(Integer.valueOf(100), loggedIn.await().successCode);
        assertEquals("13912345678", AppHolder.getInstance().getUser().getMobile());
        assertEquals("小明", AppHolder.getInstance().getUser().getNickName());
    }

    @Test
    public void refusalsReachOnRequestErrorAndLeaveTheUserOut() {
        Result wrongPassword = new Result();
        new LoginHttp(context, wrongPassword).login("13800000000", "not-the-password");
        assertNotNull(wrongPassword.await().errorCode);
        assertTrue(wrongPassword.errorInfo.length() > 0);
        assertNull(AppHolder.getInstance().getUser());

        Result taken = new Result();
        new RegisterHttp(context, taken).register("13800000000", "x", "y");
        assertNotNull(taken.await().errorCode);

        Result unknownOpenId = new Result();
        new LoginHttp(context, unknownOpenId).login(2, "no-such-open-id");
        assertEquals("012", unknownOpenId.await().errorCode);
    }

    @Test
    public void offlineSendsNothingAndReportsNoConnect() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Result result = new Result();
        new InitHttp(context, result).requestInitInfo("imei", "imsi", 1, 1);
        assertTrue(result.await().noConnect);
        assertNull(result.successCode);
    }

    @Test
    public void theBackendSettingRewritesEveryHostAndKeepsPathAndQuery() {
        String url = backend.url();
        assertEquals(url + "/phoneMobile.do?act=messageDetail&id=7",
                HttpRequest.toBackend("http://203.0.113.10:8988/phoneMobile.do?act=messageDetail&id=7"));
        assertEquals(url + "/phoneMobile.do", HttpRequest.toBackend("https://api.service.example/phoneMobile.do"));
        System.clearProperty(HttpRequest.BACKEND_PROPERTY);
        assertEquals("http://api.example/phoneMobile.do", HttpRequest.toBackend("http://api.example/phoneMobile.do"));
    }
}
