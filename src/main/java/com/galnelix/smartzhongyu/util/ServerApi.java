/*
 * Sends form-encoded POST requests to serverUrl plus a path, one new thread per call, and reads
 * the whole reply as text. Each public method supplies its path, its parameters and a message
 * code. On success, post delivers the reply to the handler as a Message whose what is that code
 * and whose obj is the reply string.
 */
package com.galnelix.smartzhongyu.util;

import android.content.Context;
import android.os.Handler;

import com.galnelix.smartzhongyu.service.HideService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's server calls. Each posts its values on a thread of its own and hands the reply's text
 * to the handler under the code that the handler reads.
 */
public class ServerApi {
    // the server's address, on this machine
    public static String serverUrl = "http://127.0.0.1:8080";

    // the reply is the server's time
    public static void requestSync(String userId, String password, Handler handler) {
        post("/sync", handler, 165, "userId", userId, "password", password);
    }

    public static void requestBoxList(String userId, String token, Handler handler, Context context) {
        post("/boxList", handler, 154, "userId", userId, "token", token);
    }

    public static void requestRentalList(String userId, String keyword, String page, String statuses, Handler handler) {
        post("/rentalList", handler, 156, "userId", userId, "keyword", keyword, "page", page, "status", statuses);
    }

    public static void checkVersion(String loginName, String token, String appName, String versionName, Handler handler) {
        post("/checkVersion", handler, 106, "loginName", loginName, "token", token, "appName", appName, "versionName", versionName);
    }

    public static void requestSkinList(String userId, String token, Handler handler) {
        post("/skinList", handler, 123, "userId", userId, "token", token);
    }

    // params holds names and values in turn
    private static void post(final String path, final Handler handler, final int what, final String... params) {
        new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < params.length; i += 2) {
                        // Each value is URL-encoded in UTF-8 and pairs are joined with "&". For
                        // example, ("userId","7","token","a b") gives userId=7&token=a+b.
                        body.append(i == 0 ? "" : "&").append(params[i]).append("=").append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                    // Enabling output and then opening the output stream makes HttpURLConnection
                    // send a POST.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder reply = new StringBuilder();
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        // Line breaks in the reply are dropped, because readLine strips them and
                        // the lines are appended directly.
                        reply.append(line);
                    }
                    reader.close();
                    // obtainMessage binds the message to the handler, so it is delivered on the
                    // handler's own thread, not this one.
                    handler.obtainMessage(what, reply.toString()).sendToTarget();
                } catch (IOException e) {
                    // On any I/O failure no message is sent; the only trace is networkState set to
                    // 3. An error status from the server also ends here, since getInputStream
                    // throws for it.
                    HideService.networkState = 3;
                }
            }
        }.start();
    }
}
