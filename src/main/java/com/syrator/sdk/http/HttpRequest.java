/*
 * Sends one JSON body as an HTTP POST on its own thread. It hands the response text and an
 * ErrorData to a callback on the thread that constructed the object, whose Looper the Handler
 * binds to. run writes the body and reads a 200 response through reponse(); any other status or
 * exception fills ErrorData instead. A host-resolution failure also asks HostManager to refresh
 * host info. The result always travels in a Message bundle, and the callback, if set, is invoked
 * once with an empty string when no body was read.
 */
package com.syrator.sdk.http;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syrator.sdk.BuildConfig;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.utils.LogUtils;
import com.syrator.sdk.utils.TDError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpRequest extends Thread {
    private JSONObject jsonObject;
    private String TAG = "SyraTor_HttpRequest";
    private String RSP = "reponse";
    private String ERRORDATA = "errordata";
    private String url = "";
    private HttpReponse httpReponse;

    public HttpRequest(String url, JSONObject jsonObject, HttpReponse httpReponse) {
        this.url = url;
        this.jsonObject = jsonObject;
        this.httpReponse = httpReponse;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HttpRequest.this.httpReponse != null) {
                Bundle bundle = msg.getData();
                HttpRequest.this.httpReponse.reponse(bundle.getString(RSP) + "", (ErrorData) bundle.getSerializable(ERRORDATA));
            }
        }
    };

    /**
     * Each line is trimmed and appended without newlines. If the text so far does not start with
     * "{", the method returns "". A first line of "<html>", or even a blank first line, therefore
     * yields "".
     */
    private String reponse(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                sb.append(line);
                // anything that does not start as a JSON object is discarded
                if (!sb.toString().startsWith("{")) {
                    reader.close();
                    return "";
                }
            }
            return sb.toString().trim();
        } catch (Exception e) {
            // A read failure is logged and the caller gets "" as if the body were empty.
            LogUtils.exUpdate(e);
        }
        return "";
    }

    /**
     * Returns the JSON text. On an encoding exception it logs and returns "", so an empty body is
     * sent.
     */
    private String requestParam(JSONObject jsonObject) {
        String urlParam = "";
        String js = jsonObject.toString();
        try {
            js = new String(js.getBytes("UTF-8"));
            urlParam = js;
        } catch (Exception e) {
            LogUtils.exUpdate(e);
        }
        return urlParam;
    }

    public class ErrorData implements Serializable {
        /**
         * On success errorCode stays 0 and errorMsg stays null, their defaults.
         */
        int errorCode;
        String errorMsg;
    }

    @Override
    public void run() {
        super.run();
        OutputStream os = null;
        HttpURLConnection connection = null;
        String reponse = "";
        ErrorData errorData = new ErrorData();
        try {
            LogUtils.e(TAG, "url = " + url);
            if (BuildConfig.DEBUG) {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            connection.setRequestMethod("POST");
            // 10 s read timeout and 5 s connect timeout.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(5000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The body is written and the streams closed before getResponseCode, which completes
            // the request and reads the status.
            os = connection.getOutputStream();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            // A null JSONObject sends a POST with an empty body.
            if (jsonObject != null) {
                String param = requestParam(jsonObject);
                LogUtils.i(TAG, "param = " + param);
                bw.append(param);
            }

            bw.flush();
            bw.close();
            os.close();

            int responseCode = connection.getResponseCode();
            LogUtils.i(TAG, "responseCode = " + responseCode);
            InputStream responseBody = null;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseBody = connection.getInputStream();
                reponse = reponse(responseBody);
            } else {
                errorData.errorCode = TDError.ERROR_INSIDE;
                // The code and reason are joined without a space, e.g. a 404 gives "…:404Not
                // Found".
                errorData.errorMsg = "网络请求异常:" + responseCode + connection.getResponseMessage();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "e------>" + e.getMessage());
            // Only an exception whose message contains "Unable to resolve host" triggers a host
            // refresh, using the SDK's application.
            if (e.getMessage() != null && e.getMessage().contains("Unable to resolve host")) {
                HostManager.getInstance().updateHostInfo(TDSDK.getInstance().application);
            }
            errorData.errorCode = TDError.ERROR_INSIDE;
            errorData.errorMsg = "网络请求异常:" + e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        LogUtils.e(TAG, "result = " + reponse);
        // Obtaining the message from handler makes sendToTarget deliver it to handleMessage on the
        // handler's thread.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(RSP, reponse);
        bundle.putSerializable(ERRORDATA, errorData);
        message.setData(bundle);
        message.sendToTarget();
    }

    public interface HttpReponse {
        void reponse(String reponse, ErrorData errorData);
    }
}
