package org.norlalio.volunteer.cards;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import org.norlalio.volunteer.AppTestBase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the card, benefit, hours, project and scan tests share: pickers, pictures, store rows. */
abstract class CardsTestBase extends AppTestBase {

    static final String MOBILE = "13800000001";
    static final String ROOT = "http://localhost:18760/volunteer/";

    /** Starts the next screen the app asks for, kept to take it away and back. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> nextKept() throws ClassNotFoundException {
        Intent intent = nextStartedIntent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> kept = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        waitForBackgroundWork();
        return kept;
    }

    /** The user comes back to a kept screen from another one. */
    static Activity comeBack(ActivityController<Activity> kept) {
        kept.pause().stop().restart().start().resume();
        return kept.get();
    }

    /** Waits until the screen shows this line (a snackbar's message, a label...). */
    static void waitShows(Activity screen, String line) {
        waitUntil(() -> shows(screen, line));
    }

    /** Taps a view and waits for the line it should bring up. */
    static void tapShows(Activity screen, int id, String line) {
        screen.findViewById(id).performClick();
        waitShows(screen, line);
    }

    /** A picture as the gallery holds it: a MediaStore entry (which chooses the path) and its file. */
    static String picture(String name) throws IOException {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri entry = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File f;
        try (Cursor c = media.query(entry, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            f = new File(c.getString(0));
        }
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** The image selector the screen started hands back these pictures. */
    static void selectImages(Activity screen, String... paths) {
        Intent selector = nextStartedIntent();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", selector.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        for (String p : paths) {
            chosen.add(p);
        }
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil(() -> true);
    }

    /** Taps the photo of a card form: one picture picked, cropped (written where the crop screen writes), uploaded. */
    static void pickCardPhoto(Activity screen, int photoId) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        forgetStarted();
        screen.findViewById(photoId).performClick();
        selectImages(screen, picture("card.png"));
        Intent crop = nextStartedIntent();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(198, 248, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        waitUntil(() -> screen.findViewById(photoId).getTag(org.norlalio.volunteer.R.id.image_id) != null);
    }

    static JSONObject row(String table, String key, String value) {
        for (Object o : server.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + table + " row " + key + "=" + value);
    }

    /** The last row of a store table. */
    static JSONObject last(String table) {
        return server.table(table).getJSONObject(server.table(table).size() - 1);
    }

    /** What the server answers to a browser asking for this address (with a cookie when not null). */
    static String fetch(String url, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** How often a line stands on the screen. */
    static int count(Activity screen, String line) {
        int n = 0;
        for (String l : screenText(screen).split("\n")) {
            n += l.equals(line) ? 1 : 0;
        }
        return n;
    }
}
