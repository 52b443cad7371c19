package com.melladex.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melladex.points.activity.LoginActivity;
import com.melladex.points.activity.RegisterAActivity;
import com.melladex.points.activity.ViewPagerMainActivity;
import com.melladex.points.activity.YumingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SignInTest extends AppTestBase {

    private YumingActivity yuming() {
        return open(YumingActivity.class, new Intent());
    }

    /** Types the domain and phone on the sign-in screen and taps next. */
    private YumingActivity stepOne(String domain, String phone) {
        YumingActivity activity = yuming();
        type(activity, R.id.yuming_et, domain);
        type(activity, R.id.phone_et, phone);
        click(activity.findViewById(R.id.login_tv));
        return activity;
    }

    @Test
    public void startFillsLastDomainAndSignOutDialogClearsStoredData() {
        signIn("1001", "13800000001");
        // loginOut set to "1" is what the mine tab's sign-out leaves, so the start screen shows
        // its dialog.
        prefs().edit().putString("loginOut", "1").commit();
        YumingActivity activity = yuming();
        // The domain field is filled in from the stored yuming value.
        assertEquals("melladex", ((TextView) activity.findViewById(R.id.yuming_et)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号在另一台设备登录，请重新登录！",
                ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        click(dialog.findViewById(R.id.dialog_button_tv));
        // Confirming the dialog clears everything, including the domain that was just used to fill
        // the field.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(!dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void floatingButtonScrollsTheFormBackUp() {
        YumingActivity activity = yuming();
        // The idle lets layout finish before scrolling, so scrollTo has room to move.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView scrollview = activity.findViewById(R.id.scrollview);
        scrollview.scrollTo(0, 200);
        assertTrue(scrollview.getScrollY() > 0);
        click(activity.findViewById(R.id.fat));
        // The scroll back up is animated. One second of looper time passes, then computeScroll
        // applies the final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scrollview.computeScroll();
        assertEquals(0, scrollview.getScrollY());
    }

    @Test
    public void stepOneOpensPasswordScreen() throws Exception {
        YumingActivity activity = stepOne("melladex", "13800000001");
        // peek leaves the intent in place for nextStarted to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertEquals("melladex", next.getStringExtra("yuming"));
    }

    @Test
    public void stepOneChecksAndFailures() throws Exception {
        stepOne("", "13800000001");
        waitForToast("域名不能为空！");
        stepOne("melladex", "1380000");
        waitForToast("请输入11位手机号码！");
        // This number is not under the domain. The refusal comes back from the server as a toast.
        stepOne("melladex", "13900000000");
        waitForToast("该域名下没有此手机号");
        // With the server stopped, the next request fails and shows the network toast.
        server.stop();
        stepOne("melladex", "13800000001");
        waitForToast("网络不给力！");
    }

    @Test
    public void stepTwoStoresSignInAndOpensMainScreen() throws Exception {
        LoginActivity activity = passwordStep("13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals(ViewPagerMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("1001", prefs().getString("userid", ""));
        assertEquals("13800000001", prefs().getString("phone", ""));
        assertEquals("melladex", prefs().getString("yuming", ""));
    }

    @Test
    public void stepTwoChecks() throws Exception {
        passwordStep("13800000001", "");
        waitForToast("请输入密码");
        passwordStep("13800000001", "12345");
        waitForToast("密码长度应为6-15位");
        // Seven characters pass the length check, so the wrong password is caught by the server.
        passwordStep("13800000001", "1234567");
        waitForToast("密码错误");
    }

    @Test
    public void registerThenSignIn() throws Exception {
        YumingActivity start = yuming();
        click(start.findViewById(R.id.regist_tv));
        RegisterAActivity register = open(RegisterAActivity.class, nextStarted(start));
        type(register, R.id.yuming_et, "melladex");
        type(register, R.id.phone_et, "13700000007");
        type(register, R.id.password_et, "abcdef");
        type(register, R.id.passwordCheck_et, "abcdef");
        click(register.findViewById(R.id.go_tv));
        // Registration finishes its screen and returns to the start screen.
        waitFor(register::isFinishing);
        assertEquals(YumingActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        // The new account passes step one and then step two with its own password.
        YumingActivity again = stepOne("melladex", "13700000007");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        LoginActivity login = passwordStep("13700000007", "abcdef");
        waitFor(login::isFinishing);
        assertEquals(ViewPagerMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerRefusesTakenPhone() throws Exception {
        RegisterAActivity register = open(RegisterAActivity.class, new Intent());
        type(register, R.id.yuming_et, "melladex");
        type(register, R.id.phone_et, "13800000002");
        type(register, R.id.password_et, "abcdef");
        // The mismatch is caught first. The taken number is refused only once both entries agree.
        type(register, R.id.passwordCheck_et, "abcdeg");
        click(register.findViewById(R.id.go_tv));
        waitForToast("输入密码不一致！");
        type(register, R.id.passwordCheck_et, "abcdef");
        click(register.findViewById(R.id.go_tv));
        waitForToast("该手机号已注册");
    }

    @Test
    public void callServiceDialsWhenAllowedAndSaysSoWhenRefused() throws Exception {
        YumingActivity activity = yuming();
        click(activity.findViewById(R.id.title_right_rl));
        // Without CALL_PHONE, the tap shows the refusal toast instead of dialing.
        waitForToast("拨打电话权限被拒绝");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity.findViewById(R.id.title_right_rl));
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // After the grant, the tap starts ACTION_CALL with a tel: URI built from R.string.call.
        assertEquals("tel:" + activity.getString(R.string.call), call.getData().toString());
    }
}
