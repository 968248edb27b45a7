/*
 * Drives the account screens end to end under Robolectric, against the backend field inherited
 * from BackendTest, by clicking real views and reading dialogs, toasts, activity results and
 * Prefs. Robolectric's main looper runs only when idled, so each click helper idles it afterwards,
 * and waits for server replies go through waitUntil. Activity hand-offs are followed with next and
 * nextAfterReply, and results that Robolectric does not route by itself are delivered by hand with
 * receiveResult. Tests chain the helpers in order: identify, then sign in or register, then the
 * screens that need a signed-in customer.
 */
package com.garralio.sbisms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garralio.sbisms.Activity.*;
import com.garralio.sbisms.Model.DrawerProfile;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** Account jobs: identify, sign in, register, reset and change password, profile and photo, sign out, exit. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends BackendTest {

    /**
     * Runs every task already queued on the main looper, such as posted click work and dialog
     * shows; without it those effects would not be visible to the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets text only and does not idle; text watchers run during setText, so an enabled-state
     * change is visible at once.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the message of the most recently shown alert, so it fails if no alert has been shown
     * yet in this test.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses the positive button of the latest alert, then idles so the work of its click
     * listener is done.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Polls until the latest toast text equals text exactly, so a toast with other text keeps it
     * waiting.
     */
    private static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** next(...) once the server's answer has made the activity start another. */
    private static <T extends Activity> T nextAfterReply(Activity a, Class<T> type) throws Exception {
        // Waits for the start that follows the server's reply, which a single idle cannot
        // guarantee.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, type);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() creates, starts and resumes the activity, so its views exist and can take
        // clicks.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static ListView drawer(DashBoardActivity home) {
        return (ListView) home.findViewById(R.id.left_drawer);
    }

    /** Home's sign-in button, then the email on CheckActivity. */
    private static CheckActivity identify(String email) {
        // Starts at the dashboard so CheckActivity is reached through the real sign-in button. The
        // CheckActivity it returns has already had its check click sent, and any reply may still
        // be pending.
        DashBoardActivity home = start(DashBoardActivity.class);
        click(home, R.id.login);
        CheckActivity check = next(home, CheckActivity.class);
        type(check, R.id.check_email, email);
        click(check, R.id.check_button);
        return check;
    }

    private static void signIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.login_password, password);
        click(login, R.id.login_sign_in);
        // Success is read from LoginActivity finishing with RESULT_OK; a refused sign-in keeps the
        // screen open, so this wait does not end in success.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /**
     * First and last names are fixed as Nok New, which is the name the previous-accounts list
     * later shows for this account.
     */
    private static void register(RegisterActivity register, String telephone, String email, String password) {
        type(register, R.id.register_firstname, "Nok");
        type(register, R.id.register_lastname, "New");
        type(register, R.id.register_telephone, telephone);
        type(register, R.id.register_email, email);
        type(register, R.id.register_password, password);
        click(register, R.id.register_register);
    }

    /** An unknown email goes on to RegisterActivity, filled in with it; the good form creates the customer. */
    private static RegisterActivity register(CheckActivity check) throws Exception {
        RegisterActivity register = nextAfterReply(check, RegisterActivity.class);
        // The email typed during identify is read back from the form, so registration uses the
        // same address.
        register(register, "0898765432", text(register, R.id.register_email), "secret1");
        waitUntil(register::isFinishing);
        return register;
    }

    /** Sign-in's "forgot password" opens the form, with the demo email typed. */
    private static ForgetPasswordActivity forgotPassword() throws Exception {
        // DEMO_EMAIL is known, so identify leads to LoginActivity, whose forgot-password link
        // opens the form.
        LoginActivity login = nextAfterReply(identify(DEMO_EMAIL), LoginActivity.class);
        click(login, R.id.login_forgetpassword);
        ForgetPasswordActivity forgot = next(login, ForgetPasswordActivity.class);
        type(forgot, R.id.forgot_password_email, DEMO_EMAIL);
        return forgot;
    }

    /** The drawer's profile "Edit" opens the form, loaded with the profile. */
    private static EditProfileActivity editProfile(DashBoardActivity home) throws Exception {
        // Drawer row 0 is the profile row that carries the Edit button.
        drawer(home).getChildAt(0).findViewById(R.id.drawer_profile_edit).performClick();
        EditProfileActivity edit = next(home, EditProfileActivity.class);
        // Waits for the profile to load, so later edits start from the stored first name Demo.
        waitUntil(() -> text(edit, R.id.edit_profile_name).equals("Demo"));
        return edit;
    }

    /** Edit mode, the new first name, Save. */
    private static void rename(EditProfileActivity edit, String name) {
        // The same button toggles: the first press enables editing and the second press saves the
        // fields.
        click(edit, R.id.edit_profile_edit);
        type(edit, R.id.edit_profile_name, name);
        click(edit, R.id.edit_profile_edit);
    }

    private static DrawerProfile drawerProfile(DashBoardActivity home, Activity edit) {
        // Hands the edit screen's result code to home as if that screen had returned, after which
        // drawer item 0 is read back as the profile.
        shadowOf(home).receiveResult(new Intent(home, EditProfileActivity.class), shadowOf(edit).getResultCode(), null);
        return (DrawerProfile) drawer(home).getAdapter().getItem(0);
    }

    @Test
    public void knownEmailSignsInStoresCustomerAndRegistersPush() throws Exception {
        CheckActivity check = identify(DEMO_EMAIL);
        LoginActivity login = nextAfterReply(check, LoginActivity.class);
        assertEquals(DEMO_EMAIL, text(login, R.id.login_username));
        // Signing in must store both the customer id and a push registration id in Prefs; both are
        // checked below.
        signIn(login, DEMO_PASSWORD);
        assertEquals(DEMO_ID, Prefs.getCustId(check));
        assertNotNull(Prefs.getGCMId(check));
    }

    @Test
    public void identifyAndSignInCheckFieldsAndShowServerError() throws Exception {
        // demo@ has no domain, so the local email check stops it with an alert.
        CheckActivity check = identify("demo@");
        assertEquals("Please check your email again.", dialogMessage());
        type(check, R.id.check_email, DEMO_EMAIL);
        click(check, R.id.check_button);
        LoginActivity login = nextAfterReply(check, LoginActivity.class);
        // Sign-in stays disabled while the password is empty; typing into the field alone enables
        // it.
        assertFalse(login.findViewById(R.id.login_sign_in).isEnabled());
        type(login, R.id.login_password, "123");
        assertTrue(login.findViewById(R.id.login_sign_in).isEnabled());
        // 123 enables the button but is still refused locally with the completion alert.
        click(login, R.id.login_sign_in);
        assertEquals("Please complete email and password.", dialogMessage());
        // wrong123 passes the local check and reaches the server, which answers with the
        // invalid-credentials toast.
        type(login, R.id.login_password, "wrong123");
        click(login, R.id.login_sign_in);
        waitToast("Invalid email or password");
    }

    @Test
    public void registerCreatesCustomerWhoThenSignsIn() throws Exception {
        CheckActivity check = identify("new@example.com");
        RegisterActivity register = register(check);
        assertEquals("register success", ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver RegisterActivity's result back by itself, so its result
        // intent is passed to CheckActivity by hand, which then opens sign-in with the new email.
        shadowOf(check).receiveResult(new Intent(check, RegisterActivity.class), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        LoginActivity login = next(check, LoginActivity.class);
        assertEquals("new@example.com", text(login, R.id.login_username));
        signIn(login, "secret1");
    }

    @Test
    public void registerKeepsThaiNameAndPasswordForSignIn() throws Exception {
        CheckActivity check = identify("thai@example.com");
        RegisterActivity register = nextAfterReply(check, RegisterActivity.class);
        // Thai names and password check that non-ASCII text survives both registration and
        // sign-in; the email comes from identify.
        type(register, R.id.register_firstname, "สมชาย");
        type(register, R.id.register_lastname, "ใจดี");
        type(register, R.id.register_telephone, "0898765432");
        type(register, R.id.register_password, "รหัสผ่าน1");
        click(register, R.id.register_register);
        waitUntil(register::isFinishing);
        shadowOf(check).receiveResult(new Intent(check, RegisterActivity.class), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        signIn(next(check, LoginActivity.class), "รหัสผ่าน1");
        // The stored name is the first name, a space, then the last name.
        assertEquals("สมชาย ใจดี", Prefs.getName(check));
    }

    @Test
    public void registerShowsEachCheck() {
        RegisterActivity register = start(RegisterActivity.class);
        // Each row holds telephone, email, password and the expected alert. The helper sets the
        // names, so the empty telephone trips the all-fields rule. 8 digits fails the 9-to-10 rule
        // while 9 digits passes, 12345 is one character short of 6, and nok@ex fails the email
        // check.
        String[][] cases = {{"", "nok@ex.com", "secret1", "Please enter all fields"},
                {"08987654", "nok@ex.com", "secret1", "telephone lenght must in between 9 to 10"},
                {"089876543", "nok@ex.com", "12345", "password lenght must greater than or equal to 6"},
                {"089876543", "nok@ex", "secret1", "please enter email address"}};
        // The same activity is reused, so each row's alert replaces the previous one as the
        // latest.
        for (String[] c : cases) {
            register(register, c[0], c[1], c[2]);
            assertEquals(c[3], dialogMessage());
        }
    }

    @Test
    public void forgotPasswordTakesKnownEmailAndRefusesUnknown() throws Exception {
        ForgetPasswordActivity forgot = forgotPassword();
        // The demo email is registered, so the reply shows the check-your-email alert.
        click(forgot, R.id.forget_password_send);
        waitUntil(() -> "Please check your email.".equals(dialogMessage()));
        type(forgot, R.id.forgot_password_email, "nobody@example.com");
        click(forgot, R.id.forget_password_send);
        waitToast("This email is not registered");
    }

    @Test
    public void identifyShowsAFailedRequest() throws Exception {
        // With the backend stopped the request fails, and only the generic failure toast appears.
        backend.stop();
        CheckActivity check = start(CheckActivity.class);
        type(check, R.id.check_email, DEMO_EMAIL);
        click(check, R.id.check_button);
        waitToast("Request Failed");
    }

    @Test
    public void forgotPasswordLeftBeforeTheReplyShowsNoAlert() throws Exception {
        ForgetPasswordActivity forgot = forgotPassword();
        // Send is clicked without idling, so the request is in flight when the screen is left.
        forgot.findViewById(R.id.forget_password_send).performClick();
        ShadowDialog.getLatestDialog().onBackPressed(); // Back hides the progress dialog, a second Back leaves
        forgot.onBackPressed();
        long replied = System.currentTimeMillis() + 2000; // the stand-in's reply arrives well within it
        waitUntil(() -> System.currentTimeMillis() > replied);
        // The reply came only after the screen was left, so no alert about it may be showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void editProfileSavesAndDrawerShowsNewName() throws Exception {
        signInDemo();
        DashBoardActivity home = start(DashBoardActivity.class);
        EditProfileActivity edit = editProfile(home);
        // An empty first name is refused locally with the all-fields alert.
        rename(edit, "");
        assertEquals("Please enter all fields", dialogMessage());
        type(edit, R.id.edit_profile_name, "Dara");
        click(edit, R.id.edit_profile_edit);
        waitToast("Update profile success");
        // The drawer title joins the new first name with the unchanged last name Customer.
        assertEquals("Dara Customer", drawerProfile(home, edit).getTitle());
    }

    @Test
    public void profileUpdateKeepsPreviousAccountsInStep() throws Exception {
        register(identify("new@example.com"));
        signInDemo();
        rename(editProfile(start(DashBoardActivity.class)), "Dara");
        waitToast("Update profile success");
        ListView list = (ListView) start(CheckActivity.class).findViewById(R.id.check_list);
        // Row 0 stays the registered Nok New, and row 1 shows the demo account's new name, so the
        // rename reached the stored list.
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++)
            assertEquals(i == 0 ? "Nok New" : "Dara Customer", ((TextView) list.getChildAt(i).findViewById(R.id.check_item_name)).getText().toString());
    }

    @Test
    public void cameraPhotoBecomesProfilePictureInFormAndDrawer() throws Exception {
        signInDemo();
        DashBoardActivity home = start(DashBoardActivity.class);
        EditProfileActivity edit = editProfile(home);
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category, which
        // implicit intents need in order to resolve, so the capture intent has a target.
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        shadowOf(edit.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(edit.getPackageManager()).addIntentFilterForActivity(camera, filter);
        click(edit, R.id.edit_profile_edit_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_camera).performClick();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so it is read
        // only once.
        Intent capture = shadowOf(edit).getNextStartedActivity(); // the camera app's part: a red photo where asked
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo is written to the EXTRA_OUTPUT file the app asked for, as a camera would, and
        // the result then carries no data intent.
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        waitToast("Change profile pic success");
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.edit_profile_image)).getDrawable()).getBitmap();
        // JPEG is lossy, so the centre pixel is checked as strongly red rather than exactly 255.
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200);
        String url = Prefs.getProfileImage(edit);
        // The stored profile image is a server URL containing asset-, not the local file path.
        assertTrue(url.contains("asset-"));
        assertEquals(url, drawerProfile(home, edit).getProfileImage());
    }

    @Test
    public void changePasswordFromSettingReplacesTheOldOne() throws Exception {
        signInDemo();
        DashBoardActivity home = start(DashBoardActivity.class);
        // Drawer position 4 opens the settings page that holds the change-password button.
        drawer(home).performItemClick(null, 4, 4);
        idle();
        click(home, R.id.setting_changepassword);
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        type(change, R.id.change_current_password, DEMO_PASSWORD);
        type(change, R.id.change_new_password, "newpass1");
        // newpass2 differs from newpass1, so the mismatch alert shows.
        type(change, R.id.change_confirm_password, "newpass2");
        click(change, R.id.change_password_send);
        assertEquals("Password does not match or at least 6 characters", dialogMessage());
        type(change, R.id.change_confirm_password, "newpass1");
        click(change, R.id.change_password_send);
        waitToast("Change password success");
        assertTrue(change.isFinishing());
        AtomicReference<String> error = new AtomicReference<>();
        // Signing in with the old password through DataProvider directly must now fail; the
        // callback's error string is captured for the check below.
        new DataProvider().getLogin(change, new LoginRequest(DEMO_EMAIL, DEMO_PASSWORD), (r, e) -> error.set(e));
        waitUntil(() -> error.get() != null);
        assertEquals("Invalid email or password", error.get());
    }

    @Test
    public void signOutClearsSignInThenPreviousAccountSignsBackInWithOneTap() throws Exception {
        signIn(nextAfterReply(identify(DEMO_EMAIL), LoginActivity.class), DEMO_PASSWORD);
        DashBoardActivity home = start(DashBoardActivity.class);
        // Drawer position 5 asks to sign out.
        drawer(home).performItemClick(null, 5, 5);
        assertEquals("Would you like to sign out?", dialogMessage());
        ok();
        // The username in Prefs is already cleared when OK returns, before the drawer lock checked
        // below.
        assertNull(Prefs.getUsername(home));
        // the drawer locks and Home offers sign-in once the stand-in has answered
        waitUntil(() -> ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(drawer(home)) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        assertEquals(View.VISIBLE, home.findViewById(R.id.signin_layout).getVisibility());
        click(home, R.id.login);
        CheckActivity check = next(home, CheckActivity.class);
        ListView list = (ListView) check.findViewById(R.id.check_list);
        // The signed-out account remains as the single previous-account row.
        assertEquals(1, list.getCount());
        // Tapping that row signs in with the remembered credentials, with no password typed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil(() -> "Sign in success.".equals(dialogMessage()));
        ok();
        // On this one-tap path CheckActivity finishes with result code 3, unlike the RESULT_OK
        // that LoginActivity gives.
        assertEquals(3, shadowOf(check).getResultCode());
        assertEquals(DEMO_EMAIL, Prefs.getUsername(check));
    }

    @Test
    public void backOnHomeAsksThenOkCloses() {
        DashBoardActivity home = start(DashBoardActivity.class);
        // Back on the dashboard asks for confirmation instead of finishing at once.
        home.onBackPressed();
        assertEquals("Close an application ?", dialogMessage());
        ok();
        assertTrue(home.isFinishing());
    }
}
