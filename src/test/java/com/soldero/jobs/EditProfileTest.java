/*
 * Drives EditProfileActivity, reached from the profile screen, against the test server's first
 * astrologer record. It covers saving the long and short bios, replacing the profile picture
 * through the cropper, adding gallery images and videos, deleting and viewing gallery photos, and
 * saves that fail. edit opens the screen and waits for the gallery, whose row 0 opens the upload
 * choice, so the row count is the number of stored photos plus one. cropPicked plays both the
 * cropper and the picker after any click that starts cropping, and the Media provider answers the
 * path and length lookup made after a video is chosen.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.EditProfileActivity;
import com.soldero.Activity.Activity.FullImageActivity;
import com.soldero.Activity.Activity.ProfileActivity;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.JobTestBase;
import com.soldero.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Editing the profile: about and short bio, the profile picture and the photo/video gallery. */
public class EditProfileTest extends JobTestBase {

    public static class Media extends ContentProvider {
        static String path, duration;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(Arrays.stream(projection).map(p -> p.equals(MediaStore.MediaColumns.DATA) ? path : duration).toArray());
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Waits for three gallery rows: the upload-choice row plus the two stored photos.
     */
    private EditProfileActivity edit() {
        loggedIn();
        click(open(ProfileActivity.class), R.id.edit_profile);
        EditProfileActivity edit = open(EditProfileActivity.class, nextStarted(EditProfileActivity.class));
        waitFor("gallery", () -> rows(edit, R.id.recycler_gallery) == 3);
        return edit;
    }

    private JsonObject astro() {
        return server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject();
    }

    /**
     * Takes a deep copy under the store lock, so later changes to the store do not affect
     * assertions.
     */
    private JsonArray stored() {
        synchronized (server.store) {
            return astro().getAsJsonArray("photos").deepCopy();
        }
    }

