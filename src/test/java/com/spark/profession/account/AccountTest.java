/*
 * Drives the account screens as a user would, mostly from the screen that opens them. Each test
 * inherits from BackendCase a fresh backend and no logged-in user. SMS flows read the code the
 * backend recorded for the phone. Results are checked through toasts, finishing screens and the
 * user held by AppHolder. Several tests log in again, or build a new LoginActivity, to show that a
 * change was kept by the backend or stored by the app.
 */
package com.spark.profession.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.R;
import com.spark.profession.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Not a seed user, so registering and binding treat it as a new account, while DEMO is already
     * registered and gets refused.
     */
    static final String NEW_PHONE = "13912345678";

    /** Types the phone into the screen and asks for an SMS code. */
    static void askCode(Activity screen, String phone) {
        type(screen, R.id.etPhoneNum, phone);
        // click settles, so on return the code request has been answered and its toast or
        // countdown is shown.
        click(screen, R.id.tvGetCode);
    }

    /** Types the code the stand-in sent to the phone and confirms. */
    void enterCode(Activity screen, String phone) {
        // Reads the code the backend recorded for this phone, so askCode for the same phone has to
        // come first.
        type(screen, R.id.etCode, backend.lastCode(phone));
        click(screen, R.id.tvConfirm);
    }

    /** The screen that the login screen's link (its id) opens. */
    static <T extends Activity> T fromLogin(int link, Class<T> type) {
        // A fresh login screen; its links open other screens without a request, so performClick
        // needs no settle before next.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        return next(login, type);
    }

    private ActivityController<HomeActivity> mineTab() {
        // Level and tab are read when HomeActivity is created, so both are set before building it;
        // the controller is returned so that tests can pause and resume it to refresh the tab.
        AppHolder.getInstance().setLevelType("01");
        HomeActivity.homeIndex = 4;
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void registerFromTheMineTabLogsTheNewUserIn() {
        ActivityController<HomeActivity> home = mineTab();
        // While logged out, tapping the nickname on the mine tab opens the login screen.
        home.get().findViewById(R.id.tvNickName).performClick();
        LoginActivity login = next(home.get(), LoginActivity.class);
        login.findViewById(R.id.tvRightText).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.etNickname, "小红");
        askCode(register, DEMO);
        // DEMO is seed user 1, so asking for a code to register it is refused.
        assertEquals("该手机号已注册", toast());

        askCode(register, NEW_PHONE);
        // The countdown text appears once the code request succeeds and starts at 60 seconds.
        assertEquals("60秒后重新获取", text(register, R.id.tvGetCode));
        type(register, R.id.etCode, "0000000");
        click(register, R.id.tvConfirm);
        assertEquals("验证码不正确", toast());
        enterCode(register, NEW_PHONE);

        SetPasswordActivity setPassword = next(register, SetPasswordActivity.class);
        assertEquals(NEW_PHONE, text(setPassword, R.id.phoneNum));
        type(setPassword, R.id.etPassword, "pass123");
        click(setPassword, R.id.tvConfirm);
        // Setting the password ends registration and also logs the new user in, as the mobile set
        // in AppHolder shows.
        assertTrue(setPassword.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());

        // Resuming makes the mine tab reload the user, and settle waits for any request that the
        // reload sends.
        home.pause().resume();
        settle();
        assertEquals("小红", text(home.get(), R.id.tvNickName));
        assertEquals(NEW_PHONE, text(home.get(), R.id.tvMobile));
    }

    @Test
    public void passwordLoginIsRememberedAndLogOutClearsTheUser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // While logged out, the settings button reads 登录 and opens the login screen instead of
        // logging out.
        assertEquals("登录", text(settings, R.id.exitLoginBtn));
        settings.findViewById(R.id.exitLoginBtn).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        type(login, R.id.etPhoneNum, DEMO);
        type(login, R.id.etPassword, "654321");
        click(login, R.id.tvConfirm);
        assertEquals("手机号或密码错误", toast());
        // A wrong password leaves no user and keeps the login screen open.
        assertNull(AppHolder.getInstance().getUser());
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, "123456");
        click(login, R.id.tvConfirm);
        assertTrue(login.isFinishing());
        assertEquals("演示用户", AppHolder.getInstance().getUser().getNickName());
        // A newly built login screen comes up filled with the last successful phone and password,
        // so a successful login stores them.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DEMO, text(again, R.id.etPhoneNum));
        assertEquals("123456", text(again, R.id.etPassword));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("退出登录", text(settings, R.id.exitLoginBtn));
        settings.findViewById(R.id.exitLoginBtn).performClick();
        assertNull(AppHolder.getInstance().getUser());
        assertTrue(settings.isFinishing());
        // Logging out also clears the stored phone, so the next login screen starts empty.
        assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.etPhoneNum));
    }

    @Test
    public void smsCodeLoginCountsDownAndRefusesAWrongCode() {
        LoginBySmsCodeActivity sms = fromLogin(R.id.tvSmsLogin, LoginBySmsCodeActivity.class);
        askCode(sms, DEMO);
        assertEquals("60秒后重新获取", text(sms, R.id.tvGetCode));
        // During the countdown the get-code button is disabled, so the code cannot be requested
        // again.
        assertFalse(sms.findViewById(R.id.tvGetCode).isEnabled());

        type(sms, R.id.etCode, "0000000");
        click(sms, R.id.tvConfirm);
        // The wrong-code message here differs from the one registration shows.
        assertEquals("验证码错误", toast());
        assertNull(AppHolder.getInstance().getUser());
        enterCode(sms, DEMO);
        assertTrue(sms.isFinishing());
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void anUnknownQqAccountBindsAPhoneThenLogsInDirectly() {
        // Makes the QQ package count as installed before the QQ button is tapped.
        install("com.tencent.mobileqq");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ivQq);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        // The login screen closes as it hands over to binding, and no user is set until a phone is
        // bound.
        assertTrue(login.isFinishing());
        assertNull(AppHolder.getInstance().getUser());
        askCode(bind, DEMO);
        enterCode(bind, DEMO);
        assertTrue(bind.isFinishing());
        // Binding DEMO links the QQ account to seed user 1.
        assertEquals("1", AppHolder.getInstance().getUser().getId());

        AppHolder.getInstance().setUser(null, null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.ivQq);
        assertTrue(again.isFinishing());
        // The second QQ login starts no screen and logs user 1 straight in, which shows the
        // binding was kept.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("1", AppHolder.getInstance().getUser().getId());
    }

    @Test
    public void anUnknownWeiboAccountRegistersWithAPasswordAndIsBound() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ivWeibo);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        askCode(bind, NEW_PHONE);
        enterCode(bind, NEW_PHONE);
        // NEW_PHONE has no account, so binding continues to registration with a password.
        RegisterBindActivity register = next(bind, RegisterBindActivity.class);
        type(register, R.id.etPassword, "pass123");
        // Mismatched passwords are refused before anything is sent; the second attempt with equal
        // passwords goes through.
        type(register, R.id.etPasswordAgin, "pass124");
        click(register, R.id.tvConfirm);
        assertEquals("两次输入密码不一致", toast());
        type(register, R.id.etPasswordAgin, "pass123");
        click(register, R.id.tvConfirm);
        assertTrue(register.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());

        AppHolder.getInstance().setUser(null, null);
        // A password login with the new account proves it was created with that password.
        login(NEW_PHONE, "pass123");
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());
        AppHolder.getInstance().setUser(null, null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.ivWeibo);
        assertTrue(again.isFinishing());
        assertEquals(NEW_PHONE, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        ForgetPasswordActivity forget = fromLogin(R.id.tvForgetPasword, ForgetPasswordActivity.class);
        askCode(forget, DEMO);
        // enterCode confirms with the new password still empty, which is refused; the typed code
        // stays in place, so the next confirm uses it again.
        enterCode(forget, DEMO);
        assertEquals("新密码不能为空", toast());
        type(forget, R.id.etNewPassword, "reset99");
        click(forget, R.id.tvConfirm);
        assertEquals("密码修改成功", toast());
        assertTrue(forget.isFinishing());

        // The old password no longer works; the login helper does not fail on an error reply, so
        // the user simply stays null.
        login(DEMO, "123456");
        assertNull(AppHolder.getInstance().getUser());
        login(DEMO, "reset99");
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
        // Settings is built before login, and the password link is used only after login.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        login();
        settings.findViewById(R.id.tvChangePassword).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        click(change, R.id.tvConfirm);
        assertEquals("旧密码不能为空", toast());
        type(change, R.id.etOriginalPassword, "000000");
        type(change, R.id.etNewPassword, "newpw1");
        type(change, R.id.etReNewPassword, "newpw2");
        click(change, R.id.tvConfirm);
        // With a wrong old password and two different new ones, the mismatch is reported; the
        // wrong old password shows up only once the new ones match.
        assertEquals("两次密码不一致", toast());
        type(change, R.id.etReNewPassword, "newpw1");
        click(change, R.id.tvConfirm);
        assertEquals("原密码不正确", toast());
        type(change, R.id.etOriginalPassword, "123456");
        click(change, R.id.tvConfirm);
        assertEquals("密码修改成功", toast());
        assertTrue(change.isFinishing());

        // The user is cleared so the two logins below test only the backend's password.
        AppHolder.getInstance().setUser(null, null);
        login(DEMO, "123456");
        assertNull(AppHolder.getInstance().getUser());
        login(DEMO, "newpw1");
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void theProfileChangesTheNicknameAndUploadsTheAvatar() throws Exception {
        ActivityController<HomeActivity> home = mineTab();
        login();
        home.pause().resume();
        home.get().findViewById(R.id.ivSettings).performClick();
        SettingsActivity settings = next(home.get(), SettingsActivity.class);
        settings.findViewById(R.id.tvPersonalSettings).performClick();
        // Built from the raw started intent rather than through next, so that the controller is
        // kept for the pause and resume below.
        ActivityController<PersonalSettingActivity> personal = Robolectric.buildActivity(PersonalSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        PersonalSettingActivity profile = personal.get();
        profile.findViewById(R.id.rlNickName).performClick();
        ChangeNickNameActivity nick = next(profile, ChangeNickNameActivity.class);
        // An empty nickname is refused on the client side.
        click(nick, R.id.btnConfrim);
        assertEquals("请输入昵称", toast());
        type(nick, R.id.etName, "新名字");
        click(nick, R.id.btnConfrim);
        assertTrue(nick.isFinishing());
        // Resuming the profile, and then the mine tab, makes each reload the nickname.
        personal.pause().resume();
        assertEquals("新名字", text(profile, R.id.tvNickName));
        home.pause().resume();
        assertEquals("新名字", text(home.get(), R.id.tvNickName));

        profile.findViewById(R.id.rlHeader).performClick();
        // Tapping the avatar opens the photo-source menu.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rlmenu).getVisibility());
        profile.findViewById(R.id.tvToGallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the gallery pick with an image URI makes the profile start a crop request for
        // that image.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop reply carries a 150×150 bitmap in the data extra, which the profile uploads;
        // settle waits for the upload's reply.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        settle();
        assertEquals("头像上传成功", toast());
        String icon = AppHolder.getInstance().getUser().getIcon();
        assertTrue(icon, icon.startsWith(backend.url() + "/files/"));
        // Reading at least one byte from the URL shows that the backend serves the uploaded file.
        try (InputStream in = new URL(icon).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // Logging in again reloads the user from the backend, which proves that both the avatar
        // and the nickname were saved there.
        login();
        assertEquals(icon, AppHolder.getInstance().getUser().getIcon());
        assertEquals("新名字", AppHolder.getInstance().getUser().getNickName());
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutNotificationsAndBinding() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // Two files of 1024 bytes each, so the cache total expected below is 2048 bytes, shown as
        // 2.00KB.
        for (String name : new String[]{"historyList.txt", "home_cache.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[1024]);
            }
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        login();
        assertEquals("2.00KB", text(settings, R.id.tvCacheNum));
        settings.findViewById(R.id.llClearCache).performClick();
        // The toast is waited for because the clearing may finish after the click returns.
        waitFor(() -> "缓存清理完毕".equals(toast()));
        assertEquals("0.00B", text(settings, R.id.tvCacheNum));
        assertFalse(new File(dir, "home_cache.txt").exists());

        settings.findViewById(R.id.tvAboutUs).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        // The service phone arrives in a reply, so settle runs before it is read.
        settle();
        assertEquals("010-00000000", text(about, R.id.tvPhone));
        settings.findViewById(R.id.tvNotificationSettings).performClick();
        NotificationSettingActivity notes = next(settings, NotificationSettingActivity.class);
        assertEquals("已开启", text(notes, R.id.tvNotificationState));

        install("com.tencent.mobileqq");
        settings.findViewById(R.id.tvSnsBind).performClick();
        SocialAccountBindActivity sns = next(settings, SocialAccountBindActivity.class);
        assertEquals("未绑定", text(sns, R.id.tvQqState));
        // With QQ installed and a user logged in, tapping the row binds QQ to DEMO.
        click(sns, R.id.rlQq);
        assertEquals("已绑定", text(sns, R.id.tvQqState));
        AppHolder.getInstance().setUser(null, null);
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // While logged out, QQ login now resolves to the bound DEMO account.
        click(qq, R.id.ivQq);
        assertEquals(DEMO, AppHolder.getInstance().getUser().getMobile());

        sns.findViewById(R.id.rlQq).performClick();
        // Tapping a bound row asks for confirmation first; confirming unbinds, and settle waits
        // for the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("未绑定", text(sns, R.id.tvQqState));
        AppHolder.getInstance().setUser(null, null);
        qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(qq, R.id.ivQq);
        assertNull(AppHolder.getInstance().getUser());
        // After the unbind the QQ account is unknown again, so login leads back to phone binding.
        next(qq, BindPhoneActivity.class);
    }

    @Test
    public void helpListsTheFaqTakesSuggestionsAfterLoginAndDials() {
        // The mine tab is opened while logged out, so the suggestion path below hits the login
        // check.
        ActivityController<HomeActivity> home = mineTab();
        home.get().findViewById(R.id.tvHelp).performClick();
        HelpAndFeedBackActivity help = next(home.get(), HelpAndFeedBackActivity.class);
        settle();
        assertEquals("010-00000000", text(help, R.id.servePhone));
        help.findViewById(R.id.rlDial).performClick();
        // The dial intent carries the service phone that the backend returned, as a tel: URI.
        help.findViewById(R.id.tvDial).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());

        help.findViewById(R.id.rlCommenQuestion).performClick();
        CommonQuestionActivity faq = next(help, CommonQuestionActivity.class);
        settle();
        ListView list = (ListView) faq.findViewById(R.id.lvQuestion);
        assertTrue(texts(list).contains("忘记密码怎么办?"));
        // Tapping the FAQ item opens a page whose title and URL come from the item.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent answer = shadowOf(faq).getNextStartedActivity();
        assertEquals("忘记密码怎么办?", answer.getStringExtra("title"));
        assertTrue(answer.getStringExtra("url").contains("忘记密码"));

        help.findViewById(R.id.rlSuggest).performClick();
        // While logged out, feedback is refused with a toast and the login screen opens.
        assertEquals("登录才能反馈", toast());
        next(help, LoginActivity.class);
        // Logs in through the helper, not through the opened login screen, and then taps the same
        // row again.
        login();
        help.findViewById(R.id.rlSuggest).performClick();
        SuggestActivity suggest = next(help, SuggestActivity.class);
        click(suggest, R.id.tvSubmit);
        assertEquals("内容不能为空", toast());
        type(suggest, R.id.etContent, "希望增加夜间模式");
        click(suggest, R.id.tvSubmit);
        assertEquals("提交成功", toast());
        assertTrue(suggest.isFinishing());

        // The FAQ screen is still open, and asking a question there submits it and closes the
        // screen.
        type(faq, R.id.etContent, "怎样下载听力?");
        click(faq, R.id.askBtn);
        assertEquals("提交成功", toast());
        assertTrue(faq.isFinishing());
    }
}
