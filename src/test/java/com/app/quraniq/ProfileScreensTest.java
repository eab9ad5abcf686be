/*
 * Covers what Settings leads to: taking or picking a profile picture, uploading it to the backend
 * replacement and showing it, the purchase gate, feedback, the privacy page and the first-run
 * language choice. Each test signs in through SettingTest.signIn and shares SettingTest's helpers:
 * waitForToast, server and started. The 4×4 PNG built in setUp is what every picture test
 * supplies, and what it expects back byte for byte from the uploaded URL. After each test,
 * PlayBilling's paid answer is cleared so that a purchase never carries into the next test.
 */
package com.app.quraniq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.vending.billing.PlayBilling;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.ChoosePictureDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * A 4×4 RGB image encoded as PNG by ImageIO; rebuilt before each test.
     */
    private static byte[] PICTURE;

    @Before
    public void setUp() throws Exception {
        // Stored in SettingTest.user so the feedback test can compare the sent user_id with the
        // signed-in user's _id.
        SettingTest.user = SettingTest.signIn();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        PICTURE = png.toByteArray();
        // FileProvider keeps its roots in a static cache, which outlives each test's data folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void unpaid() {
        // With no paid answer set, billing behaves as unpaid in whatever test runs next.
        PlayBilling.setPaidForTest(null);
    }

    /** Opens the picture chooser from Settings and taps one of its choices. */
    private ChoosePictureDialog chooser(ActivityController<Setting> setting, int choice) throws Exception {
        // Changing the image starts ChoosePictureDialog as an activity; AppHost.next builds it so
        // a choice can be tapped.
        setting.get().findViewById(R.id.tv_change_image).performClick();
        ChoosePictureDialog chooser = (ChoosePictureDialog) AppHost.next();
        chooser.findViewById(choice).performClick();
        return chooser;
    }

    private void uploadedAndShown(ActivityController<Setting> setting) throws Exception {
        // Pausing and resuming Setting stands for coming back from the chooser; the upload's
        // success toast is awaited before the checks.
        setting.pause().resume();
        SettingTest.waitForToast("Profile Image updated successfully");
        // The image URL the backend stored must match the preference the app saved, and fetching
        // it must return the exact PNG bytes.
        String url = SettingTest.server().getString("image");
        assertEquals(url, AppHost.prefs().getString("image", ""));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) setting.get().findViewById(R.id.ivUser)).getDrawable();
        assertEquals(4, shown.getBitmap().getWidth());
        // imagePath is cleared after the upload, so a later resume has nothing left to send.
        assertEquals("", AppData.imagePath);
    }

    @Test
    public void takenPictureIsUploadedAndShown() throws Exception {
        ActivityController<Setting> setting = Robolectric.buildActivity(Setting.class, new Intent()).setup();
        ChoosePictureDialog chooser = chooser(setting, R.id.tv_take_picture);
        ShadowActivity.IntentForResult camera = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent's output URI ends in the file name; writing the PNG into filesDir
        // under that name plays the camera's part.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(chooser.getFilesDir(), output.getLastPathSegment()).toPath(), PICTURE);
        // The camera reports success with no data intent; the result is the file at the output
        // URI.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        // The chosen path lies in the app's files folder, where the camera wrote.
        assertTrue(AppData.imagePath.startsWith(chooser.getFilesDir().getPath()));
        uploadedAndShown(setting);
    }

    @Test
    public void galleryPictureIsCopiedUploadedAndShown() throws Exception {
        ActivityController<Setting> setting = Robolectric.buildActivity(Setting.class, new Intent()).setup();
        ChoosePictureDialog chooser = chooser(setting, R.id.tv_choose_picture);
        ShadowActivity.IntentForResult gallery = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The URI is arbitrary; registering a stream for it makes the content resolver return the
        // PNG for that URI, as a gallery pick would.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PICTURE));
        shadowOf(chooser).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        uploadedAndShown(setting);
    }

    @Test
    public void cancelledOrEmptyPictureLeavesNothingToUpload() throws Exception {
        ActivityController<Setting> setting = Robolectric.buildActivity(Setting.class, new Intent()).setup();
        ChoosePictureDialog chooser = chooser(setting, R.id.tv_take_picture);
        // A cancelled camera result closes the chooser and sets no path.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(chooser.isFinishing());
        chooser = chooser(setting, R.id.tv_take_picture);
        // Success is reported, but nothing was written at the output URI, so there is no picture
        // to upload.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        chooser = chooser(setting, R.id.btn_cancel_picture);
        assertTrue(chooser.isFinishing());
        // After the cancel, empty result and cancel button, imagePath is still "" and a resume of
        // Setting stores no image.
        assertEquals("", AppData.imagePath);
        setting.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppHost.prefs().getString("image", ""));
    }

    @Test
    public void onlyAPaidAnswerStoresTheAmountAndUnlocks() throws Exception {
        InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        // With no paid answer, Buy stores amount "0" and Settings keeps its top panel showing.
        billing.findViewById(R.id.btn_buy).performClick();
        assertEquals("0", AppHost.prefs().getString("amount", ""));
        Setting locked = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        assertEquals(android.view.View.VISIBLE, locked.findViewById(R.id.rl_top_panel).getVisibility());

        // Once the paid answer is "4.99", Buy stores that amount, shows the bought text and hides
        // the top panel.
        PlayBilling.setPaidForTest("4.99");
        billing.findViewById(R.id.btn_buy).performClick();
        assertEquals("4.99", AppHost.prefs().getString("amount", ""));
        assertTrue(AppHost.texts(billing.getWindow().getDecorView()).contains(billing.getString(R.string.billing_bought)));
        Setting unlocked = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        assertEquals(android.view.View.GONE, unlocked.findViewById(R.id.rl_top_panel).getVisibility());
        unlocked.findViewById(R.id.showPurchasePopup_button).performClick();
        // A paid user's purchase button starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        // Pauses Robolectric's choreographer so that frame callbacks run only as the clock moves
        // with idleFor below.
        ShadowChoreographer.setPaused(true);
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        setting.findViewById(R.id.moveToFeedback_button).performClick();
        final Activity feedback = AppHost.next();
        assertEquals(UserFeedback.class, feedback.getClass());
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // Sending empty feedback shows the error toast and sends nothing.
        assertEquals(feedback.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_user_feedback)).setText("More juz please");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        // Moves the clock 50 ms and waits 20 ms of real time per turn, for up to 60 s, until the
        // thanks dialog appears. The send finishes in the background; on timeout the loop just
        // ends and the check below fails.
        long end = System.currentTimeMillis() + 60000;
        while (!(ShadowDialog.getLatestDialog() instanceof com.app.quraniq.util.MyDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(thanks.getWindow().getDecorView()).contains(feedback.getString(R.string.feedback_thanks)));
        // The newest feedback the backend recorded must carry the signed-in user's id and the
        // typed text.
        org.json.JSONObject sent = backend.BackendServer.feedback().get(backend.BackendServer.feedback().size() - 1);
        assertEquals(SettingTest.user.getString("_id"), sent.getString("user_id"));
        assertEquals("More juz please", sent.getString("feedback_data"));
        // OK on the thanks dialog closes the feedback screen.
        thanks.findViewById(R.id.btn_ok).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsPage() throws Exception {
        Activity privacy = AppHost.start(new Intent().setClassName("com.app.quraniq", PrivacyPolicy.class.getName()));
        WebView page = (WebView) privacy.findViewById(R.id.webview_terms);
        // The WebView loads the bundled terms page, and that asset really mentions privacy.
        assertEquals("file:///android_asset/terms/terms.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = privacy.getAssets().open("terms/terms.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").toLowerCase().contains("privacy"));
        }
        privacy.findViewById(R.id.iv_back_policy).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void languageOnFirstRunGoesOnToSignIn() throws Exception {
        Activity language = AppHost.start(new Intent().setClassName("com.app.quraniq", SelectYourLanguage.class.getName()));
        // The French flag stores the key "francias" as the selected language.
        language.findViewById(R.id.iv_francias).performClick();
        assertEquals("francias", AppHost.prefs().getString("selected_language", ""));
        // On first run the language screen goes on to the sign-in-or-sign-up chooser and finishes.
        // isFromSetting_language stays false because Settings did not open it.
        assertEquals(AskSigninOrLogin.class.getName(), SettingTest.started());
        assertTrue(language.isFinishing());
        assertFalse(AppData.isFromSetting_language);
    }
}
