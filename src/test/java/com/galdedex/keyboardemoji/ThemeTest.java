/*
 * Tests ActivityTheme end to end. A local HTTP server serves a two-theme list and an Ocean zip,
 * built from the copied default theme with a different background color. A URL handler sends the
 * list's https requests to that server. The test follows the list loading, Ocean downloading and
 * unpacking, the choice being saved, and the running keyboard redrawing in Ocean's color after the
 * UPDATE_THEME command.
 */
package com.galdedex.keyboardemoji;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.download.dowloadcomple.DialogLoad;
import com.galdedex.keyboardemoji.item.ItemTheme;
import com.galdedex.keyboardemoji.service.SoftKeyboard;
import com.galdedex.keyboardemoji.until.ShareUntil;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    private static HttpServer server;
    private static byte[] zip;

    /**
     * Serves the online theme list and one theme on 127.0.0.1, and sends the list's fixed https
     * address there.
     */
    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // theme_default has empty links, while Ocean points its thumbnail and zip at this server.
        final byte[] list = ("{\"theme_data\":[{\"name_theme\":\"theme_default\",\"image_thumb_theme\":\"\",\"link_file_data\":\"\",\"star\":5},"
                + "{\"name_theme\":\"Ocean\",\"image_thumb_theme\":\"" + local + "/thumb.png\",\"link_file_data\":\"" + local + "/ocean.zip\",\"star\":4}]}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // Every path other than /ocean.zip, including the thumbnail, gets the list back.
            byte[] body = exchange.getRequestURI().getPath().equals("/ocean.zip") ? zip : list;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The factory can be set only once per JVM, hence class setup. Returning null keeps the
        // default handlers for every other protocol.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                return new URL(local + url.getFile()).openConnection();
            }
        });
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Finds the theme by name; the adapter's order is not relied on.
     */
    private static ItemTheme item(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ItemTheme) adapter.getItem(i)).name.equals(name)) {
                return (ItemTheme) adapter.getItem(i);
            }
        }
        throw new AssertionError("no theme " + name);
    }

    private static int position(GridView grid, String name) {
        // No upper bound is needed, because item has already thrown if the theme is missing.
        for (int i = 0; ; i++) {
            if (grid.getAdapter().getItem(i) == item(grid, name)) {
                return i;
            }
        }
    }

    @Test
    public void downloadsAnOnlineThemeAndAppliesItToTheKeyboard() throws Exception {
        // Copies theme_default into storage, then clears the recorded ServiceLove start, so the
        // service intent read later is the one sent by the theme screen.
        shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).clearStartedServices();
        String themes = Environment.getExternalStorageDirectory() + "/Android/data/com.galdedex.keyboardemoji/.theme/";
        // Ocean's files are the default theme's, with only the background color in json.txt
        // changed.
        zip = zipOf(new File(themes + "theme_default"), "\"bg_keyboard_color\": \"#263238\"", "\"bg_keyboard_color\": \"#004D40\"");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        // The keyboard's view exists before the theme changes, so the change must reach a running
        // view.
        android.view.View input = TestHost.startInput(keyboard, new EditText(host), new EditorInfo());

        ActivityTheme screen = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        // The latest dialog is the last one shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoad);
        // The first settle lets the list load finish and close the loading dialog.
        TestHost.settle();
        assertFalse(loading.isShowing());
        GridView grid = screen.findViewById(R.id.gv_theme);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(item(grid, "theme_default").choose);
        assertTrue(item(grid, "Ocean").download);

        // Clicking a theme that is not yet stored starts its download.
        grid.performItemClick(null, position(grid, "Ocean"), 0);
        TestHost.settle();
        // The second settle runs work queued by the first, and the unpacked json.txt must exist
        // afterwards.
        TestHost.settle();
        assertTrue(new File(themes + "Ocean/json.txt").exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(item(grid, "Ocean").download);

        // Ocean is now stored, so this click chooses it and saves its name.
        grid.performItemClick(null, position(grid, "Ocean"), 0);
        assertTrue(item(grid, "Ocean").choose);
        assertFalse(item(grid, "theme_default").choose);
        assertEquals("Ocean", new ShareUntil(screen).getNameTheme());
        keyboard.onStartCommand(KeyboardTest.sentTo(screen), 0, 1);
        // Waits for the ReadTheme started by UPDATE_THEME to apply Ocean.
        TestHost.settle();
        // The corner pixel shows the keyboard background, now Ocean's color.
        assertEquals(0xFF004D40, TestHost.draw(input, android.view.View.MeasureSpec.AT_MOST).getPixel(1, 1));
    }

    private static byte[] zipOf(File folder, String from, String to) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                // Every file is stored under an ocean/ folder inside the zip.
                out.putNextEntry(new ZipEntry("ocean/" + file.getName()));
                byte[] data = Files.readAllBytes(file.toPath());
                // Only json.txt is rewritten; every other file is copied byte for byte.
                out.write(file.getName().equals("json.txt") ? new String(data, StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8) : data);
            }
        }
        return bytes.toByteArray();
    }
}
