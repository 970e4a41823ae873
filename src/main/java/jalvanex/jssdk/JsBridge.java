/*
 * Abstract base for the object a WebView exposes to page script. Each @JavascriptInterface method
 * takes the script's argument, asks isLegalUrl whether the current page may use the bridge, and
 * answers through a ResultCallback, usually with a JSON string that starts with a success flag
 * built by generateCommonResultJson. Most calls are reposted to a main-looper Handler, and network
 * and file work then moves to BackgroundExecutor, so replies from request, downloadFile and
 * saveImageToPhotosAlbum arrive off the main thread. Features that need the host app reach it
 * through overridable on* hooks, whose defaults report failure or do nothing, and canIUse uses
 * reflection to find which hooks a subclass overrides. initWithWebview must run before any bridge
 * call, because it sets the handler, WebView and Context that the bridge methods use.
 */
package jalvanex.jssdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 的 JS 接口基类
 */
public abstract class JsBridge {

    /**
     * The hosting WebView. checkUrl reads its current URL on each call, openKeyboard gives it
     * focus, and request reads its user agent.
     */
    private RMWebView mWebView;
    /**
     * Context of the WebView. Several features, among them login, showModal, closeWindow,
     * redirectTo, showActionSheet and showLoading, act only when it is an Activity.
     */
    Context mContext;
    /**
     * Main-looper handler that bridge calls repost to, so dialogs, clipboard and WebView access
     * run on the main thread rather than on the thread that invokes the interface methods.
     */
    private Handler mBaseHandler;
    /**
     * Process-wide cache for the text decoded from the jslib.js asset for needAuth getSystemInfo.
     * It is static, so all bridge instances share it, and the asset is read again only while the
     * cache is still empty.
     */
    private static String desJSCode = "";

    /**
     * Binds the bridge to a WebView and then calls the onReady hook. Until this runs, the handler,
     * WebView and Context are null, and any bridge call fails with a NullPointerException.
     */
    protected final void initWithWebview(RMWebView webView) {
        mBaseHandler = new Handler(Looper.getMainLooper());
        mWebView = webView;
        mContext = webView.getContext();
        onReady(webView);
    }

    /**
     * Theme hook used only by showModal, where it is passed to
     * DeviceUtils.createAlertDialogBuilder. The other dialogs here always pass false.
     */
    public boolean isDarkMode() {
        return false;
    }

    /**
     * Check-only form for calls that have no callback. When the page is not allowed, the call just
     * stops and nothing is sent back.
     */
    private boolean checkUrl() {
        return checkUrl(null, null);
    }

