package com.spark.profession.account;

import static com.spark.profession.account.AccountTest.DEMO;
import static com.spark.profession.account.AccountTest.NEW_PHONE;
import static com.spark.profession.account.AccountTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.Gson;
import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.entity.User;
import com.spark.profession.http.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

/**
 * The rules the account jobs rest on, as the server stand-in keeps them, through the app's own Http classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends BackendCase {

    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    private String refusal(java.util.function.Consumer<Result> request) {
        Result result = new Result();
        request.accept(result);
        return result.await().errorInfo;
    }

    @Test
    public void theServerChecksEverySmsCodeItSent() {
        assertEquals("该手机号未注册", refusal(r -> new GetPhoneCodeHttp(context, r).requestPhoneCode(NEW_PHONE, 2)));
        assertEquals("请先获取验证码", refusal(r -> new RegisterHttp(context, r).register(NEW_PHONE, "pw", "n")));

        refusal(r -> new GetPhoneCodeHttp(context, r).requestPhoneCode(DEMO, 1));
        String wrong = backend.lastCode(DEMO) + "0";
        assertEquals("验证码不正确", refusal(r -> new LoginHttp(context, r).loginByPhoneCode(DEMO, wrong)));
        assertEquals("验证码不正确", refusal(r -> new ForgetPasswordHttp(context, r).request(DEMO, "hacked", wrong)));
        assertNull(AppHolder.getInstance().getUser());
        login(context, DEMO, "123456");
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void changesNeedAKnownUserAndWhatTheyChange() {
        login(context, DEMO, "123456");
        assertEquals("请选择头像", refusal(r -> new UpdateUserIconHttp(context, r).requestUpdateUserIcon(
                new ByteArrayInputStream(new byte[0]))));
        assertEquals("内容不能为空", refusal(r -> new SuggestHttp(context, r).request("   ")));

        AppHolder.getInstance().setUser(new Gson().fromJson("{\"id\":\"999\"}", User.class), context);
        assertEquals("用户不存在", refusal(r -> new ChangePasswordHttp(context, r).request("123456", "x")));
        assertEquals("用户不存在", refusal(r -> new UpdateNickNameHttp(context, r).request("x")));
        assertEquals("用户不存在", refusal(r -> new CommonQuestionHttp(context, r).ask("x")));
    }

    @Test
    public void unbindingDropsOnlyThatAccountOfThatUser() {
        login(context, DEMO, "123456");
        refusal(r -> new BindAccountHttp(context, r).request(1, "qq-open-id"));
        refusal(r -> new BindAccountHttp(context, r).request(2, "wx-open-id"));
        assertNull(refusal(r -> new DelBindAccountHttp(context, r).request(1)));
        assertEquals("未绑定该账号", refusal(r -> new DelBindAccountHttp(context, r).request(1)));

        AppHolder.getInstance().setUser(null, context);
        assertEquals("该QQ账号未绑定手机号", refusal(r -> new LoginHttp(context, r).login(1, "qq-open-id")));
        assertNull(refusal(r -> new LoginHttp(context, r).login(2, "wx-open-id")));
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }
}
