/*
 * Runs each request on one background thread, in the order submitted, as a POST of the request's
 * Gson JSON to the server address plus path(). The app key and account headers are added when they
 * are set. The parsed response, or an empty response built for the failure, is then posted to the
 * main looper. post() never returns null, because every failure path builds a response by
 * reflection and sets its code and callId.
 */
package com.netease.yunxin.kit.call.group.internal.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.internal.net.request.BaseRequest;
import com.netease.yunxin.kit.call.group.internal.net.response.BaseResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each request as JSON to the group-call server and hands the parsed response to the callback
 * on the main thread. The server's address (such as http://127.0.0.1:8080) is the system property
 * "groupcall.server". A request that fails still answers: with the HTTP status as code, or
 * CODE_UNREACHABLE when no server answered.
 */
public final class NEGroupCallNetCore {
    public static final String SERVER_PROPERTY = "groupcall.server";
    public static final int CODE_UNREACHABLE = -1;
    private static final Gson GSON = new Gson();
    /**
     * One thread means requests run one after another, so a slow one (up to 5 s to connect plus 10
     * s to read) delays the next.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NEGroupCallNetCore() {
    }

    public static <T extends BaseResponse> void sendRequest(final BaseRequest request, final Class<T> responseClass,
                                                            final NEResultObserver<T> callback) {
        // The callback is posted for failures as well, so each request gets one onResult unless
        // the reflective fallback throws.
        EXECUTOR.execute(() -> {
            final T response = post(request, responseClass);
            MAIN.post(() -> callback.onResult(response));
        });
    }

    private static <T extends BaseResponse> T post(BaseRequest request, Class<T> responseClass) {
        int code = CODE_UNREACHABLE;
        try {
            // When the property is unset, string concatenation gives "null/call", the URL
            // constructor throws, and the result keeps code -1.
            URL url = new URL(System.getProperty(SERVER_PROPERTY) + request.path());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (BaseRequest.appKey != null) {
                connection.setRequestProperty("AppKey", BaseRequest.appKey);
            }
            if (BaseRequest.currentUserAccId != null) {
                connection.setRequestProperty("AccId", BaseRequest.currentUserAccId);
            }
            try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                // Gson leaves out static fields, so appKey and currentUserAccId travel only in the
                // headers; the subclass's public fields, such as rtcUid, are written.
                GSON.toJson(request, writer);
            }
            // Reading the status sends the request and waits for the answer; a connect or read
            // timeout throws and keeps the code reached so far.
            code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    T response = GSON.fromJson(reader, responseClass);
                    // A 200 with an empty body parses to null and falls through to the failure
                    // response.
                    if (response != null) {
                        return response;
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // answered below with the code reached so far
        }
        try {
            // The response class needs an accessible no-argument constructor; if it has none, the
            // IllegalArgumentException below is thrown on the executor thread and no callback
            // runs.
            T failed = responseClass.getDeclaredConstructor().newInstance();
            // A 200 whose body was empty or unreadable becomes CODE_UNREACHABLE, so isSuccessfull
            // stays false; a 500, for example, gives code 500 with dataCode 0.
            failed.code = code == HttpURLConnection.HTTP_OK ? CODE_UNREACHABLE : code;
            failed.callId = request.callId;
            return failed;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
