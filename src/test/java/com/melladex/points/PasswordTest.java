package com.melladex.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melladex.points.activity.ChangePasswordActivity;
import com.melladex.points.activity.LoginActivity;
import com.melladex.points.activity.RetrievePasswordActivity;
import com.melladex.points.activity.RetrievePasswordBActivity;
import com.melladex.points.activity.RetypePasswordActivity;
import com.melladex.points.activity.ViewPagerMainActivity;
import com.melladex.points.activity.YumingActivity;
import com.melladex.points.activity.settingActivity;
import com.melladex.points.dialogs.OneButtonDialogWhite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordTest extends AppTestBase {

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void retrievePasswordWithTextedCode() throws Exception {
        YumingActivity start = open(YumingActivity.class, new Intent());
        click(start.findViewById(R.id.account_reget_pass));
        // The retrieve screen is opened with the exact intent the start screen fired.
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, nextStarted(start));
        type(retrieve, R.id.phone_et, "13800000002");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(retrieve.findViewById(R.id.yzm_tv));
            waitForToast("验证码发送成功！");
        } finally {
            System.setOut(console);
        }
        // Takes the six digits printed after this phone number and its colon.
        Matcher code = Pattern.compile("13800000002: (\\d{6})").matcher(printed.toString());
        assertTrue(code.find());
        type(retrieve, R.id.yzm_et, code.group(1));
        click(retrieve.findViewById(R.id.go_tv));
        // Waiting for the screen to finish confirms the code was accepted before the next intent
        // is read.
        waitFor(retrieve::isFinishing);
        Intent next = nextStarted(retrieve);
        assertEquals("13800000002", next.getStringExtra("phone"));

        RetrievePasswordBActivity reset = open(RetrievePasswordBActivity.class, next);
        type(reset, R.id.password_et, "newpass");
        type(reset, R.id.passwordCheck_et, "newpass");
        click(reset.findViewById(R.id.go_tv));
        waitForToast("修改密码成功！");
        assertEquals(YumingActivity.class.getName(), className(nextStarted(reset)));

        // Signing in with the new password shows that the reset took effect on the server.
        LoginActivity login = passwordStep("13800000002", "newpass");
        waitFor(login::isFinishing);
        assertEquals(ViewPagerMainActivity.class.getName(), className(nextStarted(login)));
    }

    @Test
    public void retrieveScreensCheckInput() throws Exception {
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, new Intent());
        // Ten digits are refused by the phone-length check.
        type(retrieve, R.id.phone_et, "1380000000");
        click(retrieve.findViewById(R.id.yzm_tv));
        waitForToast("请输入11位手机号码！");
        // The label is unchanged, so no countdown started for the refused number.
        assertEquals("获取验证码", ((TextView) retrieve.findViewById(R.id.yzm_tv)).getText().toString());
        type(retrieve, R.id.phone_et, "13800000002");
        click(retrieve.findViewById(R.id.go_tv));
        waitForToast("请输入验证码！");
        type(retrieve, R.id.yzm_et, "000000x");
        click(retrieve.findViewById(R.id.go_tv));
        waitForToast("验证码错误");

        RetrievePasswordBActivity reset = open(RetrievePasswordBActivity.class, new Intent().putExtra("phone", "13800000002"));
        // Five characters fail the length check before the two entries are compared.
        type(reset, R.id.password_et, "12345");
        click(reset.findViewById(R.id.go_tv));
        waitForToast("请输入6-12位登录密码！");
        type(reset, R.id.password_et, "123456");
        type(reset, R.id.passwordCheck_et, "123457");
        click(reset.findViewById(R.id.go_tv));
        waitForToast("输入密码不一致！");
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() throws Exception {
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, new Intent());
        TextView yzm = retrieve.findViewById(R.id.yzm_tv);
        type(retrieve, R.id.phone_et, "13800000002");
        click(yzm);
        // Either 60s or 59s is accepted, since a tick may have passed before the label is read.
        assertTrue(yzm.getText().toString().matches("(60|59)s"));
        assertFalse(yzm.isEnabled());
        // idleFor moves the looper clock forward, so the countdown ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(yzm.getText().toString().matches("(30|29)s"));
        // 30 + 31 = 61 seconds passes the full sixty, after which the label resets and the button
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新验证", yzm.getText().toString());
        assertTrue(yzm.isEnabled());
    }

    /**
     * Fills the old, new and confirm fields in that order, then submits.
     */
    private ChangePasswordActivity change(String old, String password, String again) {
        ChangePasswordActivity activity = open(ChangePasswordActivity.class, new Intent());
        type(activity, R.id.password_et, old);
        type(activity, R.id.password_new_et, password);
        type(activity, R.id.password_Check_et, again);
        click(activity.findViewById(R.id.go_tv));
        return activity;
    }

    @Test
    public void changePasswordThenSignInAgain() throws Exception {
        signIn("1001", "13800000001");
        ChangePasswordActivity activity = change("123456", "abcdef", "abcdef");
        // Both the dialog type and its showing state are checked, so some other latest dialog
        // cannot end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneButtonDialogWhite && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功！", ((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString());
        click(dialog.findViewById(R.id.dialog_button_tv));
        // Confirming the dialog clears every preference and goes back to the start screen.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(YumingActivity.class.getName(), className(nextStarted(activity)));
        assertTrue(activity.isFinishing());

        // The old password 123456 has been replaced, and the new one signs in.
        LoginActivity login = passwordStep("13800000001", "abcdef");
        waitFor(login::isFinishing);
    }

    @Test
    public void changePasswordChecks() throws Exception {
        signIn("1001", "13800000001");
        // Each row holds the old, new and confirm passwords, then the expected toast. The rows run
        // from an empty old password to an old password that does not match the account's current
        // one, 123456.
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入旧密码"},
                {"12345", "abcdef", "abcdef", "密码长度应为6-15位"},
                {"123456", "", "", "请输入新密码"},
                {"123456", "abcde", "abcde", "密码长度应为6-15位"},
                {"123456", "abcdef", "", "请再次输入新密码"},
                {"123456", "abcdef", "abcdeg", "新密码不一致"},
                {"123456", "123456", "123456", "新密码不能和旧密码一样"},
                {"654321", "abcdef", "abcdef", "旧密码错误"},
        };
        for (String[] c : cases) {
            // Each case opens a fresh screen as the same signed-in user.
            change(c[0], c[1], c[2]);
            waitForToast(c[3]);
        }
    }

    @Test
    public void settingsOpensChangePasswordAndBackReturns() {
        settingActivity settings = open(settingActivity.class, new Intent());
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title_tv)).getText().toString());
        click(settings.findViewById(R.id.change_password_tv));
        ChangePasswordActivity change = open(ChangePasswordActivity.class, nextStarted(settings));
        // Back from change password starts settings explicitly and also finishes the screen.
        click(change.findViewById(R.id.back_img));
        assertEquals(settingActivity.class.getName(), className(nextStarted(change)));
        assertTrue(change.isFinishing());
        // A fresh settings screen checks its own back button.
        settingActivity again = open(settingActivity.class, new Intent());
        click(again.findViewById(R.id.back_img));
        assertTrue(again.isFinishing());
    }

    @Test
    public void retypePasswordOpensAndBackCloses() {
        RetypePasswordActivity activity = open(RetypePasswordActivity.class, new Intent());
        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        click(activity.findViewById(R.id.back_img));
        assertTrue(activity.isFinishing());
    }
}
