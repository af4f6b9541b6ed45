/*
 * Manual run instead of assertions: starts StatusServer on the base_url port, launches the
 * activity, fires one page-finished event and prints each loaded URL along with whether the
 * overlay and reload control show.
 */
package com.syvirex.games.interactive;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import backend.StatusServer;

import com.sun.net.httpserver.HttpServer;
import com.zone2.app.injoybets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the app with the backend stand-in and prints what the WebView loaded: mvn test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.RecordingWebView.class)
public class Launch {

    @Test
    public void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        HttpServer server = StatusServer.start(port);
        try {
            public_name_AppActivity activity = Host.launch();
            // Finishing the last loaded page adds the one-time sendMessageToWeb load to the
            // printed list.
            shadowOf(activity.webview).getWebViewClient().onPageFinished(activity.webview, shadowOf(activity.webview).getLastLoadedUrl());
            for (String url : Host.RecordingWebView.LOADED) {
                System.out.println("loaded: " + url);
            }
            System.out.println("overlay shows: " + (activity.rlView.getVisibility() == View.VISIBLE));
            System.out.println("reload shows: " + (activity.tvReload.getVisibility() == View.VISIBLE));
        } finally {
            // Stopped in finally so a failed launch still frees the port.
            server.stop(0);
        }
    }
}
