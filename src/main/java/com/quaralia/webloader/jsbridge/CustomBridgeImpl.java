/*
 * Holds static handlers that a web page calls through the JS bridge. Each handler receives the
 * hosting fragment, its WebView, the page's JSON parameters and a Callback for the reply.
 * testMyAPI and setNaigationLeftTitle post work onto the WebView's thread and reply with success.
 * getCommonTask and upLoadFile turn the parameters into background tasks. When a task finishes,
 * its refreshHandler maps the result to a JSBridge success or fail object and passes it to the
 * callback.
 */
package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.xc.task.XC_Common_Task;
import com.quaralia.xc.task.XC_Common_UploadTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBridgeImpl implements IBridge {

    public static void testMyAPI(final MOABaseFragment fragment, final WebView wv, final JSONObject param,
                                 final Callback callback) {
        // View.post runs the Runnable on the UI thread, which the toast needs. This is the only
        // handler that checks for a null callback.
        wv.post(new Runnable() {
            @Override
            public void run() {
                String message = param.toString();
                ToastUtil.show(fragment.getActivity(), message);
                if (callback != null) {
                    try {
                        callback.apply(JSBridge.getSuccessJSONObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * 通用请求任务，结果回调给页面
     */
    public static void getCommonTask(MOABaseFragment fragment, final WebView wv, JSONObject param,
                                     final Callback callback) {
        XC_Common_Task task = new XC_Common_Task();
        // optString gives "" when the page sends no url.
        task.url = param.optString("url");
        try {
            // getJSONObject throws JSONException when "headers" is missing, and that exception is
            // caught below.
            task.contentType = param.getJSONObject("headers").optString("Content-Type");
            String body = param.getString("body");
            // The body is parsed with Gson because task.paras is a Gson JsonObject. The expected
            // shape is {"token": "...", "params": {...}}.
            JsonObject bodyJsonObj = new JsonParser().parse(body).getAsJsonObject();
            task.token = bodyJsonObj.get("token").getAsString();
            task.paras = bodyJsonObj.get("params").getAsJsonObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // Without headers or body there is no request to send.
            callback.apply(JSBridge.getFailJSONObject(e.getMessage()));
            return;
        }
        task.refreshHandler = new BaseTask.RefreshHandler() {

            @Override
            public void refresh(final Object result) {
                // The reply is posted to the WebView so the callback runs on the UI thread, not
                // the task's thread.
                wv.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result != null) {
                                // The task result's text must form a JSON object. If parsing
                                // fails, the exception is only logged and the page gets no reply.
                                JSONObject pageObj = new JSONObject(result.toString());
                                callback.apply(JSBridge.getSuccessJSONObject(pageObj));
                            } else {
                                // A null result is reported to the page as a network timeout
                                // message.
                                callback.apply(JSBridge.getFailJSONObject("网络连接超时"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        task.start();
    }


    public static void upLoadFile(MOABaseFragment fragment, WebView wv, JSONObject param, final Callback callback) {
        XC_Common_UploadTask uploadTask = new XC_Common_UploadTask();
        // b64 is expected in data-URL form. Splitting on the comma and taking index 1 keeps only
        // the payload, so "data:image/png;base64,AAAA" becomes "AAAA".
        uploadTask.fileList = param.optString("b64").split(",")[1];
        String fileStr = param.optString("file");
        // "file" holds JSON text, and only its "name" field is used, as the upload's file name.
        uploadTask.fileName = new JsonParser().parse(fileStr).getAsJsonObject().get("name").getAsString();
        String clientguid = param.optString("rowguid");
        String attachtype = param.optString("attachtype");
        uploadTask.clientGuid = clientguid;
        uploadTask.type = attachtype;

        uploadTask.refreshHandler = new BaseTask.RefreshHandler() {

            @Override
            public void refresh(Object result) {
                // The result is cast to Boolean. Unlike getCommonTask, the callback is called
                // directly here, without posting to the WebView.
                boolean reb = (Boolean) result;
                if (reb) {
                    // On success the page gets {"status":"success"}, wrapped by
                    // JSBridge.getSuccessJSONObject.
                    JSONObject js = new JSONObject();
                    try {
                        js.put("status", "success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.apply(JSBridge.getSuccessJSONObject(js));
                } else {
                    callback.apply(JSBridge.getFailJSONObject());
                }
            }
        };

        uploadTask.start();

    }

    public static void setNaigationLeftTitle(MOABaseFragment fragment, WebView wv, JSONObject param,
                                             final Callback callback) {
        // The parameters are not read. The handler only confirms success to the page.
        wv.post(new Runnable() {
            @Override
            public void run() {
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

}