    /**
     * Takes the crop intent the edit screen just started for result and runs CropImageActivity on
     * it. It then registers a 40x30 PNG under a content URI with the shadow resolver, answers the
     * cropper's own picker request with that URI, and hands the cropper's result code and intent
     * back to the edit screen. The resolver registration must come first, or the cropper has no
     * bytes to read.
     */
    private void cropPicked(EditProfileActivity edit) throws Exception {
        Intent cropStart = shadowOf(edit).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart).setup().get();
        Uri picked = Uri.parse("content://picker/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(edit).receiveResult(cropStart, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Clicks set_image on gallery row 0 and checks that the latest platform dialog asks for image
     * or video. The positive button leads to the cropper for an image, and the negative one to a
     * video chooser.
     */
    private static AlertDialog addChoice(EditProfileActivity edit) {
        row(edit, R.id.recycler_gallery, 0).findViewById(R.id.set_image).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to upload image or video ?", shadowOf(choice).getMessage().toString());
        return choice;
    }

    @Test
    public void editsBiosAndProfilePicture() throws Exception {
        EditProfileActivity edit = edit();
        assertEquals("Vedic astrologer with 12 years of practice.", text(edit, R.id.edit_short_bio));
        // The counter shows the stored long bio's length over 300.
        assertEquals(astro().get("long_bio").getAsString().length() + "/300", text(edit, R.id.tv_count));
        type(edit, R.id.edit_about_bio, "Thirty years of chart reading.");
        type(edit, R.id.edit_short_bio, "Chart reader.");
        // "Thirty years of chart reading." is 30 characters long, hence 30/300.
        assertEquals("30/300", text(edit, R.id.tv_count));
        click(edit, R.id.btn_save);
        waitFor("saved", () -> "Data Updated Successfully !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thirty years of chart reading.", astro().get("long_bio").getAsString());
        assertEquals("Chart reader.", astro().get("short_bio").getAsString());

        click(edit, R.id.edit_profile_pic);
        cropPicked(edit);
        waitFor("photo", () -> "Image updated successfully !".equals(ShadowToast.getTextOfLatestToast()));
        String profile = astro().get("profile").getAsString();
        assertTrue(server.files.containsKey(profile.substring(profile.lastIndexOf('/') + 1)));
        // The new picture URL must be stored both on the server record and in the image
        // preference, while the gallery keeps its two photos.
        assertEquals(profile, new SharedPreference(app).getString("image", ""));
        assertEquals(2, stored().size());
    }

    @Test
    public void addsGalleryImageAndShortVideoOnly() throws Exception {
        EditProfileActivity edit = edit();
        addChoice(edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        cropPicked(edit);
        waitFor("image added", () -> rows(edit, R.id.recycler_gallery) == 4);
        assertEquals("image", stored().get(2).getAsJsonObject().get("type").getAsString());

        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        Uri video = Uri.parse("content://media/external/video/media/9");
        Robolectric.setupContentProvider(Media.class, "media");
        Media.path = clip.getPath();
        // The value 150000 is refused with the 2-minute toast, and the gallery stays at 3 stored
        // items; 90000 is accepted. The same clip is offered both times, so only the reported
        // length decides the outcome.
        for (String duration : new String[]{"150000", "90000"}) {
            Media.duration = duration;
            addChoice(edit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
            shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video));
            idle();
            if (duration.equals("150000")) {
                assertEquals("Maximum Video Duration 2 Minute", ShadowToast.getTextOfLatestToast());
                assertEquals(3, stored().size());
            }
        }
        // Five rows: the add row, the two original photos, the added image and the video. The
        // stored file must match the 2048 bytes written.
        waitFor("video added", () -> rows(edit, R.id.recycler_gallery) == 5);
        JsonObject added = stored().get(3).getAsJsonObject();
        assertEquals("video", added.get("type").getAsString());
        String name = added.get("image").getAsString();
        assertEquals(2048, server.files.get(name.substring(name.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void deletesPhotoAfterConfirmingAndOpensPhotoFullScreen() {
        EditProfileActivity edit = edit();
        // Clicking the picture in row 1 opens it full screen, loading gallery_2.jpg from the
        // server's files into the web view.
        row(edit, R.id.recycler_gallery, 1).findViewById(R.id.set_image).performClick();
        FullImageActivity full = open(FullImageActivity.class, nextStarted(FullImageActivity.class));
        assertEquals(server.url() + "/files/gallery_2.jpg", shadowOf((WebView) full.findViewById(R.id.webview_faq)).getLastLoadedUrl());

        row(edit, R.id.recycler_gallery, 1).findViewById(R.id.iv_cross).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete image ?", shadowOf(confirm).getMessage().toString());
        // Declining keeps both photos. Confirming must leave only the photo with id 1, and the
        // gallery drops to two rows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored().size());
        row(edit, R.id.recycler_gallery, 1).findViewById(R.id.iv_cross).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> stored().size() == 1);
        assertEquals("1", stored().get(0).getAsJsonObject().get("id").getAsString());
        waitFor("gallery", () -> rows(edit, R.id.recycler_gallery) == 2);
    }

    @Test
    public void aRefusedBioOrPictureClosesTheLoaderWithANotice() throws Exception {
        EditProfileActivity edit = edit();
        // With userID switched to 999, the test expects the bio save to fail: the loader dialog
        // closes and a snackbar shows the generic error. The picture upload that follows must show
        // a loader that also closes.
        new SharedPreference(app).putString("userID", "999");
        click(edit, R.id.btn_save);
        waitFor("bio refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        TextView snack = edit.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Something went wrong. Please try again.", snack.getText().toString());
        click(edit, R.id.edit_profile_pic);
        cropPicked(edit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("picture refused", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takesAVideoWhoseLengthIsNotReported() throws Exception {
        EditProfileActivity edit = edit();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[1024]);
        Robolectric.setupContentProvider(Media.class, "media");
        Media.path = clip.getPath();
        // A null duration fills every non-DATA column with null. The video must still be added,
        // taking the rows from 3 to 4.
        Media.duration = null;
        addChoice(edit).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/9")));
        waitFor("video added", () -> rows(edit, R.id.recycler_gallery) == 4);
    }
}
