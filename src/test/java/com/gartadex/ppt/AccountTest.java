/*
 * Drives sign-in against the stub. The home avatar opens login, an empty phone is refused, and a
 * correct login stores a token and the phone. A wrong password then keeps a fresh login screen
 * open, and home afterwards shows the nickname. The other test follows both agreement links to one
 * screen that is shown two ways.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartadex.ppt.activitys.PrivacyActivity;
import com.gartadex.ppt.activitys.login.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {

    /**
     * Varies per run. For a nanoTime whose remainder is 5 it reads 13910000005, and its last four
     * digits, 0005, end the nickname checked below.
     */
    private static final String PHONE = "139" + (10000000 + System.nanoTime() % 90000000);

    private static void login(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_click).performClick();
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndAWrongPasswordThenShowsTheNickname() {
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        home.findViewById(R.id.head_img).performClick();
        LoginActivity first = next(LoginActivity.class);
        login(first, "", "secret");
        awaitToast("请输入手机号");
        login(first, PHONE, "secret");
        await(first::isFinishing);
        assertFalse(pref("apptoken").isEmpty());
        assertEquals(PHONE, pref("phone"));

        // first has already finished, so the wrong password goes through a newly built screen,
        // which must stay open.
        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(wrong, PHONE, "other");
        awaitToast("密码错误");
        assertFalse(wrong.isFinishing());

        // After the pause and resume the nickname is awaited rather than read at once, since it
        // may be set through the looper.
        controller.pause().resume();
        TextView name = home.findViewById(R.id.name_tv);
        await(() -> ("用户" + PHONE.substring(7)).contentEquals(name.getText()));
    }

    @Test
    public void agreementLinksShowThePrivacyPolicyAndTheUserAgreement() {
        home().get().findViewById(R.id.head_img).performClick();
        LoginActivity login = next(LoginActivity.class);
        // One PrivacyActivity serves both texts; which link was tapped decides whether tv_1 or
        // tv_2 shows.
        login.findViewById(R.id.privacy_click).performClick();
        PrivacyActivity privacy = next(PrivacyActivity.class);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.tv_1).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.tv_2).getVisibility());
        login.findViewById(R.id.agreement_click).performClick();
        PrivacyActivity agreement = next(PrivacyActivity.class);
        assertEquals(View.GONE, agreement.findViewById(R.id.tv_1).getVisibility());
        assertTrue(((TextView) agreement.findViewById(R.id.tv_2)).getText().toString().startsWith("用户协议"));
    }
}