    /**
     * Returns whether the current WebView URL passes isLegalUrl. When it does not and a callback
     * is given, the page first receives a failure reply, so callers only need to return on false.
     * Passing a null callback makes this a pure check.
     */
    @SuppressWarnings("unchecked")
    final <T> boolean checkUrl(ResultCallback<T> callback, T data) {
        boolean legalUrl = isLegalUrl(mWebView.getUrl());
        if (!legalUrl && callback != null) {
            try {
                // The sample value only picks the reply type. A String sample, where callers pass
                // an empty string, gets a JSON string. A JSONObject sample gets a JSONObject with
                // success false. This keeps the unchecked cast consistent with the callback's type
                // parameter.
                if (data instanceof String) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("message", "");
                    callback.onResult((T) generateCommonResultJson(false, map));
                } else if (data instanceof JSONObject) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("success", false);
                    map.put("message", "");
                    callback.onResult((T) JsonUtils.toJson(map));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return legalUrl;
    }

    /**
     * 判断当前页面 url 是否允许调用 JS 接口
     *
     * @param url url
     * @return url 合法时返回 true
     */
    public abstract boolean isLegalUrl(String url);

    public void onReady(RMWebView view) {
    }

    /**
     * Default login hook: it reports failure with no data. login casts the data to JSONObject, so
     * an override passes the user object or null.
     */
    public void onLogin(Callback2 callback) {
        callback.onResult(false, "", null);
    }

    /**
     * Default does nothing and never calls back. Until a subclass overrides it, getUserInfo and
     * needAuth getSystemInfo never reply.
     */
    public void onGetUserInfo(JSONObject params, Callback2<JSONObject> callback) {

    }

    /**
     * Default uses the same DeviceUtils model string that getSystemInfo sends as model, so
     * modelName equals model unless this is overridden.
     */
    public String onGetDeviceMarketName() {
        return DeviceUtils.getDeviceModelInfo(mContext);
    }

    /**
     * A null result makes getUserHash and the needAuth part of getSystemInfo report success false
     * with userHash set to JSON null.
     */
    public JSONObject onGetUserHash() {
        return null;
    }

    /**
     * Default fails at once. On success, share expects the data to be a String and sends it to the
     * page as type, next to msg as message.
     */
    public void onShare(Context context, String url, String title, String imgUrl, String desc, ArrayList<String> imgList, Callback2<String> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * The returned boolean becomes the success flag of the shareConfig reply. The default returns
     * false.
     */
    public boolean onShareConfig(String title, String description, String url, String imageUrl) {
        return false;
    }

    /**
     * Default fails, so scanCode replies with success false and data null. An override passes the
     * scanned text as data.
     */
    public void onScanCode(boolean needResult, Callback2<String> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * The data map an override passes becomes the whole requestPayment reply, so it must carry any
     * success field itself.
     */
    public void onRequestPayment(JSONObject params, Callback2<LinkedHashMap<String, Object>> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * Default fails. An array passed as data is sent to the page as tags.
     */
    public void onGetPushTags(Callback2<JSONArray> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * Receives the non-empty tag strings and whether to add them (true) or remove them (false).
     * The array passed back is sent as tags.
     */
    public void onAddOrRemovePushTags(List<String> tags, boolean add, Callback2<JSONArray> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * Receives the raw JSON object from config. It is called only for object arguments.
     */
    public void onConfig(JSONObject params) {
    }

    /**
     * Receives the array from showMenus. It is called only for array arguments.
     */
    public void onShowMenus(JSONArray menus) {
    }

    /**
     * Receives the array from hideMenus. It is called only for array arguments.
     */
    public void onHideMenus(JSONArray menus) {
    }

    /**
     * Receives the array from createOptionMenus. It is called only for array arguments.
     */
    public void onCreateOptionMenus(JSONArray menus) {
    }

    /**
     * Called by showLoading only when the Context is an Activity.
     */
    public void onShowLoading(String title) {
    }

    public void onHideLoading() {
    }

    /**
     * The flag comes from the page's openExternal field, and extraData from its intent object,
     * which may be null.
     */
    public void onNavigateTo(String url, boolean navigateToMiniProgram, JSONObject extraData) {
    }

    /**
     * Runs before redirectTo finishes the host Activity.
     */
    public void onRedirectTo(String url, JSONObject extraData) {
    }

    /**
     * The list comes from imgUrls. Non-string entries are already removed, but null entries may
     * remain.
     */
    public void onPreviewImage(String url, ArrayList<String> list) {
    }

    /**
     * The map passed back is merged into the sendMessage reply after the success flag.
     */
    public void onSendMessage(String message, JSONObject config, Callback2<LinkedHashMap<String, Object>> callback) {
        callback.onResult(false, "", null);
    }

    /**
     * Runs when the positive button of the upgrade dialog is tapped.
     */
    public void onShowUpgradeTip() {
    }

    /**
     * Default denies, so saveImageToPhotosAlbum shows its denial dialog and fails. Passing success
     * true starts the save on a background thread.
     */
    public void onRequestPermissions(Callback2<String> callback, String description, String... permissions) {
        callback.onResult(false, "", null);
    }

    /**
     * Receives the event name and a string map of attributes with empty values removed. The map is
     * null when the page sent no attr object.
     */
    public void onEvent(String name, HashMap<String, String> map) {
    }

    /**
     * Returning null makes getSettings leave out the settings field. success stays true either
     * way.
     */
    public JSONObject onGetSettings() {
        return null;
    }

    /**
     * Used only by needAuth getSystemInfo, where a null result is sent as JSON null under intent.
     */
    public JSONObject onGetIntent() {
        return null;
    }

    /**
     * Builds the common reply: success is put first, then the extra entries. Because the map is a
     * LinkedHashMap, key order follows insertion, and a "success" key inside map would overwrite
     * the flag's value while keeping its first position. For example, success true with message
     * "ok" gives {"success":true,"message":"ok"} as produced by JsonUtils.toJson.
     */
    @NonNull
    private String generateCommonResultJson(boolean success, LinkedHashMap<String, Object> map) {
        LinkedHashMap<String, Object> resMap = new LinkedHashMap<>();
        resMap.put("success", success);
        if (map != null && !map.isEmpty()) {
            resMap.putAll(map);
        }

        String json = JsonUtils.toJson(resMap).toString();

        // Fallback for when JsonUtils.toJson produces empty text, so the page still receives at
        // least the success flag.
        if (TextUtils.isEmpty(json)) {
            json = "{\"success\":" + success + "}";
        }
        return json;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public final void login(Object ignore, final ResultCallback<String> callback) {
        // Reposts to the main thread so the login flow and its dialogs start there. The reply is
        // sent from inside the onLogin callback, so it arrives whenever the hook completes.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                // Login needs an Activity, for example to start a screen. Any other Context gets a
                // plain failure with no userInfo field.
                if (!(mContext instanceof Activity)) {
                    if (callback != null) callback.onResult(generateCommonResultJson(false, null));
                    return;
                }
                onLogin(new Callback2() {
                    @Override
                    public void onResult(boolean success, String msg, Object data) {
                        // A missing user is sent as JSON null under userInfo, so the page always
                        // sees the key.
                        JSONObject userInfo = (JSONObject) data;
                        String json = "";
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        try {
                            map.put("userInfo", userInfo == null ? JSONObject.NULL : userInfo);
                            json = generateCommonResultJson(success, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When building the reply failed, it is retried as a failure with userInfo
                        // null, keeping the page's expected shape.
                        if (TextUtils.isEmpty(json)) {
                            map.put("userInfo", JSONObject.NULL);
                            json = generateCommonResultJson(false, map);
                        }
                        if (callback != null) callback.onResult(json);
                    }
                });
            }
        });
    }

    /**
     * 自定义获取用户信息的方法，取决于客户端具体实现逻辑
     *
     * @param params params
     * @param callback callback
     */
    @JavascriptInterface
    public final void getUserInfo(final Object params, final ResultCallback<String> callback) {
        // The page's argument is forwarded only when it is a JSON object. Anything else reaches
        // onGetUserInfo as null.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                JSONObject data = params instanceof JSONObject ? (JSONObject) params : null;
                onGetUserInfo(data, new Callback2() {
                    @Override
                    public void onResult(boolean success, String msg, Object data) {
                        // The hook's success flag is used as is. A null user becomes JSON null
                        // under userInfo, and an empty result is rebuilt as a failure.
                        JSONObject userInfo = (JSONObject) data;
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("userInfo", userInfo == null ? JSONObject.NULL : userInfo);
                        String json = generateCommonResultJson(success, map);
                        if (TextUtils.isEmpty(json)) {
                            map.put("userInfo", JSONObject.NULL);
                            json = generateCommonResultJson(false, map);
                        }
                        if (callback != null) callback.onResult(json);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public final void getUserHash(Object ignore, final ResultCallback<String> callback) {
        // Replies with the hook's user-hash object, extended with a success flag by
        // getUserHashResJsonObject.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                String json = getUserHashResJsonObject().toString();
                if (callback != null) callback.onResult(json);
            }
        });
    }

    @NonNull
    private JSONObject getUserHashResJsonObject() {
        // Adds success, true only when the hook returned an object, to that same object, so a
        // subclass that keeps its object will see the field too. With no object, the result is
        // {"success":false,"userHash":null}.
        JSONObject userHash = onGetUserHash();
        boolean hasHash = userHash != null;
        if (userHash == null) userHash = new JSONObject();
        try {
            userHash.putOpt("success", hasHash);
            if (!hasHash) {
                userHash.putOpt("userHash", JSONObject.NULL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userHash;
    }

    /**
     * 写入剪贴板
     *
     * @param data 数据
     * @param callback callback
     */
    @JavascriptInterface
    public final void setClipboardData(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a String argument is copied. Any other type, or an exception from the
                // clipboard service, replies with success false.
                if (!checkUrl(callback, "")) return;
                boolean success = false;
                String message = "";
                if (data instanceof String) {
                    try {
                        String content = (String) data;
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // "text" is the clip's label. The content is the plain text that other
                        // apps paste.
                        ClipData clipData = ClipData.newPlainText("text", content);
                        cm.setPrimaryClip(clipData);
                        message = "";
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("message", message);
                String json = generateCommonResultJson(success, map);
                if (callback != null) callback.onResult(json);
            }
        });
    }

    /**
     * 打开输入键盘
     */
    @JavascriptInterface
    public final void openKeyboard(Object ignore, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // No reply is sent after the keyboard opens. The callback is only used by checkUrl
                // to report a refused page.
                if (!checkUrl(callback, "")) return;
                final View webView = mWebView;
                final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // When showSoftInput is not accepted, toggleSoftInput forces the keyboard open
                    // as a fallback. Focus is requested afterwards, so the WebView owns the input.
                    if (!imm.showSoftInput(webView, InputMethodManager.SHOW_FORCED)) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }
                mWebView.requestFocus(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 从剪贴板读取数据
     */
    @JavascriptInterface
    public final void getClipboardData(Object ignore, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                String content = "";
                boolean success = false;
                try {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // A missing or empty primary clip is not a failure: data becomes an empty
                    // string and success stays true. Only an exception, such as a null clipboard
                    // service, gives success false.
                    if (cm.hasPrimaryClip() && !TextUtils.isEmpty(cm.getPrimaryClip().getItemAt(0).getText())) {
                        content = cm.getPrimaryClip().getItemAt(0).getText().toString();
                    } else {
                        content = null;
                    }
                    if (content == null) {
                        content = "";
                    }
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("data", content);
                String json = generateCommonResultJson(success, map);
                if (callback != null) {
                    callback.onResult(json);
                }
            }
        });
    }

    /**
     * 显示toast
     */
    @JavascriptInterface
    public final void toast(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads data and duration from a JSON object. An absent duration reads as 0, which
                // equals Toast.LENGTH_SHORT, 1 equals LENGTH_LONG, and negative values are forced
                // to short. An empty message shows nothing, and non-object arguments are ignored.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String msg = ((JSONObject) data).optString("data");
                    int duration = ((JSONObject) data).optInt("duration");
                    if (duration < 0) {
                        duration = Toast.LENGTH_SHORT;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        Toast toast = Toast.makeText(mContext, msg, duration);
                        toast.show();
                        // The toast is kept in ToastHolder so that hideToast can cancel the one
                        // shown last.
                        ToastHolder.toast = toast;
                    }
                }
            }
        });
    }

    /**
     * 隐藏toast
     */
    @JavascriptInterface
    public final void hideToast(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl()) return;
                // Cancels only the toast remembered by toast(). When none was stored, it does
                // nothing.
                if (ToastHolder.toast != null) {
                    ToastHolder.toast.cancel();
                }
            }
        });
    }

