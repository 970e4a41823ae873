/*
 * Drives SMS-code sign-in through one app-wide helper. To send a code, it gets a server timestamp,
 * may run a human check in a WebView dialog, and then posts an encrypted request. To log in, it
 * trades the account and code for a user id and token. init must run first: the cooldown for each
 * type is read from default SharedPreferences through the stored Context, and init starts the
 * countdown timers. Callers learn of progress only through registered SmsListener objects. The
 * busy and cooldown flags live on the SmsCodeType constants themselves, so every caller in the
 * process shares them.
 */
package com.example.ruanmeiauthshare;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信登录封装类
 */
public class SmsLoginHelper {
    /**
     * Application context set by init. It is null until then, which is also how init tells a first
     * call from later ones.
     */
    Context context;
    //  配置
    JSONObject config;
    //  签名key
    String signKey;
    //  第三方clientExtra
    String clientExtra = "client_android";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile SmsLoginHelper instance;

    private SmsLoginHelper() {}

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from both creating one.
     */
    public static SmsLoginHelper getInstance() {
        if (instance == null) {
            synchronized (SmsLoginHelper.class) {
                if (instance == null) {
                    instance = new SmsLoginHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 发送验证码类型
     */
    public enum SmsCodeType {
        LOGIN(1),//登录验证码
        RESET_PASSWORD(2),//找回密码验证码
        CHANGE_MOBILE(3),//更换手机验证码
        LOGOFF(4);//注销帐号验证码

        /**
         * Numeric code sent to the server as the SMS type and as the scene. It is also the suffix
         * of the preference key that holds the last send time.
         */
        int type;
        /**
         * Held per enum constant, so there is one flag per code type for the whole process. It is
         * set when a send starts and cleared when that send ends or fails.
         */
        boolean isRequesting; //是否正在进行相关请求
        /**
         * Set by the countdown timer while a cooldown runs; sendSmsCode refuses to send while it
         * is true.
         */
        boolean isCountingDown; //是否倒计时中

        public boolean isRequesting() {
            return isRequesting;
        }

        public void setRequesting(boolean requesting) {
            isRequesting = requesting;
        }

        public boolean isCountingDown() {
            return isCountingDown;
        }

        public void setCountingDown(boolean countingDown) {
            isCountingDown = countingDown;
        }

        SmsCodeType(int type) {
            this.type = type;
        }

        @NonNull
        @Override
        public String toString() {
            // Gives the numeric code as text, e.g. LOGIN prints "1".
            return type + "";
        }
    }

    /**
     * 短信相关事件的监听器
     */
    public abstract static class SmsListener {
        //  验证码倒计时剩余毫秒数tick事件
        public void onCountdownTick(SmsCodeType codeType, long leftTimes) {
        }

        //  开始请求验证码事件
        public void onSmsStart(SmsCodeType codeType) {
        }

        //  发送结果事件
        public void onSmsResult(SmsCodeType codeType, boolean success, String message) {
        }

        //登录开始事件
        public void onLoginStart() {
        }

        //登录结果事件
        public void onLoginResult(boolean success, String message, String userId, String userToken) {
        }
    }

    //  监听事件列表
    List<SmsListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param context  Application级别的Context
     * @param config   站内接口请求配置
     * @param signKey  接口请求参数签名key
     * @param clientID 第三方clientExtra
     */
    public final void init(Application context, JSONObject config, String signKey, String clientID) {
        // Read before the field is overwritten, so repeated calls refresh the config and keys
        // without starting a second set of timers.
        boolean isFirstTime = this.context == null;

        this.context = context;
        this.config = config;
        this.signKey = signKey;
        this.clientExtra = clientID;

        if (isFirstTime) {
            //  初始化后，开始各类型的倒计时
            for (SmsCodeType smsCodeType : SmsCodeType.values()) {
                // Resumes any cooldown left from a send in an earlier run, since the last send
                // time is kept in preferences. A type with no time left just gets a 0 tick.
                startCountdown(smsCodeType);
            }
        }
    }


    //  添加监听器
    public final void addListener(SmsListener listener) {
        // Listeners already in the list are ignored, so each one receives an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);

            // A new listener is brought up to date at once, on the calling thread, with the
            // remaining cooldown of every type. This reads preferences, so init must already have
            // run.
            for (SmsCodeType smsCodeType : SmsCodeType.values()) {
                listener.onCountdownTick(smsCodeType,getRemainingMillis(smsCodeType));
            }
        }
    }

    //  移除监听器
    public final void removeListener(SmsListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Blocks parallel logins. It is set only after the payload is encrypted, and cleared in
     * onPostExecute or when starting the task throws.
     */
    private boolean loggingIn = false;

    /**
     * 提交登录
     * @param account 帐号
     * @param smsCode 验证码
     */
    @SuppressLint("StaticFieldLeak")
    public final void login(String account, String smsCode, String clientExtra) {
        // A call made while a login is in flight gets an immediate failure result and starts
        // nothing.
        if (!loggingIn) {
            for (SmsListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onLoginStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            for (SmsListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onLoginResult(false, "登录中请稍候", null, null);
                    } catch (Exception e) {
                    }
                }
            }
            return;
        }

        try {
            // The payload is the account, "-", the code, a form feed, then the clientExtra
            // argument. The URL below uses the clientExtra field set by init instead.
            final String encrypted = DesUtils.encryptDesAligned(
                    account + "-" + smsCode + "\f" + clientExtra, "<LOGIN_DES_KEY>");

            // An empty cipher text ends the call here with no result event, leaving loggingIn
            // false.
            if (TextUtils.isEmpty(encrypted)) {
                return;
            }

            loggingIn = true;

            // Background task for the login POST. doInBackground only fills success, content and
            // the message; all listener calls happen in onPostExecute.
            AsyncTask<Void, Void, String> loginTask = new AsyncTask<Void, Void, String>() {
                // Written by requestLogin on the worker thread and read in onPostExecute, which
                // AsyncTask runs on the main thread after doInBackground.
                boolean success;
                String content;

                @Override
                protected String doInBackground(Void... voids) {
                    return requestLogin();
                }

                @Override
                protected void onPostExecute(String message) {
                    String userId = null;
                    String userToken = null;

                    super.onPostExecute(message);
                    // A server success still counts as a failure unless content decrypts into an
                    // id and a token.
                    if(success){
                        try {
                            String[] id_token = parseResult(content, "<LOGIN_DES_KEY>");

                            if(id_token != null){
                                userId = id_token[0];
                                userToken = id_token[1];
                            }else {
                                success = false;
                                // -110 means parseResult returned null; -111 below means parsing
                                // threw.
                                message = "登录失败(-110)";
                            }
                        }catch (Exception e){
                            success = false;
                            message = "登录失败(-111)";
                        }
                    }

                    for (SmsListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.onLoginResult(success, message, userId, userToken);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleared only after the listeners have run, so a login started from inside
                    // onLoginResult is rejected as still in progress.
                    loggingIn = false;
                }
                private String requestLogin(){
                    // Stays "登录失败(1)" when the response is empty or when the request or JSON parse
                    // throws.
                    String result = "登录失败(1)";
                    try{
                        // The config template may use either {hash} or $hash$ style placeholders;
                        // both forms are replaced for the cipher text and for the client id.
                        String url = config.optString("getUserHashBySmsCode")
                                .replace("{hash}",encrypted)
                                .replace("$hash$",encrypted)
                                .replace("{clientExtra}",SmsLoginHelper.this.clientExtra)
                                .replace("$clientExtra$",SmsLoginHelper.this.clientExtra);
                        String json = WebUtils.post(url);
                        if(!TextUtils.isEmpty(json)){
                            JSONObject jsonObject = new JSONObject(json);
                            if(jsonObject.optBoolean("success")){
                                success = true;
                                content = jsonObject.optString("content");
                            }
                            String message = jsonObject.optString("message");
                            // The server message wins. Otherwise the default follows success:
                            // {"success":true} with no message gives "登录成功", and {"success":false}
                            // gives "登录失败(2)".
                            result = !TextUtils.isEmpty(message) ? message : (success ? "登录成功" : "登录失败(2)")  ;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return result;
                }
            };
            // AsyncTask.execute must be called on the main thread, so login must be called there
            // too.
            loginTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached if encryption throws or the task cannot start. It clears the flag and
            // reports "未知错误".
            loggingIn = false;
            for (SmsListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onLoginResult(false, "未知错误", null, null);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 提交发送验证码请求
     *
     * @param account 帐号ID
     * @param phone   手机号
     * @param hash    用户hash(更换手机号使用)
     */
    @SuppressLint("StaticFieldLeak")
    public final void sendSmsCode(final Context context,final SmsCodeType codeType, String account, String phone, String hash) {
        // Sending needs three things: the 60-second window since the last success is over, no
        // countdown is flagged, and no send for this type is in flight.
        if (canSendSms(codeType) && !codeType.isCountingDown && !codeType.isRequesting()) {
            codeType.setRequesting(true);
        } else {
            for (SmsListener listener : listeners) {
                if (listener != null) {
                    // Rounds up to whole seconds: 12,300 ms left gives 12.3, then 13, shown as
                    // "请等待13秒后再试". A 0 happens when the window is over but a request or countdown
                    // flag is still set, which gives the generic message.
                    int leftTimes = (int) Math.ceil(getRemainingMillis(codeType) * 1f / 1000);
                    String message = "请等待" + leftTimes + "秒后再试";
                    if (leftTimes == 0) {
                        message = "请稍等再试";
                    }
                    try {
                        listener.onSmsResult(codeType, false, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }

        // onSmsStart goes out before any network work, so a listener can show progress at once.
        for (SmsListener listener : listeners) {
            if (listener != null) {
                try {
                    listener.onSmsStart(codeType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //异步请求结果回调
        final ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
            @Override
            public void onResult(boolean success, JSONObject result) {
                // Comes from the server timestamp response, or from the local clock if that
                // request failed. It is folded into the signed hash below.
                final long timestamp = result.optLong("timestamp");
                // A non-empty vid turns on the human-check dialog. The local fallback object
                // carries an empty vid, so no check runs in that case.
                String vid = result.optString("vid","");
                boolean hasVid = !TextUtils.isEmpty(vid);

                // Receives the human-check outcome, real or synthetic, and goes on to request the
                // code only on success. Each failure branch clears isRequesting so the type can be
                // tried again.
                final ResultCallback<JSONObject> mmvCallback = new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(boolean success, JSONObject result) {
                        Log.e("login","mmv: "+result.optString("signal"));

                        if (success) {
                            // E.g. account "u1", phone "100", LOGIN, timestamp 123456 and
                            // clientExtra "client_android" give "u1-100|1|123456|client_android",
                            // which is then encrypted with signKey.
                            String hashData = account + "-" + phone + "|" + codeType.type + "|" + timestamp + "|" + clientExtra;

                            try {
                                String encrypted = DesUtils.encryptDesAligned(hashData, signKey);

                                if (TextUtils.isEmpty(encrypted)) {
                                    return;
                                }

                                AsyncTask<Void, Void, String> smsTask = new AsyncTask<Void, Void, String>() {
                                    // Set by requestSms on the worker thread and read in
                                    // onPostExecute.
                                    boolean sent;
                                    @Override
                                    protected String doInBackground(Void... voids) {
                                        return requestSms();
                                    }

                                    @Override
                                    protected void onPostExecute(String message) {
                                        super.onPostExecute(message);
                                        // Cleared before listeners are told the outcome.
                                        codeType.setRequesting(false);
                                        for (SmsListener listener : listeners) {
                                            if (listener != null) {
                                                try {
                                                    listener.onSmsResult(codeType, sent, message);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if(sent){
                                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SmsLoginHelper.this.context);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            // The success time is stored per type.
                                            // getRemainingMillis measures the 60-second window
                                            // from it, so the window also survives a restart.
                                            editor.putLong("lastTime4GetJalvanexAccountLoginSmsCodeSuccess-" + codeType.type, System.currentTimeMillis());
                                            editor.apply();
                                            // Starts the per-second ticks for the new window.
                                            startCountdown(codeType);
                                        }
                                    }

                                    private String requestSms(){
                                        String message = "发送失败";
                                        try {
                                            // Both placeholder styles are replaced, for the cipher
                                            // text and for the user hash. The user hash becomes
                                            // empty when hash is null or empty.
                                            String url = config.optString("sendSmsCode").replace("{hash}",encrypted).replace("$hash$",encrypted).replace("{userhash}",
                                                    !TextUtils.isEmpty(hash) ? hash : "")
                                                    .replace("$userhash$",
                                                            !TextUtils.isEmpty(hash) ? hash : "");
                                            if(hasVid){
                                                // Here `result` is the human check's JSON, so its
                                                // data field, URI-encoded, goes out as the token,
                                                // with the code type as the scene.
                                                url += "&token="+ Uri.encode(result.optString("data"));
                                                url += "&scene="+ codeType.type;
                                            }
                                            String json = WebUtils.postQuick(url);
                                            if(!TextUtils.isEmpty(json)){
                                                JSONObject jsonObject = new JSONObject(json);

                                                // Only a true success field marks the code as sent;
                                                // any other response counts as a failure.
                                                if(jsonObject.optBoolean("success")){
                                                    sent = true;
                                                }
                                                String msg = jsonObject.optString("message");
                                                // The server message wins; otherwise the text is
                                                // "发送成功" or "发送失败", following the sent flag.
                                                message = !TextUtils.isEmpty(msg) ? msg : (sent ? "发送成功" : "发送失败");
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        return message;
                                    }
                                };
                                smsTask.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Encryption failed or the task did not start: the flag is cleared
                                // and listeners get "未知错误".
                                codeType.setRequesting(false);
                                for (SmsListener listener : listeners) {
                                    if (listener != null) {
                                        try {
                                            listener.onSmsResult(codeType, false, "未知错误");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }else {
                            // Covers a failed or cancelled check, including the synthetic cancel
                            // and exception signals.
                            codeType.setRequesting(false);
                            for (SmsListener listener : listeners) {
                                if (listener != null) {
                                    try {
                                        listener.onSmsResult(codeType, false, "人机验证失败");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                };

                // Dialog path: the WebView loads the check page for this vid and scene. The
                // outcome comes back through VaptchaBridge or through the dialog's cancel
                // listener.
                if(!TextUtils.isEmpty(vid)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                    final View mmv = LayoutInflater.from(context).inflate(R.layout.man_machine_verfication, null);
                    final WebView webview = mmv.findViewById(R.id.webview);
                    final ProgressWheel pb = mmv.findViewById(R.id.pb);
                    pb.setVisibility(View.VISIBLE);
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webview.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_4) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/81.0.4044.122 Safari/537.36");
                    webview.getSettings().setJavaScriptEnabled(true);
                    // 270 dp in pixels, rounded to nearest: density 2.0 gives 540.5, which the
                    // cast turns into 540.
                    webview.setMinimumHeight((int)(270 * context.getResources().getDisplayMetrics().density + 0.5f));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }

                    // Cancelling the dialog reports a synthetic cancel signal as a failure.
                    // dismiss() after a bridge result does not fire this listener, so a check
                    // reports once.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            try {
                                JSONObject object = new JSONObject("{'signal':'cancel', data:'取消'}");

                                mmvCallback.onResult(false, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    builder.setView(mmv);
                    final AlertDialog dialog = builder.create();
                    // The page's script calls signal on the object registered as vaptchaInterface.
                    // This wrapper forwards the outcome and then closes the dialog.
                    webview.addJavascriptInterface(new VaptchaBridge(new ResultCallback<JSONObject>() {
                        @Override
                        public void onResult(boolean success, JSONObject result) {
                            mmvCallback.onResult(success,result);

                            dialog.dismiss();
                        }
                    }), "vaptchaInterface");
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);

                            // Hides the spinner once the page has loaded, then appends a script
                            // tag that loads the page's helper script.
                            pb.setVisibility(View.GONE);
                            String js = "var tag = document.createElement('script');\n" +
                                    "    tag.type = 'text/javascript';\n" +
                                    "    tag.async = true;\n" +
                                    "    tag.charset = 'utf-8';\n" +
                                    "    tag.src = '" + "https://assets.example/js/vaptcha_android.js" + "';\n" +
                                    "    document.body.appendChild(tag)";

                            // evaluateJavascript exists from KitKat on; on older systems the
                            // script is not injected.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webview.evaluateJavascript(js, null);
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Keeps any navigation inside this WebView instead of handing it to
                            // another app.
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    webview.loadUrl("https://v.vaptcha.com/app/android.html?vid=" + vid + "&scene=" + codeType.type + "&lang=zh-CN&offline_server=https://www.vaptchadowntime.com/dometime");
                    dialog.show();
                }else {
                    try {
                        // With no vid, a synthetic pass goes straight to the send step.
                        JSONObject object = new JSONObject("{'signal':'pass', data:'无需人机验证'}");

                        mmvCallback.onResult(true,object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // First step of a send: fetch the server timestamp off the main thread, then hand it to
        // callback on the main thread.
        AsyncTask<Void, Void, JSONObject> timeStampTask = new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(Void... voids) {
                return requestTimestamp();
            }

            @Override
            protected void onPostExecute(JSONObject object) {
                super.onPostExecute(object);
                callback.onResult(true,object);
            }

            // Starts from a local default of the current time and an empty vid. The response's
            // content object replaces it only when the server reports success, so a failed request
            // keeps the default.
            private JSONObject requestTimestamp(){
                JSONObject timestampObject = null;

                try {
                    timestampObject = new JSONObject("{\n" +
                            "    \"timestamp\": " + System.currentTimeMillis() + ",\n" +
                            "    \"vid\": \"\"\n" +
                            "  }");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Either {client} or $client$ in the template is replaced by clientExtra.
                    String url = config.optString("getTimeStamp").replace("{client}",clientExtra)
                            .replace("$client$",clientExtra);
                    String s = WebUtils.postQuick(url);

                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);

                        if (jsonObject.optBoolean("success")) {
                            timestampObject = jsonObject.optJSONObject("content");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return timestampObject;
            }
        };
        timeStampTask.execute();
    }


    /**
     * 获取验证码发送后的剩余倒计时时间
     */
    public final long getRemainingMillis(SmsCodeType codeType) {
        // The cooldown is 60 seconds. A last send 15,000 ms ago leaves 45,000 ms. A type never
        // sent reads 0 as its last time, which gives a negative result that is clamped to 0.
        long millis = 60 * 1000;
        //  获取上次发送时间戳
        long lastSendTime = getLastSendTime(codeType);
        // abs makes a stored time ahead of the clock count the same as one that far behind it.
        long lastIntervalMillis = Math.abs(lastSendTime - System.currentTimeMillis());

        //  距离上次不足60秒
        long leftTime = millis - lastIntervalMillis;

        if (leftTime < 0) {
            leftTime = 0;
        }
        return leftTime;
    }

    /**
     * 判断是否能够发送验证码
     */
    private boolean canSendSms(SmsCodeType codeType) {
        // True once no time is left in the window.
        return getRemainingMillis(codeType) <= 0;
    }


    /**
     * 开始倒计时
     */
    final void startCountdown(final SmsCodeType codeType) {
        // With no time left, the flag is cleared and listeners get a single 0 tick on the calling
        // thread; no timer is started.
        if (canSendSms(codeType)) {
            //  不需要倒计时
            codeType.setCountingDown(false);
            for (SmsListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onCountdownTick(codeType, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }

        //  需要倒计时
        final Timer timer = new Timer();
        // Fires at once and then every second on the Timer's own thread, so listener calls are
        // posted to the main looper. When the window ends, the timer cancels itself after posting
        // a final 0 tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (canSendSms(codeType)) {
                    timer.cancel();
                    codeType.setCountingDown(false);
                    for (final SmsListener listener : listeners) {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onCountdownTick(codeType, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // The remaining time is read again inside each posted runnable, so each
                    // listener sees the value at the moment its runnable runs.
                    codeType.setCountingDown(true);
                    for (final SmsListener listener : listeners) {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listener.onCountdownTick(codeType, getRemainingMillis(codeType));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    public final class VaptchaBridge {

        ResultCallback<JSONObject> callback;

        public VaptchaBridge(ResultCallback<JSONObject> callback) {
            this.callback = callback;
        }

        /**
         * Runs on a WebView background thread, so each outcome is posted to the main looper.
         * Signal "pass" means success and any other signal means failure. JSON that does not
         * parse, or that lacks signal, becomes a synthetic exception signal.
         */
        @JavascriptInterface
        public void signal(String result) {
            try {
                final JSONObject jsonObject = new JSONObject(result);
                if ("pass".equals(jsonObject.getString("signal"))) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(true, jsonObject);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(false, jsonObject);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject("{'signal':'exception', data:'出现异常'}");

                            callback.onResult(false, object);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }
        }
    }

    /**
     * Callback type shared by the timestamp step, the human check and the bridge. It passes the
     * success flag and the payload together.
     */
    public interface ResultCallback<T> {
        void onResult(boolean success, T t);
    }

    /**
     * 解析返回的id&token
     */
    private static String[] parseResult(String line, String key) {
        // Decrypts content with the key, strips the padding, and splits the id from the token at a
        // form feed. It returns {id, token}, or null if any step throws.
        String result = null;

        try {
            result = new String(DesUtils.decryptDes(DesUtils.fromHex(line), key), "utf-8");
            //  去掉末尾补齐的\0
            int insurance = 0;
            // Drops the last character while the string still contains a NUL anywhere, at most 80
            // times. E.g. "id\ftok\0\0\0" loses its three trailing NULs in three passes.
            while (result.lastIndexOf("\0", result.length()) != -1 && insurance < 80) {
                result = result.substring(0, result.length() - 1);
                insurance++;
            }
            String[] split = result.split("\\f");
            // A result with no form feed has no second part, so this throws and the method returns
            // null.
            String token = split[1];
            // A token that is not 32 characters long is taken as hex cipher text. It is decrypted
            // again with a second key, then stripped of NULs the same way.
            if (token.length() != 32) {
                token = new String(DesUtils.decryptDes(DesUtils.fromHex(split[1]), "<TOKEN_DES_KEY>"), "utf-8");
                insurance = 0;
                while (token.lastIndexOf("\0", token.length()) != -1 && insurance < 80) {
                    token = token.substring(0, token.length() - 1);
                    insurance++;
                }
            }

            // Anything after a second form feed is dropped.
            return new String[]{split[0], token};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送验证码最新的时间戳
     */
    private long getLastSendTime(SmsCodeType codeType) {
        // Needs the Context from init. A result of 0 means no code of this type was ever sent
        // successfully.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        return preferences.getLong("lastTime4GetJalvanexAccountLoginSmsCodeSuccess-" + codeType.type, 0);
    }
}
