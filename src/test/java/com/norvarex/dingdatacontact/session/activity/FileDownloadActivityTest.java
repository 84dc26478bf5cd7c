/*
 * Runs FileDownloadActivity under Robolectric against three sources: a temp file reached through a
 * file: URL, a missing file, and an HTTP server on loopback. start launches the activity through
 * its own static helper and rebuilds it from the captured intent. waitFor polls a condition while
 * running the main looper, so callbacks posted from the download thread are delivered. The tests
 * check the name, icon and button labels, the progress text, the copy in the cache directory, the
 * view intent, the failure toast, and pausing a download that stays running across a lifecycle
 * round trip.
 */
package com.norvarex.dingdatacontact.session.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.norvarex.dingdatacontact.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadActivityTest {
    /**
     * Kept so the pause test can step the same activity through its lifecycle.
     */
    private ActivityController<FileDownloadActivity> controller;

    private FileDownloadActivity start(IMMessage message) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileDownloadActivity.start(host, message);
        // The shadow records the intent the helper started instead of launching it. Building the
        // activity from that intent gives it exactly the extras the helper writes.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Fails after a 10 s deadline. Each 10 ms round idles the main looper so whatever the download
     * thread posted there runs before the condition is checked again.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static IMMessage fileMessage(String url, String name, long size) {
        return new IMMessage(new FileAttachment(url, name, size));
    }

    @Test
    public void downloadsCopiesIntoTheCacheAndOpensThroughTheFileProvider() throws Exception {
        // Byte i holds i modulo 256, so the content varies. A chunk written at the wrong offset or
        // dropped would fail the array comparison.
        byte[] bytes = new byte[50000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File source = File.createTempFile("report", ".pdf");
        Files.write(source.toPath(), bytes);
        FileDownloadActivity activity = start(fileMessage(source.toURI().toString(), "report.pdf", bytes.length));
        assertEquals("report.pdf", ((TextView) activity.findViewById(R.id.file_name)).getText().toString());
        assertEquals(R.drawable.file_ic_pdf,
                shadowOf(((ImageView) activity.findViewById(R.id.file_image)).getDrawable()).getCreatedFromResId());
        Button button = activity.findViewById(R.id.download_btn);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        TextView progress = activity.findViewById(R.id.file_download_text);
        // Before any progress arrives the text shows 0 B of the total. 50000 / 1024 = 48.83, which
        // prints as 48.8 KB.
        assertEquals("正在下载 0 B/48.8 KB", progress.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_download_layout).getVisibility());
        // The button relabels to open only once the download has finished.
        waitFor(() -> "打开".contentEquals(button.getText()));
        assertEquals("正在下载 48.8 KB/48.8 KB", progress.getText().toString());
        // The finished download must be copied byte for byte into the activity's cache directory
        // under the attachment name.
        assertArrayEquals(bytes, Files.readAllBytes(new File(activity.cacheDir, "report.pdf").toPath()));

        // The same button now opens the file. It must start an ACTION_VIEW intent with a content
        // URI from the app's FileProvider authority and the PDF MIME type.
        button.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.norvarex.dingdatacontact.fileProvider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());

        // With no action bar, the custom back view must sit at the top of the window (y 0) and be
        // shown. Clicking it must finish the activity.
        assertNull(activity.getActionBar());
        View back = activity.findViewById(R.id.file_back);
        int[] location = new int[2];
        back.getLocationInWindow(location);
        assertEquals(0, location[1]);
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDownloadToastsAndOffersDownloadAgain() throws Exception {
        FileDownloadActivity activity = start(fileMessage("file:///no/such/file.txt", "file.txt", 10));
        Button button = activity.findViewById(R.id.download_btn);
        button.performClick();
        // The button hides as soon as the download starts.
        assertEquals(View.GONE, button.getVisibility());
        // The toast is the signal that the failure status reached the activity. The button must
        // then be visible again and labelled download.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("下载", button.getText().toString());
    }

    @Test
    public void theControlButtonPausesARunningDownload() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system choose a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow.zip", exchange -> {
            // The handler declares 2000 bytes but sends only the first 1000, flushed so the client
            // can report progress. It then holds the rest until the latch opens or 10 s pass.
            exchange.sendResponseHeaders(200, 2000);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[1000]);
            body.flush();
            try {
                release.await(10, TimeUnit.SECONDS);
                body.write(new byte[1000]);
                body.close();
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        try {
            IMMessage message = fileMessage("http://127.0.0.1:" + server.getAddress().getPort() + "/slow.zip",
                    "slow.zip", 2000);
            FileDownloadActivity activity = start(message);
            activity.findViewById(R.id.download_btn).performClick();
            TextView progress = activity.findViewById(R.id.file_download_text);
            // Waits until half of the 2000 bytes have arrived. The total is 2000 / 1024 = 1.953
            // KB, and either printed form is accepted.
            waitFor(() -> progress.getText().toString().endsWith("1000 B/1.95 KB")
                    || progress.getText().toString().endsWith("1000 B/2.0 KB"));
            // A full pause, stop, restart, start and resume round trip must leave the download
            // layout of a running transfer visible.
            controller.pause().stop().restart().start().resume();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.file_download_layout).getVisibility());

            ImageView control = activity.findViewById(R.id.file_download_control);
            // Tapping the control while downloading must switch its icon to the resume image.
            control.performClick();
            assertEquals(R.drawable.nim_icon_download_resume,
                    shadowOf(control.getDrawable()).getCreatedFromResId());
            // Opening the latch lets the server send the remaining bytes. The sleep and looper
            // idle give the download thread time to finish and deliver anything it posts.
            release.countDown();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // A paused download must leave no saved file, no cache copy and no toast, so it counts
            // as neither finished nor failed.
            assertFalse(new File(message.getAttachment().getPathForSave()).exists());
            assertFalse(new File(activity.cacheDir, "slow.zip").exists());
            assertNull(ShadowToast.getLatestToast());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }
}