    /**
     * 按 SDK 版本号取系统版本名
     */
    private static String getSystemVersionBySdk(int sdkInt) {
        // Fallback used by getSystemInfo when Build.VERSION.RELEASE cannot be used. It maps the
        // SDK level through this table, and the default branch covers levels not listed.
        switch (sdkInt) {
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                return "";
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                return "";
            case Build.VERSION_CODES.JELLY_BEAN:
                return "";
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                return "";
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                return "";
            case Build.VERSION_CODES.KITKAT:
                return "";
            case Build.VERSION_CODES.KITKAT_WATCH:
                return "";
            case Build.VERSION_CODES.LOLLIPOP:
                return "";
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                return "";
            case Build.VERSION_CODES.M:
                return "";
            case Build.VERSION_CODES.N:
                return "";
            case Build.VERSION_CODES.N_MR1:
                return "";
            case Build.VERSION_CODES.P:
                return "";
            case Build.VERSION_CODES.Q:
                return "";
            default:
                return "";
        }
    }

    /**
     * 获取系统信息
     *
     * @param data data
     * @param callback callback
     */
    @JavascriptInterface
    public final void getSystemInfo(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reposts to the main thread, then collects device fields into systemInfo. With
                // needAuth, it also adds intent, extra, _userHash and _userInfo before replying.
                if (!checkUrl(callback, "")) return;
                boolean found = false;
                // found is false, so needAuth defaults to false. It is true only for a JSON object
                // argument whose needAuth is true.
                final boolean needAuth = data instanceof JSONObject && ((JSONObject) data).optBoolean("needAuth", found);
                String brand = Build.BRAND;
                String model = DeviceUtils.getDeviceModelInfo(mContext);
                // The hook's market name is used when it is non-empty; otherwise modelName repeats
                // the model string.
                String modelName = onGetDeviceMarketName();
                if (TextUtils.isEmpty(modelName)) modelName = model;
                String appVersion = DeviceUtils.getAppVersionName(mContext);
                String systemVersion = Build.VERSION.RELEASE;
                // A release string that is empty, or whose first character fails the digit check,
                // is replaced from the SDK table. Otherwise the loop below keeps the leading run
                // of accepted digits and dots, so "8.1.0" stays whole and "12.1-rc2" becomes
                // "12.1".
                if (TextUtils.isEmpty(systemVersion) || !DeviceUtils.isAllDigits(systemVersion.substring(0, 1))) {
                    systemVersion = getSystemVersionBySdk(Build.VERSION.SDK_INT);
                } else {
                    int endPos = 0;
                    for (int i = 0; i < systemVersion.length(); i++) {
                        String c = systemVersion.substring(i, i + 1);
                        if (DeviceUtils.isAllDigits(c) || ".".equals(c)) {
                            ++endPos;
                        } else {
                            break;
                        }
                    }
                    // The first character already passed the digit check, so endPos is at least 1
                    // and the cut keeps at least that character.
                    if (endPos > 0) {
                        systemVersion = systemVersion.substring(0, endPos);
                    }
                    if (TextUtils.isEmpty(systemVersion)) {
                        systemVersion = getSystemVersionBySdk(Build.VERSION.SDK_INT);
                    }
                }
                // The device id comes from InstallationId rather than from hardware identifiers.
                String uniqueID = InstallationId.getDeviceId(mContext);

                final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                try {
                    JSONObject systemInfo = new JSONObject();
                    systemInfo.put("brand", brand);
                    systemInfo.put("model", model);
                    systemInfo.put("modelName", modelName);
                    systemInfo.put("", appVersion);
                    systemInfo.put("", systemVersion);
                    systemInfo.put("platform", "Android");
                    systemInfo.put("deviceId", uniqueID);
                    systemInfo.put("imei", null);
                    // Multi-window detection is best effort. It searches the text of
                    // Configuration.toString for two vendor markers, and any exception simply
                    // leaves the flag out of systemInfo.
                    try {
                        Configuration cfg = mContext.getResources().getConfiguration();
                        String cfgStr = cfg.toString();
                        boolean isInHuaWeiMagicWindow = cfgStr.contains("hwMultiwindow-magic") || cfgStr.contains("hw-magic-windows");
                        systemInfo.put("isinhuaweimagicwindow", isInHuaWeiMagicWindow);
                    } catch (Exception ignored) {
                    }
                    map.put("systemInfo", systemInfo);

                    // Extra data for pages that ask for needAuth. intent comes from onGetIntent,
                    // and a null result is sent as JSON null.
                    if (needAuth) {
                        JSONObject intentObj = onGetIntent();
                        map.put("intent", intentObj == null ? JSONObject.NULL : intentObj);
                        // The asset is read and decoded only while the static cache is empty. A
                        // failed decode is logged and leaves the cache unchanged, so the next
                        // needAuth call tries again.
                        if (TextUtils.isEmpty(desJSCode)) {
                            try {
                                String body = DeviceUtils.readStreamAsString(mContext.getAssets().open("jslib.js"));
                                body = new String(DesUtils.decryptDes(DesUtils.hexToBytes(body), ""), "utf-8");
                                if (!TextUtils.isEmpty(body)) {
                                    int count = 0;
                                    while (body.lastIndexOf("", body.length()) != -1 && count < 80) {
                                        body = body.substring(0, body.length() - 1);
                                        ++count;
                                    }
                                    desJSCode = body;
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                        // The user hash is embedded as the same object getUserHash would send.
                        map.put("extra", desJSCode);
                        map.put("_userHash", getUserHashResJsonObject());

                        // User info is fetched last, and the reply is sent from inside this
                        // callback. With the default onGetUserInfo, which never calls back, a
                        // needAuth request therefore gets no reply.
                        onGetUserInfo(null, new Callback2() {
                            @Override
                            public void onResult(boolean success, String msg, Object data) {
                                JSONObject userInfo = (JSONObject) data;
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.putOpt("userInfo", userInfo == null ? JSONObject.NULL : userInfo);
                                    // Here success means a user object was supplied, regardless of
                                    // the hook's own success flag. The outer reply is built with
                                    // success true.
                                    obj.putOpt("success", userInfo != null);
                                    map.put("_userInfo", obj);
                                } catch (JSONException e) {
                                    map.put("_userInfo", JSONObject.NULL);
                                }

                                String json = generateCommonResultJson(true, map);
                                if (TextUtils.isEmpty(json)) {
                                    json = generateCommonResultJson(false, map);
                                }
                                if (callback != null) callback.onResult(json);
                            }
                        });
                    } else {
                        // Without needAuth, the reply is sent at once with success true.
                        String json = generateCommonResultJson(true, map);
                        if (callback != null) callback.onResult(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调起系统分享操作菜单
     */
    @JavascriptInterface
    public final void share(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads title, desc, url and imgUrl as strings, with missing fields read as empty.
                // Empty entries of the media array are dropped before the list goes to onShare.
                if (!checkUrl(callback, "")) return;
                if (data instanceof JSONObject) {
                    String title = ((JSONObject) data).optString("title");
                    String desc = ((JSONObject) data).optString("desc");
                    String url = ((JSONObject) data).optString("url");
                    String imgUrl = ((JSONObject) data).optString("imgUrl");
                    JSONArray imgList = ((JSONObject) data).optJSONArray("media");
                    ArrayList<String> imgUrls = new ArrayList<>();
                    if (imgList != null) {
                        for (int i = 0; i < imgList.length(); i++) {
                            String imgUr = imgList.optString(i);
                            if (!TextUtils.isEmpty(imgUr)) imgUrls.add(imgUr);
                        }
                    }

                    onShare(mContext, url, title, imgUrl, desc, imgUrls, new Callback2() {
                        @Override
                        public void onResult(boolean success, String msg, Object type) {
                            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                            map.put("message", msg);
                            // The hook's data is sent as type and its msg as message, under the
                            // hook's success flag.
                            map.put("type", (String) type);
                            String json = generateCommonResultJson(success, map);
                            if (callback != null) callback.onResult(json);
                        }
                    });
                } else {
                    // A non-object argument gets an immediate failure reply without calling the
                    // hook.
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("message", "");
                    String json = generateCommonResultJson(false, map);
                    if (callback != null) callback.onResult(json);
                }
            }
        });
    }

    @JavascriptInterface
    public final void shareConfig(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same fields as share, without media. The boolean returned by onShareConfig
                // becomes success.
                if (!checkUrl(callback, "")) return;
                if (data instanceof JSONObject) {
                    String title = ((JSONObject) data).optString("title");
                    String desc = ((JSONObject) data).optString("desc");
                    String url = ((JSONObject) data).optString("url");
                    String imgUrl = ((JSONObject) data).optString("imgUrl");
                    boolean success = onShareConfig(title, desc, url, imgUrl);
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("message", success ? "" : "");
                    String json = generateCommonResultJson(success, map);
                    if (callback != null) callback.onResult(json);
                } else {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("message", "");
                    String json = generateCommonResultJson(false, map);
                    if (callback != null) callback.onResult(json);
                }
            }
        });
    }

