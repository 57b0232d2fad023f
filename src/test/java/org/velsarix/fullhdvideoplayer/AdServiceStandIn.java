/*
 * Test helper that runs the ad service script as a separate python3 process on a port it finds
 * free, waits until the port accepts connections, and gives tests its URL. Tests call start, put
 * url into the app's preferences, run the app, call awaitReplies on the app's HTTP client, and
 * finally call stop.
 */
package org.velsarix.fullhdvideoplayer;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

import com.loopj.android.http.AsyncHttpClient;

/** Runs stubs/adservice/ad_service.py on a free port of 127.0.0.1, from the project base dir. */
public final class AdServiceStandIn {
    private final Process process;
    private final int port;

    private AdServiceStandIn(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /** Starts the stand-in serving jsonFile (a path from the base dir) and waits until it listens. */
    public static AdServiceStandIn start(String jsonFile) throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. The socket is closed before the script
        // starts so that the script can bind the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The working directory is the basedir system property, or the current directory when it
        // is unset, so the relative script and JSON paths resolve from there. Output is discarded.
        Process process = new ProcessBuilder("python3", "stubs/adservice/ad_service.py", "" + port, jsonFile)
                .directory(new File(System.getProperty("basedir", ".")))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 200 tries 50 ms apart, about 10 seconds. The first accepted connection shows the
        // script is listening, and the probe socket is closed at once.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return new AdServiceStandIn(process, port);
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        // The process is destroyed before failing so that no script keeps running after the test.
        process.destroy();
        throw new IllegalStateException("ad service stand-in did not start");
    }

    /** The address the app posts to (its default SharedPreferences string "ad_service_url"). */
    public String url() {
        return "http://127.0.0.1:" + port + "/new_adservice/get_terri.php";
    }

    /**
     * Waits until every request of the client has its reply, before the test idles the main looper
     * or stops the stand-in: a request still running then could be refused and retried after
     * SystemClock.sleep, which moves Robolectric's clock.
     */
    public static void awaitReplies(AsyncHttpClient client) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        // getTaskCount counts submitted requests and getCompletedTaskCount counts finished ones.
        // The loop waits up to 200 × 25 ms, about 5 seconds, for the two to meet.
        for (int i = 0; i < 200 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(25);
        }
        if (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            throw new IllegalStateException("no reply from the ad service stand-in");
        }
    }

    public void stop() throws InterruptedException {
        // waitFor makes sure the process has ended before the next test starts another.
        process.destroy();
        process.waitFor();
    }
}
