/*
 * Bridge handlers called from web pages. Each receives the hosting fragment, its WebView, the
 * page's JSON parameters and a callback. Most handlers do their work on a new thread, while
 * playVideo posts to the WebView so that it runs on the UI thread. The three offline handlers
 * share the WMH_Webinfo table through the WMHDBOpenHelper instance: download stores rows by column
 * position, getInfo pages them by category number, and delete removes whole categories. Each of
 * the three closes the database when finished. Handlers that reply send code 1 with "成功" on
 * success, or code 0 with "失败" on failure, through JSBridge.
 */
package com.quaralia.WMH.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.WMH.utils.WMHDBOpenHelper;
import com.quaralia.WMH.view.ProgressDialog;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.webloader.jsbridge.Callback;
import com.quaralia.webloader.jsbridge.IBridge;
import com.quaralia.webloader.jsbridge.JSBridge;
import com.quaralia.webloader.view.EJSFragment;
import com.quaralia.webloader.view.VideoPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ExtendClassImpl implements IBridge {

    /**
     * Reads Title, LinkUrl and ImgUrl; optString yields an empty string for any missing key. The
     * share text is the title immediately followed by the link, with no separator.
     */
    public static void shareSomething(final EJSFragment webLoader, final WebView view, final JSONObject param, final Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String title = param.optString("Title");
                String url = param.optString("LinkUrl");
                String imageurl = param.optString("ImgUrl");
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // 标题
                oks.setTitle(title);
                // 标题链接
                oks.setTitleUrl(url);
                // 分享文本
                oks.setText(title + url);
                // 图片地址
                oks.setImageUrl(imageurl);
                // 链接
                oks.setUrl(url);
                // 评论
                oks.setComment("");
                // 网站名称
                oks.setSite(title);
                // 网站地址
                oks.setSiteUrl(url);
                // 启动分享界面
                oks.show(webLoader.getActivity());
            }
        }).start();
    }

    public static void scoreApp(EJSFragment webLoader, WebView view, JSONObject object, Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Builds a store details link from this app's package name. NEW_TASK is added
                // because the start call is made from a background thread.
                Uri uri = Uri.parse("market://details?id=" + webLoader.getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    webLoader.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void playVideo(EJSFragment webLoader, WebView view, JSONObject object, Callback callback) {
        // The parameters are read on the calling thread. The activity is then started inside a
        // Runnable posted to the view, so it runs on the UI thread, and success is reported after
        // startActivity returns.
        final String url = object.optString("videoUrl");
        final String thumb = object.optString("thumbUrl");
        final String title = object.optString("title");
        view.post(new Runnable() {

            @Override
            public void run() {
                String uri = null;
                try {
                    // The whole URL is form-encoded, then "+" becomes "%20" and encoded ":" and
                    // "/" are restored. Example: "dir/my clip.mp4" encodes to "dir%2Fmy+clip.mp4",
                    // then becomes "dir%2Fmy%20clip.mp4", and finally "dir/my%20clip.mp4".
                    // Characters such as "?", "&" and "=" stay encoded. The "+" is escaped because
                    // replaceAll takes a regular expression.
                    uri = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
                    uri = uri.replaceAll("%3A", ":").replaceAll("%2F", "/");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(webLoader.getActivity(), VideoPlayActivity.class);
                i.putExtra("url", uri);
                i.putExtra("title", title);
                i.putExtra("thumbUrl", thumb);
                webLoader.getActivity().startActivity(i);
                callback.apply(JSBridge.getSuccessJSONObject());
            }
        });
    }

    public static void showProgressBar(EJSFragment webLoader, WebView view, final JSONObject object, final Callback callback) {
        // The dialog is created and shown on the calling thread. The worker thread only updates
        // its progress and dismisses it.
        final ProgressDialog proDialog = new ProgressDialog(webLoader.getContext());
        proDialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // setPostion is the pause per step in milliseconds, so 100 steps of "20" take
                // about 2 seconds. A missing or non-numeric value throws on every step, so the
                // loop runs without pausing.
                String setPostion = object.optString("setPostion");
                for (int i = 0; i < 100; i++) {
                    proDialog.setProress(i + 1);
                    try {
                        Thread.sleep(Integer.parseInt(setPostion));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissal happens after the pause of the hundredth step, so the bar stays at
                    // 100 for one more interval before closing.
                    if ((i + 1) == 100) {
                        proDialog.dismiss();
                    }
                }
            }
        }).start();
    }

    public static void offlineDataDownload(EJSFragment webLoader, WebView view, final JSONObject object, final Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Rows are written without a transaction. A missing key in any element throws,
                    // which leaves earlier rows stored, skips the rest and answers the page with a
                    // failure.
                    SQLiteDatabase writableDatabase = WMHDBOpenHelper.getInstance().getWritableDatabase();
                    // The org.json parameter is converted to a Gson tree by way of its string
                    // form. The array under "data" must exist, or the failure callback is sent.
                    String info = object.toString();
                    JsonParser parser = new JsonParser();
                    JsonObject infoobject = parser.parse(info).getAsJsonObject();
                    JsonArray array = infoobject.getAsJsonArray("data");
                    for (JsonElement json : array) {
                        String cateNum = json.getAsJsonObject().get("catenum").getAsString();
                        String infoID = json.getAsJsonObject().get("infoID").getAsString();
                        String infoType = json.getAsJsonObject().get("infoType").getAsString();
                        String infoDate = json.getAsJsonObject().get("infoDate").getAsString();
                        String title = json.getAsJsonObject().get("title").getAsString();
                        String content = json.getAsJsonObject().get("content").getAsString();
                        String keyWord = json.getAsJsonObject().get("keyWord").getAsString();
                        String url = json.getAsJsonObject().get("url").getAsString();
                        // Values are bound by column position, so the table's column order must
                        // be: infoID, infoType, title, content, infoDate, cateNum, three blank
                        // columns, url and keyWord. REPLACE overwrites any existing row that
                        // conflicts on a unique constraint, so sending the same record again
                        // updates it instead of adding a duplicate.
                        writableDatabase.execSQL("REPLACE INTO WMH_Webinfo VALUES(?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                            infoID, infoType, title, content, infoDate, cateNum, "", "", "", url, keyWord
                        });
                    }
                    writableDatabase.close();
                    // The success reply is sent only after every element has been stored and the
                    // database closed.
                    callback.apply(JSBridge.getJSONObject(1, "成功", null));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.apply(JSBridge.getJSONObject(0, "失败", null));
                }
            }

        }).start();
    }

    public static void offlineDataGetInfo(EJSFragment webLoader, WebView view, final JSONObject object, final Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String info = object.toString();
                JsonParser parser = new JsonParser();
                JsonObject infoobject = parser.parse(info).getAsJsonObject();
                // All three keys must be present and readable as strings, or the thread throws
                // before the database is opened. currentPageIndex counts from zero.
                String cateNum = infoobject.get("cateNum").getAsString();
                String currentPageIndex = infoobject.get("currentPageIndex").getAsString();
                String pageSize = infoobject.get("pageSize").getAsString();
                SQLiteDatabase writableDatabase = WMHDBOpenHelper.getInstance().getWritableDatabase();
                // The query runs inside a transaction. endTransaction in finally commits only when
                // setTransactionSuccessful was reached, and rolls back otherwise.
                writableDatabase.beginTransaction();
                JsonArray jsonArray = new JsonArray();
                try {
                    // offset = page × size. For example, page 2 with size 10 gives limit 10 offset
                    // 20, which returns rows 21–30 of that category.
                    Cursor cursor = writableDatabase.rawQuery("select * from WMH_Webinfo where cateNum=? limit ? offset ?", new String[]{
                        cateNum, pageSize, Integer.valueOf(currentPageIndex) * Integer.valueOf(pageSize) + ""});
                    while (cursor.moveToNext()) {
                        String infoID = cursor.getString(0);
                        String infoType = cursor.getString(1);
                        String title = cursor.getString(2);
                        String content = cursor.getString(3);
                        String infoDate = cursor.getString(4);
                        // Indexes 9 and 10 match the url and keyWord positions written by
                        // offlineDataDownload. Columns 5–8, the category number and the three
                        // blank columns, are not returned.
                        String url = cursor.getString(9);
                        String keyWord = cursor.getString(10);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("infoType", infoType);
                        jsonObject.addProperty("infoID", infoID);
                        jsonObject.addProperty("title", title);
                        jsonObject.addProperty("content", content);
                        jsonObject.addProperty("infoDate", infoDate);
                        jsonObject.addProperty("url", url);
                        jsonObject.addProperty("keyWord", keyWord);
                        jsonArray.add(jsonObject);
                    }
                    cursor.close();
                    writableDatabase.setTransactionSuccessful();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("data", jsonArray);
                    // The Gson result is rebuilt as an org.json JSONObject through its string
                    // form, because JSBridge.getJSONObject takes that type.
                    JSONObject jsonobjextend = new JSONObject(jsonObject.toString());
                    callback.apply(JSBridge.getJSONObject(1, "成功", jsonobjextend));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    writableDatabase.endTransaction();
                    writableDatabase.close();
                }
            }

        }).start();
    }

    public static void offlineDataDelete(EJSFragment webLoader, WebView view, final JSONObject object, final Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String info = object.toString();
                JsonParser parser = new JsonParser();
                JsonObject infoobject = parser.parse(info).getAsJsonObject();
                String cateNum = infoobject.get("cateNum").getAsString();
                // Several categories can be passed, separated by semicolons. Example: "a;b;;c"
                // splits into a, b, an empty string and c. The empty entry is skipped, leaving
                // three deletes, each run on its own without a transaction.
                String[] numbers = cateNum.split(";");
                SQLiteDatabase writableDatabase = WMHDBOpenHelper.getInstance().getWritableDatabase();
                try {
                    for (String number : numbers) {
                        if (!number.isEmpty())
                            writableDatabase.delete("WMH_Webinfo", "cateNum = ?", new String[]{number});
                    }
                    callback.apply(JSBridge.getJSONObject(1, "成功", null));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.apply(JSBridge.getJSONObject(0, "失败", null));
                } finally {
                    writableDatabase.close();
                }
            }

        }).start();
    }

    public static void mqttSwitch(final EJSFragment webLoader, WebView view, final JSONObject param, Callback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // "1" starts the MQTT service and stores "1" under MOA_KEY_OpenOrCloseMqtt. Any
                // other value, including a missing key, stops the service and stores "0".
                if (param.optString("OpenOrClose").equals("1")) {
                    FrmMqttService.startMqtt(webLoader.getActivity());
                    PrefsStore.setConfigValue("MOA_KEY_OpenOrCloseMqtt", "1");
                } else {
                    FrmMqttService.stopMqtt(webLoader.getActivity());
                    PrefsStore.setConfigValue("MOA_KEY_OpenOrCloseMqtt", "0");
                }
            }
        }).start();
    }
}
