/*
 * Exercises the app.toolkit classes under Robolectric with native graphics: HttpRunner against a
 * local JDK HttpServer, PrefsHelper and DefaultPrefsHelper sharing stored values, CountdownTimer's
 * ticks, GridImageView's layout and drawing, and AdManager's single callback per attempt. Results
 * from background threads are posted to the main looper, which runs queued work only when idled.
 * So the timed tests sleep briefly and idle it in a loop until the results arrive or a deadline
 * passes.
 */
package app.toolkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The toolkit's public calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolkitTest {

    /**
     * An activity, so it can be passed to executeRequest as the callback, recording each result as
     * "code:result".
     */
    public static class Receiver extends Activity implements HttpRunner.ResultCallback {
        final List<String> results = new ArrayList<>();

        @Override public void onResult(int requestCode, String result) {
            results.add(requestCode + ":" + result);
        }
    }

    @Test
    public void httpRunnerGetsAndPosts() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when base is built. The
        // server listens only on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // POST requests get their own body echoed back, and other requests get "a b c". The
            // path /missing answers 404, and every other path answers 200.
            byte[] body = exchange.getRequestMethod().equals("POST")
                ? exchange.getRequestBody().readAllBytes() : "a b c".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            Receiver receiver = Robolectric.buildActivity(Receiver.class).setup().get();
            HttpRunner.executeRequest(receiver, 1, base + "/text");
            HttpRunner.executeRequest(receiver, 2, base + "/echo.php", "a=1", "b=2");
            HttpRunner.executeRequest(receiver, 3, base + "/missing");
            // Nothing is expected to listen on port 1, so this request fails to connect.
            HttpRunner.executeRequest(receiver, 4, "http://localhost:1/closed");
            // The 10 s limit stops a hung request from blocking forever; the assertion then fails
            // with fewer than four entries.
            long end = System.currentTimeMillis() + 10000;
            while (receiver.results.size() < 4 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // "a b c" arrives as "abc", the two parameters arrive joined as "a=1&b=2", and both
            // the 404 and the refused connection report an empty string. The list must also be in
            // request order.
            assertEquals(List.of("1:abc", "2:a=1&b=2", "3:", "4:"), receiver.results);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void prefsKeepStringsIntsAndDates() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PrefsHelper prefs = new PrefsHelper(activity);
        prefs.putString("name", "kazu");
        prefs.putInt("count", 42);
        Date date = new Date(1700000000000L);
        prefs.putDate("when", date);

        // The name passed here has no effect on this result: the helper reads what
        // PrefsHelper(activity) wrote.
        PrefsHelper other = new DefaultPrefsHelper(activity, "ignored");
        assertEquals("kazu", other.getString("name", ""));
        assertEquals(42, other.getInt("count", 0));
        assertEquals(7, other.getInt("absent", 7));
        // The date comes back equal to the millisecond; absent keys return the given default, 7 or
        // null.
        assertEquals(date, other.getDate("when", null));
        assertNull(other.getDate("absent", null));

        // A helper on another file leaves the first one on its own file.
        new PrefsHelper(activity, "Other").putString("name", "other");
        assertEquals("kazu", prefs.getString("name", ""));
    }

    @Test
    public void countdownTicksDownToZero() throws Exception {
        List<String> ticks = new ArrayList<>();
        // The timer's step value 9 comes back in every tick.
        CountdownTimer timer = new CountdownTimer(new CountdownTimer.TickListener() {
            @Override public void onTick(int step, int remaining) { ticks.add(step + ":" + remaining); }
            @Override public void onFinished(int step) { ticks.add("finished"); }
        }, 9);
        // Starting at 2 gives ticks with 2, 1 and 0 remaining. With no "finished" entry expected,
        // onFinished must not run within the 3.5 s window, and cancel then stops the timer.
        timer.start(2);
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        timer.cancel();
        assertEquals(List.of("9:2", "9:1", "9:0"), ticks);
    }

    @Test
    public void gridImageViewPlacesByCellsAndDrawsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        // The expected values fit a 40-pixel cell: 10 + 3 x 40 = 130, 20 + 1 x 40 = 60, and a span
        // of 2 x 1 cells gives 80 x 40.
        GridImageView view = new GridImageView(activity, 40, 10, 20, 2, 1);
        layout.addView(view);
        view.showAt(3, 1, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(130, params.leftMargin);
        assertEquals(60, params.topMargin);
        assertEquals(80, params.width);
        assertEquals(40, params.height);

        view.loadImage(com.syvenia.kazumoku.R.drawable.img_wood_a_1, Color.WHITE, 4);
        view.setStyle(Color.RED, -1);
        view.setText("88", 30);
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int red = 0;
        // Row 20 is the vertical middle of the 40-pixel-high image, where the red text crosses.
        for (int x = 0; x < 80; x++) {
            red += (bitmap.getPixel(x, 20) == Color.RED) ? 1 : 0;
        }
        assertTrue(red > 0);
        // The top-left pixel has alpha 0, so the image's corner is left transparent.
        assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
    }

    @Test
    public void adManagerEndsEachAttemptInOneCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> outcomes = new ArrayList<>();
        AdManager.AdListener listener = new AdManager.AdListener() {
            @Override public void onAdDismissed() { outcomes.add("dismissed"); }
            @Override public void onAdFailed() { outcomes.add("failed"); }
        };
        AdManager ads = new AdManager(activity, listener, "unit");
        ads.showAd();
        ads.loadAd();
        ads.showAd();
        ads.showAd();
        new AdManager(activity, listener, "").loadAd();
        assertEquals(List.of("failed", "dismissed", "failed", "failed"), outcomes);
    }
}
