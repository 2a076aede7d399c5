/*
 * Sends the app events that arrive from outside its own screens and checks where each one leads:
 * push broadcasts, the version check at start and WeChat's answers. Push tests broadcast JPush
 * intents to the application and open the activity it starts. Update tests set the installed
 * version and signatures through the shadow package manager, then start the section chooser so the
 * init reply is handled, then run the download service by hand. Pay, sign-in and share tests build
 * the wxapi entry activities from the intents the app starts. After each test the main looper is
 * idled so that queued work does not leak into the next test.
 */
package com.spark.profession.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import com.spark.profession.AppHolder;
import com.spark.profession.BackendCase;
import com.spark.profession.PaidByHost;
import com.spark.profession.R;
import com.spark.profession.activity.BindPhoneActivity;
import com.spark.profession.activity.ChooseStudySectionActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.NewTypeListenAchievementReportActivity;
import com.spark.profession.activity.PayOrderActivity;
import com.spark.profession.activity.PayResultActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.updateversion.DownloadAPKService;
import com.spark.profession.updateversion.VersionBean;
import com.spark.profession.wxapi.WXEntryActivity;
import com.spark.profession.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The outside events: a push message opens its page, the app update is offered, downloaded and installed, and
 * WeChat's pay, sign-in and share come back through the app's wxapi screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideEventsTest extends BackendCase {

    /**
     * A single application instance is used throughout. Broadcasts are sent to it, and the
     * activities and services it starts are read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs what is due on the main thread, and the next frame's layout, so that no frame is left for the next test. */
    private static void idle() {
        // Advances the paused main looper by 50 ms and runs everything that falls due within that
        // span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    @After
    public void settled() {
        idle();
    }

    // ---- push message ----

    private Intent push(String action, String extra) {
        // The category is the app's package and the extra holds the message JSON with its id, as a
        // JPush receiver reads them.
        Intent intent = new Intent(action).addCategory("com.spark.profession").putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        idle();
        // Returns null when the receiver started no activity. The received-only test relies on
        // that.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The page the web view of the opened screen loads, fetched from where it points. */
    private String pageOf(Intent opened) throws IOException {
        assertEquals(ProgressWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ProgressWebViewActivity web = Robolectric.buildActivity(ProgressWebViewActivity.class, opened).setup().get();
        assertEquals("系统消息", ((android.widget.TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        // The web view is never really loaded under Robolectric. The last URL it was asked for is
        // read instead, and fetched separately from the backend.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "/phoneMobile.do?act=messageDetail&id="));
        return fetch(url);
    }

    @Test
    public void anOpenedPushMessageShowsItsPageFromTheBackend() throws IOException {
        // A notification that is only received, not opened, must start no screen.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"id\":\"2\"}"));

        String page = pageOf(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"id\":\"2\"}"));
        assertTrue(page, page.contains("<h1>新课上线</h1><p>2025-02-18 10:00:00</p><p>专四写作精讲课已上线,在网课页即可观看。</p>"));
        // A second id loads a different page, so the page follows the id in the extra and not a
        // fixed message.
        page = pageOf(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"id\":\"3\"}"));
        assertTrue(page, page.contains("<h1>你的帖子收到了新回复</h1><p>2025-02-21 12:00:00</p><p>有人回复了你的帖子“专四听力怎么练”。</p>"));
    }

    // ---- app update ----

    private static final Signature OURS = new Signature("0a1b2c3d"), THEIRS = new Signature("4e5f6071");

    /** The device: this app installed with the given version and signature; the downloaded file's package as read. */
    private File device(int versionCode, Signature downloadedSignature) {
        // The mutable package info edits the installed package in place. The app's own version
        // check then sees this versionCode and this signature.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = versionCode;
        installed.signatures = new Signature[]{OURS};
        // The test reads this downloaded file back after the download service has run.
        File apk = new File(Environment.getExternalStorageDirectory() + "/downloadAPKS", "xinversion.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{downloadedSignature};
        // Reading the archive at this path returns a package with the given signature. The app can
        // then compare it with the installed OURS.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        return apk;
    }

    /** Starts the app; returns the section chooser once the init reply has been handled. */
    private ChooseStudySectionActivity start() {
        // Init info is cleared so that the wait below ends on a fresh init reply, not on one left
        // by an earlier test.
        AppHolder.getInstance().setInitInfo(null);
        ChooseStudySectionActivity chooser = Robolectric.buildActivity(ChooseStudySectionActivity.class).setup().get();
        waitFor(() -> AppHolder.getInstance().getInitInfo() != null);
        idle();
        return chooser;
    }

    /** Runs the download service the app started, until its broadcast has been handled. */
    private void download(Intent service, File apk) {
        assertEquals(DownloadAPKService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself. The service is created and
        // onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(DownloadAPKService.class, service).create().startCommand(0, 1);
        // The download is over only when the file has content and the offer popup is shown. Both
        // conditions are needed, because the popup comes after the file is written.
        waitFor(() -> apk.length() > 0 && shadowOf(app).getLatestPopupWindow() != null);
        idle();
    }

    @Test
    public void aNewerVersionIsDownloadedOfferedAndHandedToTheInstaller() throws IOException {
        // With versionCode 1 installed, the server's 1.1 is newer. The downloaded package is
        // signed with OURS, the same key as the installed app.
        File apk = device(1, OURS);
        ChooseStudySectionActivity chooser = start();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("1.1", ((VersionBean) service.getSerializableExtra("versionBean")).getVersionName());

        download(service, apk);
        PopupWindow offer = shadowOf(app).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        // shown over the screen that received the broadcast, on its window
        Object token = ((android.view.WindowManager.LayoutParams) offer.getContentView().getRootView().getLayoutParams()).token;
        // Equal tokens show that the popup was attached to the chooser's window and not to some
        // other window.
        assertTrue(token != null && token == chooser.getWindow().getDecorView().getWindowToken());
        String shown = texts(offer.getContentView());
        assertTrue(shown, shown.startsWith("是否升级到1.1版本?\n修复已知问题\n优化听力播放\n"));
        // The file on the device must match what the backend serves at the versioned path.
        try (InputStream served = new URL(backend.url() + "/files/profession-1.1.apk").openStream()) {
            assertEquals(new String(served.readAllBytes(), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        }

        // Install hands the file to the package installer as an APK view intent and kills the
        // app's process. The chooser itself is not finished.
        offer.getContentView().findViewById(R.id.tv_install).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void theSameVersionOffersNothing() {
        // With versionCode 2 installed, the check starts no download service at all.
        device(2, OURS);
        start();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPackageSignedByAnotherIsNeitherOfferedNorInstalled() throws IOException {
        // The download completes but the signature differs, so no popup is ever shown.
        File apk = device(1, THEIRS);
        start();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadAPKService.class, service).create().startCommand(0, 1);
        waitFor(() -> apk.length() > 0);
        idle();
        assertNull(shadowOf(app).getLatestPopupWindow());

        // offered while it was ours, then changed on the card before Install: refused
        device(1, OURS);
        // The popup is shown first while the signatures match. The signature is then switched, so
        // install must check it again when it is clicked.
        download(service, apk);
        device(1, THEIRS);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_install).performClick();
        // A failed check gives the verification toast, starts no installer and leaves the process
        // alive.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // ---- WeChat pay ----

    private PayOrderActivity payLater(String orderCode) {
        // Opens the pay screen for a logged-in user with a sum of 45.0, the given order code and
        // order id 7.
        login();
        Intent intent = new Intent(app, PayOrderActivity.class);
        intent.putExtra("proTotalMoney", 45.0);
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("orderId", "7");
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    /** Pays with WeChat; WeChat's answer comes back through WXPayEntryActivity. */
    private void payWithWeChat(PayOrderActivity pay) {
        // tvButton4 is clicked first, then WeChat is chosen and payment confirmed.
        pay.findViewById(R.id.tvButton4).performClick();
        pay.findViewById(R.id.rlWeixin).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        // The one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity consumes it.
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), back[0].getComponent().getClassName());
        // The entry screen finishes as soon as it has passed WeChat's answer on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, back[0]).setup().get().isFinishing());
    }

    @Test
    public void weChatPayComesBackThroughItsEntryScreen() {
        PayOrderActivity pay = payLater("20250301100001");
        pay.findViewById(R.id.tvButton4).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        // Confirming with no payment method chosen is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // the payment stand-ins answer unpaid: Alipay's answer comes back to the screen, WeChat's through its entry screen
        pay.findViewById(R.id.rlAli).performClick();
        pay.findViewById(R.id.tvConfirm).performClick();
        // An unpaid Alipay answer leaves a toast asking to pay again and keeps the pay screen
        // open.
        waitFor(() -> "支付失败,请重新支付！".equals(ShadowToast.getTextOfLatestToast()));
        payWithWeChat(pay);
        // An unpaid WeChat answer is reported as a cancelled payment. The pay screen starts
        // nothing and stays open.
        assertEquals("支付已取消,订单未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // WeChat, paid, starts the entry screen with a paid answer (the host's part, done here)
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, PaidByHost.weChat(app)).setup().get().isFinishing());
        // The paid answer built by PaidByHost.weChat gives a success toast. The pay screen then
        // starts the result screen for the same order code and finishes.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("20250301100001", result.getStringExtra("orderCode"));
        assertTrue(pay.isFinishing());
    }

    // ---- WeChat sign-in and share ----

    /** The screen WeChat returns to, as it opens it: what `from` started, checked to be WXEntryActivity. */
    private static void weChatReturnsTo(Activity from) {
        // WeChat's return is simulated by building WXEntryActivity from the intent the screen
        // started. The entry activity must finish once it has passed the answer on.
        Intent back = shadowOf(from).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
    }

    @Test
    public void weChatSignInAndShareComeBackThroughItsEntryScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivWeixin).performClick();
        // Without the WeChat package installed, sign-in stops at a toast and starts nothing.
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        install("com.tencent.mm");
        login.findViewById(R.id.ivWeixin).performClick();
        weChatReturnsTo(login);
        // the WeChat account is bound to no phone yet: on to binding one
        Intent[] next = new Intent[1];
        // WeChat's sign-in answer leads to BindPhoneActivity. No user is stored until a phone is
        // bound.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(BindPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(AppHolder.getInstance().getUser());

        NewTypeListenAchievementReportActivity report =
                Robolectric.buildActivity(NewTypeListenAchievementReportActivity.class).setup().get();
        report.findViewById(R.id.tvShare).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the share board starts the share through WeChat.
        shadowOf(board).clickOnItem(0);
        idle();
        // No share success is shown before WeChat's answer has come back through the entry screen.
        assertFalse("分享成功".equals(ShadowToast.getTextOfLatestToast()));
        weChatReturnsTo(report);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