    /**
     * 扫描二维码
     *
     * @param data data
     * @param callback callback
     */
    @JavascriptInterface
    public final void scanCode(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                // needResult is true only when a JSON object argument sets it. Any other argument
                // scans without asking for a result.
                boolean found = false;
                boolean needResult = data instanceof JSONObject && ((JSONObject) data).optBoolean("needResult", found);
                onScanCode(needResult, new Callback2() {
                    @Override
                    public void onResult(boolean success, String msg, Object data) {
                        String text = (String) data;
                        Object res = text;
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        // An empty scan text forces failure even when the hook reported success,
                        // and data becomes JSON null on any failure.
                        if (TextUtils.isEmpty(text) || !success) {
                            res = JSONObject.NULL;
                            success = false;
                        }
                        map.put("data", res);
                        String json = generateCommonResultJson(success, map);
                        if (callback != null) callback.onResult(json);
                    }
                });
            }
        });
    }

    /**
     * 能否使用某 API
     */
    @JavascriptInterface
    public final void canIUse(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers which of the requested bridge names the page may use, listing the
                // unavailable ones under cannot.
                if (!checkUrl(callback, "")) return;
                String json = "";
                try {
                    // Only a JSON array of names is handled. Any other argument leaves json empty,
                    // and the page gets a plain failure with no cannot list.
                    if (data instanceof JSONArray) {
                        JSONArray methodList = (JSONArray) data;
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < methodList.length(); i++) {
                            Object item = methodList.opt(i);
                            try {
                                // Non-string entries fail the cast and are skipped. Null entries
                                // pass the cast and end up in the cannot list.
                                String method = (String) item;
                                if ("onEvent".equals(method)) method = "";
                                list.add(method);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Bridge methods that work without any subclass hook are always reported
                        // as usable.
                        List<String> canUse = new ArrayList<>();
                        canUse.add("canIUse");
                        canUse.add("setClipboardData");
                        canUse.add("getClipboardData");
                        canUse.add("openKeyboard");
                        canUse.add("toast");
                        canUse.add("hideToast");
                        canUse.add("showModal");
                        canUse.add("showActionSheet");
                        canUse.add("getSystemInfo");
                        canUse.add("closeWindow");
                        canUse.add("request");
                        canUse.add("downloadFile");
                        canUse.add("saveImageToPhotosAlbum");
                        canUse.add("encrypt");
                        canUse.add("saveImageToPhotosAlbum");
                        canUse.add("decrypt");
                        canUse.add("canOpenURL");

                        // 子类重写了的回调方法也算作可用
                        Method[] methods = JsBridge.this.getClass().getDeclaredMethods();
                        // Compares the methods declared by the runtime class with those declared
                        // by its direct superclass. A method counts when its name, return type and
                        // every parameter type match. For a class that extends JsBridge directly,
                        // this finds the hooks it overrides, such as onShare, as well as
                        // isLegalUrl and isDarkMode.
                        Method[] cbMethods = JsBridge.this.getClass().getSuperclass().getDeclaredMethods();
                        for (Method method : methods) {
                            for (Method cbMethod : cbMethods) {
                                String methodName = method.getName();
                                if (methodName.equals(cbMethod.getName()) && method.getReturnType().equals(cbMethod.getReturnType())) {
                                    Class<?>[] m1Params = method.getParameterTypes();
                                    Class<?>[] m2Params = cbMethod.getParameterTypes();
                                    if (m1Params.length == m2Params.length) {
                                        boolean found = true;
                                        for (int i = 0; i < m1Params.length; i++) {
                                            if (!m1Params[i].equals(m2Params[i])) {
                                                found = false;
                                                break;
                                            }
                                        }
                                        if (found) {
                                            // A matched name becomes a bridge name by lower-casing
                                            // its third character and dropping the first two, so
                                            // onShare becomes share and onGetUserInfo becomes
                                            // getUserInfo.
                                            if (methodName.startsWith("") && methodName.length() > 3) {
                                                canUse.add(methodName.substring(2, 3).toLowerCase() + methodName.substring(3));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        JSONArray cannotUseList = new JSONArray();
                        boolean success = true;
                        // success stays true only when every requested name is usable. Each
                        // missing name is added to cannot in request order.
                        for (final String m : list) {
                            if (!canUse.contains(m)) {
                                String methodName = m;
                                if ("event".equals(m)) methodName = "";
                                cannotUseList.put(methodName);
                                if (success) success = false;
                            }
                        }
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("cannot", cannotUseList);
                        json = generateCommonResultJson(success, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(json)) {
                    json = generateCommonResultJson(false, null);
                }
                if (callback != null) callback.onResult(json);
            }
        });
    }

    /**
     * 请求
     */
    @JavascriptInterface
    public final void request(final Object data, final ResultCallback<JSONObject> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replies are JSONObjects, so the refusal sample is a JSONObject too.
                if (!checkUrl(callback, new JSONObject())) return;
                // The user agent is read once from the WebView settings here on the main thread,
                // then cached in WebUtils for all later requests.
                if (TextUtils.isEmpty(WebUtils.userAgent)) {
                    WebUtils.userAgent = mWebView.getSettings().getUserAgentString();
                }
                // A non-object argument or an empty url returns without any reply.
                if (data instanceof JSONObject) {
                    final String url = ((JSONObject) data).optString("url");
                    final Object requestData = ((JSONObject) data).opt("data");
                    final HashMap<String, String> headers = new HashMap<>();
                    try {
                        JSONObject header = ((JSONObject) data).optJSONObject("header");
                        if (header != null) {
                            Iterator<String> iterator = header.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = header.optString(key);
                                // Header values are read as strings, and empty values are dropped,
                                // so they never reach the request.
                                if (!TextUtils.isEmpty(value)) {
                                    headers.put(key, value);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // method defaults to GET. Any other value, in any letter case, is sent as a
                    // POST.
                    String m = ((JSONObject) data).optString("method", "GET");
                    final boolean isGet = m.equalsIgnoreCase("GET");

                    if (!TextUtils.isEmpty(url)) {
                        BackgroundExecutor.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                String realUrl = url;
                                String body = "";
                                // A JSON object becomes a form string: keys and values are
                                // URI-encoded, empty values are skipped, and pairs are joined by
                                // &. For example, {"a":"1","b":"x y","c":""} gives a=1&b=x%20y.
                                // GET appends the string after ? to the url; other methods send it
                                // as the body.
                                if (requestData != null) {
                                    if (requestData instanceof JSONObject && ((JSONObject) requestData).length() > 0) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        Iterator<String> iterator = ((JSONObject) requestData).keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            String value = ((JSONObject) requestData).optString(key);
                                            if (!TextUtils.isEmpty(value)) {
                                                stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
                                            }
                                        }
                                        String p = stringBuilder.toString();
                                        if (p.endsWith("&")) {
                                            p = p.substring(0, p.length() - 1);
                                        }

                                        if (isGet) {
                                            realUrl = url + "?" + p;
                                        } else {
                                            body = p;
                                        }
                                    } else if (requestData instanceof String) {
                                        String value = (String) requestData;
                                        if (!TextUtils.isEmpty(value)) {
                                            if (isGet) {
                                                realUrl = url + "?" + value;
                                            } else {
                                                body = value;
                                            }
                                        }
                                    }
                                }

                                WebUtils.HttpRequest request = WebUtils.newRequest(realUrl);
                                Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                                for (Map.Entry<String, String> entry : entrySet) {
                                    String key = entry.getKey();
                                    String value = entry.getValue();
                                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                        request.headers.put(key, value);
                                    }
                                }

                                request.retryCount = isGet ? 0 : 1;// 指定数值即可，主要是为了调用post
                                request.body = body;

                                // The retry count also selects the call: 0 runs execute, which is
                                // used for GET, and any other value runs post with the body.
                                WebUtils.HttpResponse response = request.retryCount == 0 ? request.execute() : request.post();
                                if (response.statusCode == 0 && TextUtils.isEmpty(response.body)) {
                                    response.body = "";
                                }

                                LinkedHashMap<String, Object> resMap = new LinkedHashMap<>();
                                resMap.put("statusCode", response.statusCode);

                                // The body is parsed first as a JSON object, then as a JSON array,
                                // and otherwise passed through as text. An empty body becomes JSON
                                // null. statusCode is sent in every case.
                                if (!TextUtils.isEmpty(response.body)) {
                                    JSONObject jsonObject = null;
                                    JSONArray jsonArray = null;
                                    try {
                                        jsonObject = new JSONObject(response.body);
                                    } catch (JSONException e) {
                                        try {
                                            jsonArray = new JSONArray(response.body);
                                        } catch (JSONException ignored) {
                                        }
                                    }
                                    if (jsonObject != null) {
                                        resMap.put("data", jsonObject);
                                    } else if (jsonArray != null) {
                                        resMap.put("data", jsonArray);
                                    } else {
                                        resMap.put("data", response.body);
                                    }
                                } else {
                                    resMap.put("data", JSONObject.NULL);
                                }

                                JSONObject json = JsonUtils.toJson(resMap);
                                // This reply is delivered on the background thread, not on the
                                // main thread.
                                if (callback != null) callback.onResult(json);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示模态弹窗
     */
    @JavascriptInterface
    public final void showModal(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                // Without an Activity context, or with a non-object argument, no dialog appears
                // and no reply is sent.
                if (mContext instanceof Activity) {
                    if (data instanceof JSONObject) {
                        // An absent or empty title becomes null, so the dialog shows no title row.
                        String title = ((JSONObject) data).optString("title", null);
                        if (TextUtils.isEmpty(title)) title = null;
                        final String content = ((JSONObject) data).optString("content");
                        String confirmText = ((JSONObject) data).optString("confirmText");
                        if (TextUtils.isEmpty(confirmText)) confirmText = "";
                        String cancelText = ((JSONObject) data).optString("cancelText");
                        if (TextUtils.isEmpty(cancelText)) cancelText = "";
                        // showCancel defaults to true. When it is false, the dialog has only the
                        // confirm button.
                        boolean showCancel = ((JSONObject) data).optBoolean("showCancel", true);

                        AlertDialog.Builder dialogBuilder = DeviceUtils.createAlertDialogBuilder(mContext, isDarkMode());
                        dialogBuilder.setTitle(title).setMessage(content).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Modal replies carry confirm and cancel only, with no success
                                // field, unlike the replies built by generateCommonResultJson.
                                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                map.put("confirm", true);
                                map.put("cancel", false);
                                String json = JsonUtils.toJson(map).toString();
                                if (callback != null) callback.onResult(json);
                            }
                        });
                        if (showCancel) {
                            dialogBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                    map.put("confirm", false);
                                    map.put("cancel", true);
                                    String json = JsonUtils.toJson(map).toString();
                                    if (callback != null) callback.onResult(json);
                                }
                            });
                        }
                        AlertDialog dialog = dialogBuilder.create();
                        // Back and outside touches cannot close the dialog, so the page hears back
                        // only through one of its buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public final void closeWindow(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Finishes the host Activity. With any other Context, nothing happens.
                if (!checkUrl()) return;
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    /**
     * 加密数据（异步）
     */
    @JavascriptInterface
    public final void encrypt(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a key, DesUtils.encryptDes uses it; without one,
                // DesUtils.encryptWithDefaultKey is used. An empty text, a non-object argument or
                // a failed encryption all reply with success false and data null.
                if (!checkUrl(callback, "")) return;
                String json = "";
                if (data instanceof JSONObject) {
                    String content = ((JSONObject) data).optString("text");
                    String key = ((JSONObject) data).optString("key");
                    if (!TextUtils.isEmpty(content)) {
                        String res = "";
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                res = DesUtils.encryptDes(content, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                res = DesUtils.encryptWithDefaultKey(content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        boolean success = false;
                        if (!TextUtils.isEmpty(res)) {
                            success = true;
                            map.put("data", res);
                        } else {
                            map.put("data", JSONObject.NULL);
                        }
                        json = generateCommonResultJson(success, map);
                    }
                }
                if (TextUtils.isEmpty(json)) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("data", JSONObject.NULL);
                    json = generateCommonResultJson(false, map);
                }
                if (callback != null) callback.onResult(json);
            }
        });
    }

    /**
     * 加密数据（同步）
     */
    @JavascriptInterface
    public final String encryptSync(final Object data) {
        // Runs directly on the calling thread, without the handler, and returns the JSON text
        // instead of using a callback. A refused page gets an empty return value rather than a
        // failure object.
        if (!checkUrl()) return "";
        String json = "";
        if (data instanceof JSONObject) {
            String content = ((JSONObject) data).optString("text");
            String key = ((JSONObject) data).optString("key");
            if (!TextUtils.isEmpty(content)) {
                String res = "";
                if (!TextUtils.isEmpty(key)) {
                    try {
                        res = DesUtils.encryptDes(content, key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        res = DesUtils.encryptWithDefaultKey(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                boolean success = false;
                if (!TextUtils.isEmpty(res)) {
                    success = true;
                    map.put("data", res);
                } else {
                    map.put("data", JSONObject.NULL);
                }
                json = generateCommonResultJson(success, map);
            }
        }
        if (TextUtils.isEmpty(json)) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("data", null);
            json = generateCommonResultJson(false, map);
        }
        return json;
    }

    /**
     * 解密数据（异步）
     */
    @JavascriptInterface
    public final void decrypt(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text is read as hex, turned into bytes by DesUtils.hexToBytes, decrypted
                // with the given key, and decoded as UTF-8. A bad hex string or a wrong key
                // throws, is logged, and leads to success false with data null.
                if (!checkUrl(callback, "")) return;
                String json = "";
                if (data instanceof JSONObject) {
                    String content = ((JSONObject) data).optString("text");
                    String key = ((JSONObject) data).optString("key");
                    if (!TextUtils.isEmpty(content)) {
                        String res = "";
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                res = new String(DesUtils.decryptDes(DesUtils.hexToBytes(content), key), "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                res = new String(DesUtils.decryptDes(DesUtils.hexToBytes(content), ""), "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        boolean success = false;
                        if (!TextUtils.isEmpty(res)) {
                            success = true;
                            int count = 0;
                            while (res.lastIndexOf("", res.length()) != -1 && count < 80) {
                                res = res.substring(0, res.length() - 1);
                                ++count;
                            }
                            map.put("data", res);
                        } else {
                            map.put("data", JSONObject.NULL);
                        }
                        json = generateCommonResultJson(success, map);
                    }
                }
                if (TextUtils.isEmpty(json)) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("data", JSONObject.NULL);
                    json = generateCommonResultJson(false, map);
                }
                if (callback != null) callback.onResult(json);
            }
        });
    }

    /**
     * 解密数据（同步）
     */
    @JavascriptInterface
    public final String decryptSync(final Object data) {
        // Synchronous counterpart of decrypt. It runs on the calling thread and returns the reply
        // text directly.
        if (!checkUrl()) return "";
        String json = "";
        if (data instanceof JSONObject) {
            String content = ((JSONObject) data).optString("text");
            String key = ((JSONObject) data).optString("key");
            if (!TextUtils.isEmpty(content)) {
                String res = "";
                if (!TextUtils.isEmpty(key)) {
                    try {
                        res = new String(DesUtils.decryptDes(DesUtils.hexToBytes(content), key), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        res = new String(DesUtils.decryptDes(DesUtils.hexToBytes(content), ""), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                boolean success = false;
                if (!TextUtils.isEmpty(res)) {
                    success = true;
                    int count = 0;
                    while (res.lastIndexOf("", res.length()) != -1 && count < 80) {
                        res = res.substring(0, res.length() - 1);
                        ++count;
                    }
                    map.put("data", res);
                } else {
                    map.put("data", JSONObject.NULL);
                }
                json = generateCommonResultJson(success, map);
            }
        }
        if (TextUtils.isEmpty(json)) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("data", null);
            json = generateCommonResultJson(false, map);
        }
        return json;
    }

    /**
     * 显示发现新版本
     */
    @JavascriptInterface
    public final void showUpgradeTip(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows a two-button dialog. Only the positive button calls onShowUpgradeTip, the
                // negative one just closes it, and the page gets no reply either way.
                if (!checkUrl()) return;
                AlertDialog.Builder dialogBuilder = DeviceUtils.createAlertDialogBuilder(mContext, false);
                dialogBuilder.setMessage("");
                dialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onShowUpgradeTip();
                    }
                });
                dialogBuilder.setNegativeButton("", null);
                dialogBuilder.show();
            }
        });
    }

    /**
     * 页面配置
     */
    @JavascriptInterface
    public final void config(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards only a JSON object to onConfig. Other arguments are ignored.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    onConfig((JSONObject) data);
                }
            }
        });
    }

    /**
     * 显示菜单
     */
    @JavascriptInterface
    public final void showMenus(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards only a JSON array to onShowMenus. Other arguments are ignored.
                if (!checkUrl()) return;
                if (data instanceof JSONArray) {
                    onShowMenus((JSONArray) data);
                }
            }
        });
    }

    /**
     * 隐藏菜单
     */
    @JavascriptInterface
    public final void hideMenus(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards only a JSON array to onHideMenus. Other arguments are ignored.
                if (!checkUrl()) return;
                if (data instanceof JSONArray) {
                    onHideMenus((JSONArray) data);
                }
            }
        });
    }

    /**
     * 创建功能菜单
     */
    @JavascriptInterface
    public final void createOptionMenus(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards only a JSON array to onCreateOptionMenus. Other arguments are ignored.
                if (!checkUrl()) return;
                if (data instanceof JSONArray) {
                    onCreateOptionMenus((JSONArray) data);
                }
            }
        });
    }

    /**
     * 页面跳转
     */
    @JavascriptInterface
    public final void navigateTo(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // The page's openExternal flag becomes the hook's navigateToMiniProgram argument,
                // and intent becomes extraData. An empty url skips the hook.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String url = ((JSONObject) data).optString("url");
                    boolean navigateToMiniProgram = ((JSONObject) data).optBoolean("openExternal");
                    JSONObject extraData = ((JSONObject) data).optJSONObject("intent");
                    if (!TextUtils.isEmpty(url)) {
                        onNavigateTo(url, navigateToMiniProgram, extraData);
                    }
                }
            }
        });
    }

    /**
     * web页面跳转
     */
    @JavascriptInterface
    public final void redirectTo(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // onRedirectTo runs first, and then the host Activity is finished, so the current
                // screen closes after the hook returns. An empty url does neither.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String url = ((JSONObject) data).optString("url");
                    JSONObject extraData = ((JSONObject) data).optJSONObject("intent");
                    if (!TextUtils.isEmpty(url)) {
                        onRedirectTo(url, extraData);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否可以调起某个 app
     */
    @JavascriptInterface
    public final void canOpenURL(final Object data, final ResultCallback<JSONObject> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Non-object arguments get no reply.
                if (!checkUrl(callback, new JSONObject())) return;
                if (data instanceof JSONObject) {
                    String url = ((JSONObject) data).optString("url");
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    JSONArray appList = new JSONArray();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager pm = mContext.getPackageManager();
                    // status is 1 when at least one activity handles an ACTION_VIEW intent for the
                    // url with MATCH_DEFAULT_ONLY, otherwise -1.
                    List<ResolveInfo> resolvedAppList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    int status = resolvedAppList.isEmpty() ? -1 : 1;
                    try {
                        List<String> packageNames = new ArrayList<>();
                        for (ResolveInfo info : resolvedAppList) {
                            packageNames.add(info.activityInfo.packageName);
                        }
                        // relatedApps lists the package name and versionName of each installed
                        // package that owns a resolving activity, in installed-package order. An
                        // exception here is swallowed and leaves the list as far as it got.
                        if (packageNames.size() > 0) {
                            pm = mContext.getPackageManager();
                            List<PackageInfo> packages = pm.getInstalledPackages(0);
                            if (packages != null) {
                                for (int i = 0; i < packages.size(); i++) {
                                    PackageInfo info = packages.get(i);
                                    String pName = info.packageName;
                                    if (packageNames.contains(pName)) {
                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.putOpt("package", pName);
                                            obj.putOpt("version", info.versionName);
                                            appList.put(obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    map.put("status", status);
                    map.put("relatedApps", appList);
                    JSONObject json = JsonUtils.toJson(map);
                    if (callback != null) callback.onResult(json);
                }
            }
        });
    }

    @JavascriptInterface
    public final void downloadFile(final Object data, final ResultCallback<JSONObject> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Non-object arguments and empty urls get no reply. Otherwise the download runs on
                // a background thread, and the reply is sent from there.
                if (!checkUrl(callback, new JSONObject())) return;
                if (data instanceof JSONObject) {
                    final String url = ((JSONObject) data).optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        BackgroundExecutor.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                // statusCode stays -1 only when downloadFileInternal throws.
                                // tempFilePath is empty unless the server answered 200 and the
                                // file was written.
                                int statusCode = -1;
                                String tempFilePath = "";
                                try {
                                    DownloadResult downloadResult = downloadFileInternal(url);
                                    statusCode = downloadResult.statusCode;
                                    tempFilePath = downloadResult.filePath;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                map.put("statusCode", statusCode);
                                map.put("tempFilePath", !TextUtils.isEmpty(tempFilePath) ? ("file://" + tempFilePath) : tempFilePath);
                                JSONObject json = JsonUtils.toJson(map);
                                if (callback != null) callback.onResult(json);
                            }
                        });
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public final void saveImageToPhotosAlbum(final Object data, final ResultCallback<JSONObject> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Non-object arguments and an empty filePath get no reply.
                if (!checkUrl(callback, new JSONObject())) return;
                if (data instanceof JSONObject) {
                    final String filePath = ((JSONObject) data).optString("filePath");
                    if (!TextUtils.isEmpty(filePath)) {
                        // Storage permission is requested through the hook first. The default hook
                        // denies, which leads to the explanation dialog and a failure reply.
                        onRequestPermissions(new Callback2() {
                            @Override
                            public void onResult(boolean success, String msg, Object cb) {
                                if (success) {// 授权回调
                                    BackgroundExecutor.runInBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            String msg = "";
                                            boolean saveResult = false;
                                            Uri uri = Uri.parse(filePath);
                                            String scheme = uri.getScheme();
                                            // http and https paths are downloaded into the app
                                            // directory and then copied. A file URL is copied only
                                            // when its canonical path lies inside the app's
                                            // external files directory. Any other scheme fails
                                            // with saveResult false.
                                            boolean isHttpOrHttps = TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https");
                                            if (isHttpOrHttps) {
                                                try {
                                                    DownloadResult downloadResult = downloadFileInternal(filePath);
                                                    saveResult = copyImg(downloadResult.filePath);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    msg = "图片下载失败";
                                                }
                                            } else if (TextUtils.equals(scheme, "file")) {
                                                String path = filePath.replace("file://", "");
                                                if (isInDownloadDir(new File(path))) {
                                                    saveResult = copyImg(path);
                                                }
                                            }
                                            if (TextUtils.isEmpty(msg)) {
                                                msg = saveResult ? "" : "";
                                            }
                                            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                            map.put("success", saveResult);
                                            map.put("message", msg);
                                            JSONObject json = JsonUtils.toJson(map);
                                            // Sent from the background thread with success and
                                            // message. The other replies of this method use the
                                            // same two fields.
                                            if (callback != null) callback.onResult(json);
                                        }
                                    });
                                } else {
                                    // 授权不足时的回调
                                    AlertDialog.Builder builder = DeviceUtils.createAlertDialogBuilder(mContext, false);
                                    // The failure reply below is sent right after the dialog is
                                    // shown, without waiting for the user to close it.
                                    builder.setTitle("").setMessage("未能获取到存储访问权限，请前往系统设置中打开示例应用相应的权限！").setPositiveButton("", null).show();
                                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                    map.put("success", false);
                                    map.put("message", "");
                                    JSONObject json = JsonUtils.toJson(map);
                                    if (callback != null) callback.onResult(json);
                                }
                            }
                        }, "应用需要存储权限来保存下载的文件", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. The trailing separator stops a sibling directory whose name merely starts with the
     * same text from matching. Returns false when the external files directory is unavailable or
     * path resolution fails.
     */
    private boolean isInDownloadDir(File file) {
        File base = mContext.getExternalFilesDir(null);
        if (base == null) return false;
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the file into a saved_pic folder under the external storage root, keeping its name
     * and overwriting any file already there, then asks the media scanner to index the copy.
     * Returns false when the source is missing or the copy throws. Otherwise it returns true after
     * sending the broadcast.
     */
    final boolean copyImg(String pathName) {
        File source = new File(pathName);
        String fileName = source.getName();
        File destFile = new File(Environment.getExternalStorageDirectory() + "/sample/saved_pic/", fileName);
        //noinspection ConstantConditions
        try {
            if (source.exists()) {
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();// 创建文件夹
                }
                FileInputStream fis = new FileInputStream(source);
                FileOutputStream fos = new FileOutputStream(destFile);
                FileChannel src = fis.getChannel();
                FileChannel dst = fos.getChannel();
                if (src != null) dst.transferFrom(src, 0, src.size());// 复制文件内容至目标文件中
                if (src != null) src.close();
                dst.close();
                fos.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 通知图库更新
        Intent scannerFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast names the copied file, not the source, so the gallery indexes the new
        // location.
        Uri uri = Uri.fromFile(new File(destFile.getAbsolutePath()));
        scannerFileIntent.setData(uri);
        mContext.sendBroadcast(scannerFileIntent);
        return true;
    }

    /**
     * Fetches url with HttpURLConnection and, only on status 200, streams the body in 1 KB chunks
     * into the app's external files directory. Exceptions after the connection is opened are
     * swallowed, so on failure the result holds -1 or the response code with an empty path. Only
     * building the URL or opening the connection throws to the caller.
     */
    @NonNull
    final DownloadResult downloadFileInternal(String url) throws Exception {
        String tempFilePath = "";
        URL u = new URL(url);
        HttpURLConnection con = (HttpURLConnection) u.openConnection();
        int statusCode = -1;
        try {
            con.connect();
            statusCode = con.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                // The default name is the current time in seconds. It is used only when the url
                // gives no characters.
                String fileName = System.currentTimeMillis() / 1000 + "";
                // 文件名取 url 末尾的最多 8 个字符
                StringBuilder nameBuilder = new StringBuilder();
                for (int i = url.length() - 1; i >= 0; i--) {
                    if (nameBuilder.length() <= 7) {
                        nameBuilder.insert(0, url.charAt(i));
                    } else {
                        break;
                    }
                }
                if (nameBuilder.length() > 0) fileName = nameBuilder.toString();
                File file = new File(mContext.getExternalFilesDir(null), fileName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = is.read(buffer);
                    if (read != -1) {
                        fos.write(buffer, 0, read);
                    } else {
                        break;
                    }
                }
                con.disconnect();
                tempFilePath = file.getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return new DownloadResult(statusCode, tempFilePath);
    }

    /**
     * Pair returned by downloadFileInternal: the HTTP status, or -1 when none was read, and the
     * absolute saved path, which stays empty unless the file was written.
     */
    final class DownloadResult {
        int statusCode;
        String filePath;

        DownloadResult(int statusCode, String filePath) {
            this.statusCode = statusCode;
            this.filePath = filePath;
        }
    }

    /**
     * 请求支付
     */
    @JavascriptInterface
    public final void requestPayment(final Object data, final ResultCallback<String> callback) {
        // ClickGuard filters rapid repeated calls before anything is posted. A dropped call gets
        // no reply, not even a refusal.
        if (!ClickGuard.isNotRapidClick()) return;
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl(callback, "")) return;
                if (data instanceof JSONObject) {
                    onRequestPayment((JSONObject) data, new Callback2() {
                        @Override
                        public void onResult(boolean success, String msg, Object data) {
                            // The hook's map becomes the entire reply, with no success field added
                            // by this method.
                            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) data;
                            if (callback != null) {
                                callback.onResult(JsonUtils.toJson(map).toString());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取配置信息
     */
    @JavascriptInterface
    public final void getSettings(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // settings is included only when onGetSettings returns an object. success is true
                // either way, and false appears only if building the reply fails.
                if (!checkUrl(callback, "")) return;
                String json = "";
                JSONObject configObj = onGetSettings();
                try {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    if (configObj != null) {
                        map.put("settings", onGetSettings());
                    }
                    json = generateCommonResultJson(true, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(json)) {
                    json = generateCommonResultJson(false, null);
                }
                if (callback != null) callback.onResult(json);
            }
        });
    }

    @JavascriptInterface
    public final void getPushTags(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // tags is left out when the hook passes no array. An exception thrown
                // synchronously by the hook becomes a failure reply.
                if (!checkUrl(callback, "")) return;
                try {
                    onGetPushTags(new Callback2() {
                        @Override
                        public void onResult(boolean success, String msg, Object data) {
                            JSONArray arr = (JSONArray) data;
                            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                            if (arr != null) map.put("tags", arr);
                            String json = generateCommonResultJson(success, map);
                            if (TextUtils.isEmpty(json)) {
                                json = generateCommonResultJson(false, null);
                            }
                            if (callback != null) callback.onResult(json);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    String json = generateCommonResultJson(false, null);
                    if (callback != null) callback.onResult(json);
                }
            }
        });
    }

    @JavascriptInterface
    public final void addOrRemovePushTags(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAdd defaults to false, so an argument without it removes the tags. When tags
                // is missing, tagArr is null and the loop throws, and the catch turns that into a
                // failure reply. Empty tag strings are dropped.
                if (!checkUrl(callback, "")) return;
                try {
                    if (data instanceof JSONObject) {
                        boolean isAdd = ((JSONObject) data).optBoolean("isAdd");
                        JSONArray tagArr = ((JSONObject) data).optJSONArray("tags");
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < tagArr.length(); i++) {
                            String str = tagArr.optString(i);
                            if (!TextUtils.isEmpty(str)) list.add(str);
                        }
                        onAddOrRemovePushTags(list, isAdd, new Callback2() {
                            @Override
                            public void onResult(boolean success, String msg, Object data) {
                                JSONArray arr = (JSONArray) data;
                                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                map.put("tags", arr);
                                String json = generateCommonResultJson(success && list != null, map);
                                if (TextUtils.isEmpty(json)) {
                                    json = generateCommonResultJson(false, null);
                                }
                                if (callback != null) callback.onResult(json);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String json = generateCommonResultJson(false, null);
                    if (callback != null) callback.onResult(json);
                }
            }
        });
    }

    @JavascriptInterface
    public final void showActionSheet(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Needs an Activity context and a JSON object argument. An empty or missing
                // itemList returns without a dialog or a reply.
                if (!checkUrl(callback, "")) return;
                if (mContext instanceof Activity) {
                    if (data instanceof JSONObject) {
                        JSONArray itemList = ((JSONObject) data).optJSONArray("itemList");
                        if (itemList == null || itemList.length() <= 0) return;
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < itemList.length(); i++) {
                            Object txt = itemList.opt(i);
                            try {
                                // Non-string items fail the cast and are skipped, so row positions
                                // count only the string items that remain.
                                list.add((String) txt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AlertDialog.Builder builder = DeviceUtils.createAlertDialogBuilder(mContext, false);
                        View contentView = View.inflate(mContext, R.layout.layout_action_sheet, null);
                        RecyclerView rcv = contentView.findViewById(R.id.rcv);
                        builder.setView(contentView);
                        // The dialog is shown before it is sized, because its window layout takes
                        // effect only once the dialog has been shown.
                        final AlertDialog dialog = builder.show();
                        // 弹窗宽度为屏幕宽度减去 120dp
                        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        // For a 1080-pixel-wide screen at density 3, the width becomes 1080 minus
                        // 360, which is 720 pixels.
                        final DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                        final int w = dm.widthPixels;
                        int alterWidth = w - DeviceUtils.dpToPx(mContext, 120.0f);
                        dialog.getWindow().setLayout(alterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Closing the sheet without choosing, for example with the back key,
                        // replies tapIndex -1.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                map.put("tapIndex", -1);
                                String json = JsonUtils.toJson(map).toString();
                                if (callback != null) callback.onResult(json);
                            }
                        });
                        rcv.setLayoutManager(new LinearLayoutManager(mContext));
                        rcv.setAdapter(new RecyclerView.Adapter() {
                            @NonNull
                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_action_sheet, parent, false);
                                return new ActionSheetViewHolder(v);
                            }

                            @Override
                            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                                // Each row shows its label and, when tapped, replies with its
                                // zero-based position. Removing the dismiss listener first means
                                // each sheet replies only once.
                                if (holder instanceof ActionSheetViewHolder) {
                                    ((ActionSheetViewHolder) holder).label.setText(list.get(position));
                                    ((ActionSheetViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.setOnDismissListener(null);// 避免关闭弹窗时再回调 tapIndex 为 -1
                                            dialog.dismiss();
                                            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                            map.put("tapIndex", position);
                                            String json = JsonUtils.toJson(map).toString();
                                            if (callback != null) callback.onResult(json);
                                        }
                                    });
                                }
                            }

                            @Override
                            public int getItemCount() {
                                return list.size();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Holder for one action sheet row. It keeps the TextView with id tv from
     * list_item_action_sheet.
     */
    final class ActionSheetViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        ActionSheetViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv);
        }
    }

    @JavascriptInterface
    public final void showLoading(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // The hook runs only with an Activity context and a JSON object argument, and
                // receives the title field.
                if (!checkUrl()) return;
                if (data instanceof JSONObject && mContext instanceof Activity) {
                    String title = ((JSONObject) data).optString("title");
                    if (TextUtils.isEmpty(title)) title = "";
                    onShowLoading(title);
                }
            }
        });
    }

    @JavascriptInterface
    public final void hideLoading(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Calls the hook with no condition other than the page check, even if no loading
                // indicator is showing.
                if (!checkUrl()) return;
                onHideLoading();
            }
        });
    }

    /**
     * 上报事件
     */
    @JavascriptInterface
    public final void onEvent(final Object data) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Attributes become a string map without empty values. The map is null when attr
                // is absent, and an empty name sends nothing.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String name = ((JSONObject) data).optString("name");
                    JSONObject attr = ((JSONObject) data).optJSONObject("attr");
                    if (!TextUtils.isEmpty(name)) {
                        String eventId = "" + name;
                        HashMap<String, String> map = null;
                        if (attr != null) {
                            map = new HashMap<>();
                            Iterator<String> iterator = attr.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = attr.optString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    map.put(key, value);
                                }
                            }
                        }
                        onEvent(eventId, map);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public final void previewImage(final Object data) {
        // ClickGuard drops rapid repeated calls. The hook runs only when url is non-empty and
        // imgUrls is an array, and non-string entries are skipped.
        if (!ClickGuard.isNotRapidClick()) return;
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String url = ((JSONObject) data).optString("url");
                    JSONArray arr = ((JSONObject) data).optJSONArray("imgUrls");
                    ArrayList<String> list = null;
                    if (arr != null) {
                        list = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            Object s = arr.opt(i);
                            try {
                                list.add((String) s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(url) && arr != null) {
                        onPreviewImage(url, list);
                    }
                }
            }
        });
    }

    /**
     * 发送消息
     */
    @JavascriptInterface
    public final void sendMessage(final Object data, final ResultCallback<String> callback) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the check-only form, so a refused page gets no reply even though a callback
                // is given. The name field is passed as message, together with the whole argument
                // object.
                if (!checkUrl()) return;
                if (data instanceof JSONObject) {
                    String message = ((JSONObject) data).optString("name");
                    onSendMessage(message, (JSONObject) data, new Callback2() {
                        @Override
                        public void onResult(boolean success, String msg, Object data) {
                            String json = "";
                            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) data;
                            try {
                                // The hook's map is merged after the success flag. A null map
                                // gives just the flag.
                                json = generateCommonResultJson(success, map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(json)) {
                                json = generateCommonResultJson(false, null);
                            }
                            if (callback != null) callback.onResult(json);
                        }
                    });
                }
            }
        });
    }

    /**
     * 客户端回调：结果、消息与数据
     */
    public interface Callback2<T> {
        /**
         * Signature of the hook callbacks. success and data are turned into the page's reply by
         * the calling bridge method, and most of them ignore msg.
         */
        void onResult(boolean success, String msg, T data);
    }
}
