package com.spark.profession.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.*;
import com.spark.profession.http.LoginHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The account jobs from where the app opens them: register, the three ways to log in, passwords, profile,
 * settings, help and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendCase {

    static final String DEMO = "13800000000", NEW_PHONE = "13912345678";

    /** The screen that `from` started (checked to be `type`), created from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for what the click sent. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void login(Activity context, String phone, String password) {
        Result result = new Result();
        new LoginHttp(context, result).login(phone, password);
        result.await();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ActivityController<HomeActivity> mineTab() {
        AppHolder.getInstance().setLevelType("01");
        HomeActivity.homeIndex = 4;
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void registerFromTheMineTabLogsTheNewUserIn() {
        ActivityController<HomeActivity> home = mineTab();
        home.get().findViewById(R.id.tvNickName).performClick();
        LoginActivity login = next(home.get(), LoginActivity.class);
        login.findViewById(R.id.tvRightText).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.etNickname, "小红");
        type(register, R.id.etPhoneNum, DEMO);
        click(register, R.id.tvGetCode);
        assertEquals("该手机号已注册", toast());

        type(register, R.id.etPhoneNum, NEW_PHONE);
        click(register, R.id.tvGetCode);
        assertEquals("60秒后重新获取", text(register, R.id.tvGetCode));
        type(register, R.id.etCode, "0000000");
        click(register, R.id.tvConfirm);
        assertEquals("验证码不正确", toast());
        type(register, R.id.etCode, backend.lastCode(NEW_PHONE));
        click(register, R.id.tvConfirm);

        SetPasswordActivity setPassword = next(register, SetPasswordActivity.class);
        assertEquals(NEW_PHONE, text(setPassword, R.id.phoneNum));
        type(setPassword, R.id.etPassword, "pass123");
        click(setPassword, R.id.tvConfirm);
        assertTrue(setPassword.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());

        home.pause().resume();
        settle();
        assertEquals("小红", text(home.get(), R.id.tvNickName));
        assertEquals(NEW_PHONE, text(home.get(), R.id.tvMobile));
    }

    @Test
    public void passwordLoginIsRememberedAndLogOutClearsTheUser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("登录", text(settings, R.id.exitLoginBtn));
        settings.findViewById(R.id.exitLoginBtn).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        type(login, R.id.etPhoneNum, DEMO);
        type(login, R.id.etPassword, "654321");
        click(login, R.id.tvConfirm);
        assertEquals("手机号或密码错误", toast());
        assertNull(AppHolder.getInstance().getUser());
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvConfirm);
        assertTrue(login.isFinishing());
        assertEquals("演示用户", AppHolder.getInstance().getUser().getNickName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DEMO, text(again, R.id.etPhoneNum));
        assertEquals("123456", text(again, R.id.etPassword));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("退出登录", text(settings, R.id.exitLoginBtn));
        settings.findViewById(R.id.exitLoginBtn).performClick();
        assertNull(AppHolder.getInstance().getUser());
        assertTrue(settings.isFinishing());
        assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.etPhoneNum));
    }

    @Test
    public void smsCodeLoginCountsDownAndRefusesAWrongCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvSmsLogin).performClick();
        LoginBySmsCodeActivity sms = next(login, LoginBySmsCodeActivity.class);
        type(sms, R.id.etPhoneNum, DEMO);
        click(sms, R.id.tvGetCode);
        assertEquals("60秒后重新获取", text(sms, R.id.tvGetCode));
        assertFalse(sms.findViewById(R.id.tvGetCode).isEnabled());

        type(sms, R.id.etCode, "0000000");
        click(sms, R.id.tvConfirm);
        assertEquals("验证码错误", toast());
        assertNull(AppHolder.getInstance().getUser());
        type(sms, R.id.etCode, backend.lastCode(DEMO));
        click(sms, R.id.tvConfirm);
        assertTrue(sms.isFinishing());
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void anUnknownQqAccountBindsAPhoneThenLogsInDirectly() {
        install("com.tencent.mobileqq");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ivQq);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        assertTrue(login.isFinishing());
        assertNull(AppHolder.getInstance().getUser());
        type(bind, R.id.etPhoneNum, DEMO);
        click(bind, R.id.tvGetCode);
        type(bind, R.id.etCode, backend.lastCode(DEMO));
        click(bind, R.id.tvConfirm);
        assertTrue(bind.isFinishing());
        assertEquals("1", AppHolder.getInstance().getUser().getId());

        AppHolder.getInstance().setUser(null, null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.ivQq);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("1", AppHolder.getInstance().getUser().getId());
    }

    @Test
    public void anUnknownWeiboAccountRegistersWithAPasswordAndIsBound() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ivWeibo);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        type(bind, R.id.etPhoneNum, NEW_PHONE);
        click(bind, R.id.tvGetCode);
        type(bind, R.id.etCode, backend.lastCode(NEW_PHONE));
        click(bind, R.id.tvConfirm);
        RegisterBindActivity register = next(bind, RegisterBindActivity.class);
        type(register, R.id.etPassword, "pass123");
        type(register, R.id.etPasswordAgin, "pass124");
        click(register, R.id.tvConfirm);
        assertEquals("两次输入密码不一致", toast());
        type(register, R.id.etPasswordAgin, "pass123");
        click(register, R.id.tvConfirm);
        assertTrue(register.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());

        AppHolder.getInstance().setUser(null, null);
        login(register, NEW_PHONE, "pass123");
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());
        AppHolder.getInstance().setUser(null, null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.ivWeibo);
        assertTrue(again.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPasword).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.etPhoneNum, DEMO);
        click(forget, R.id.tvGetCode);
        type(forget, R.id.etCode, backend.lastCode(DEMO));
        click(forget, R.id.tvConfirm);
        assertEquals("新密码不能为空", toast());
        type(forget, R.id.etNewPassword, "reset99");
        click(forget, R.id.tvConfirm);
        assertEquals("密码修改成功", toast());
        assertTrue(forget.isFinishing());

        login(forget, DEMO, "123456");
        assertNull(AppHolder.getInstance().getUser());
        login(forget, DEMO, "reset99");
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        login(settings, DEMO, "123456");
        settings.findViewById(R.id.tvChangePassword).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        click(change, R.id.tvConfirm);
        assertEquals("旧密码不能为空", toast());
        type(change, R.id.etOriginalPassword, "000000");
        type(change, R.id.etNewPassword, "newpw1");
        type(change, R.id.etReNewPassword, "newpw2");
        click(change, R.id.tvConfirm);
        assertEquals("两次密码不一致", toast());
        type(change, R.id.etReNewPassword, "newpw1");
        click(change, R.id.tvConfirm);
        assertEquals("原密码不正确", toast());
        type(change, R.id.etOriginalPassword, "123456");
        click(change, R.id.tvConfirm);
        assertEquals("密码修改成功", toast());
        assertTrue(change.isFinishing());

        AppHolder.getInstance().setUser(null, null);
        login(change, DEMO, "123456");
        assertNull(AppHolder.getInstance().getUser());
        login(change, DEMO, "newpw1");
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void theProfileChangesTheNicknameAndUploadsTheAvatar() throws Exception {
        ActivityController<HomeActivity> home = mineTab();
        login(home.get(), DEMO, "123456");
        home.pause().resume();
        home.get().findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(home.get(), SettingsActivity.class);
        settings.findViewById(R.id.tvPersonalSettings).performClick();
        ActivityController<PersonalSettingActivity> personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        PersonalSettingActivity profile = personal.get();
        profile.findViewById(R.id.rlNickName).performClick();
        ChangeNickNameActivity nick = next(profile, ChangeNickNameActivity.class);
        click(nick, R.id.btnConfrim);
        assertEquals("请输入昵称", toast());
        type(nick, R.id.etName, "新名字");
        click(nick, R.id.btnConfrim);
        assertTrue(nick.isFinishing());
        personal.pause().resume();
        assertEquals("新名字", text(profile, R.id.tvNickName));
        home.pause().resume();
        assertEquals("新名字", text(home.get(), R.id.tvNickName));

        profile.findViewById(R.id.rlHeader).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rlmenu).getVisibility());
        profile.findViewById(R.id.tvToGallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        settle();
        assertEquals("头像上传成功", toast());
        String icon = AppHolder.getInstance().getUser().getIcon();
        assertTrue(icon, icon.startsWith(backend.url() + "/files/"));
        try (InputStream in = new URL(icon).openStream()) {
            assertTrue(in.read() >= 0);
        }
        login(profile, DEMO, "123456");
        assertEquals(icon, AppHolder.getInstance().getUser().getIcon());
        assertEquals("新名字", AppHolder.getInstance().getUser().getNickName());
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutNotificationsAndBinding() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (String name : new String[]{"historyList.txt", "home_cache.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[1024]);
            }
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        login(settings, DEMO, "123456");
        assertEquals("2.00KB", text(settings, R.id.tvCacheNum));
        settings.findViewById(R.id.llClearCache).performClick();
        waitFor(() -> "缓存清理完毕".equals(toast()));
        assertEquals("0.00B", text(settings, R.id.tvCacheNum));
        assertFalse(new File(dir, "home_cache.txt").exists());

        settings.findViewById(R.id.tvAboutUs).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        settle();
        assertEquals("010-00000000", text(about, R.id.tvPhone));
        settings.findViewById(R.id.tvNotificationSettings).performClick();
        NotificationSettingActivity notes = next(settings, NotificationSettingActivity.class);
        assertEquals("已开启", text(notes, R.id.tvNotificationState));

        install("com.tencent.mobileqq");
        settings.findViewById(R.id.tvSnsBind).performClick();
        SocialAccountBindActivity sns = next(settings, SocialAccountBindActivity.class);
        assertEquals("未绑定", text(sns, R.id.tvQqState));
        click(sns, R.id.rlQq);
        assertEquals("已绑定", text(sns, R.id.tvQqState));
        AppHolder.getInstance().setUser(null, null);
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(qq, R.id.ivQq);
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());

        sns.findViewById(R.id.rlQq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("未绑定", text(sns, R.id.tvQqState));
        AppHolder.getInstance().setUser(null, null);
        qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(qq, R.id.ivQq);
        assertNull(AppHolder.getInstance().getUser());
        next(qq, BindPhoneActivity.class);
    }

    @Test
    public void helpListsTheFaqTakesSuggestionsAfterLoginAndDials() {
        ActivityController<HomeActivity> home = mineTab();
        home.get().findViewById(R.id.tvHelp).performClick();
        HelpAndFeedBackActivity help = next(home.get(), HelpAndFeedBackActivity.class);
        settle();
        assertEquals("010-00000000", text(help, R.id.servePhone));
        help.findViewById(R.id.rlDial).performClick();
        help.findViewById(R.id.tvDial).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());

        help.findViewById(R.id.rlCommenQuestion).performClick();
        CommonQuestionActivity faq = next(help, CommonQuestionActivity.class);
        settle();
        ListView list = (ListView) faq.findViewById(R.id.lvQuestion);
        assertTrue(texts(list).contains("忘记密码怎么办?"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals("忘记密码怎么办?", answer.getStringExtra("title"));
        assertTrue(answer.getStringExtra("url").contains("忘记密码"));

        help.findViewById(R.id.rlSuggest).performClick();
        assertEquals("登录才能反馈", toast());
        next(help, LoginActivity.class);
        login(help, DEMO, "123456");
        help.findViewById(R.id.rlSuggest).performClick();
        SuggestActivity suggest = next(help, SuggestActivity.class);
        click(suggest, R.id.tvSubmit);
        assertEquals("内容不能为空", toast());
        type(suggest, R.id.etContent, "希望增加夜间模式");
        click(suggest, R.id.tvSubmit);
        assertEquals("提交成功", toast());
        assertTrue(suggest.isFinishing());

        type(faq, R.id.etContent, "怎样下载听力?");
        click(faq, R.id.askBtn);
        assertEquals("提交成功", toast());
        assertTrue(faq.isFinishing());
    }
}
