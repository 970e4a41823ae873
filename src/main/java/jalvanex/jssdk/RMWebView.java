/*
 * Abstract WebView base that, during construction, creates a JS bridge object of the subclass's
 * generic type and registers it with DWebView along with a login bridge. It runs native-to-page
 * calls only when that bridge accepts the current URL. The constructor runs initWebview, which
 * instantiates M by reflection, installs both objects, sets the user agent from getCustomUserAgent
 * and then calls the onInit hook. Page functions installed by the account register-support method
 * send credentials through LoginBridge, which checks the URL again on the UI thread before passing
 * them to the registered listener.
 */
package jalvanex.jssdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class RMWebView<M extends JsBridge> extends DWebView {
    /**
     * Set by attachJSSDKApis and stays null if reflection failed; while it is null, every
     * callHandler variant and every login callback does nothing.
     */
    private JsBridge jsBridge;
    /**
     * Optional; while it is null, login callbacks from the page are dropped.
     */
    private LoginRequestListener jalvanexAccountLoginRequestListener;

    public enum LoginFrom {
        REGISTER_ACCOUNT,
        RESET_PASSWORD,
        BIND_THIRD_ACCOUNT
    }

    public interface LoginRequestListener {
        void onLoginRequest(String username, String password, LoginFrom loginFrom);
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, so each one posts to the
     * UI thread, where getUrl may be read, and checks the listener, the bridge and the current URL
     * there.
     */
    public final class LoginBridge {

        @JavascriptInterface
        public final void RegOk(final String username, final String password) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (jalvanexAccountLoginRequestListener != null && jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
                        jalvanexAccountLoginRequestListener.onLoginRequest(username, password, LoginFrom.REGISTER_ACCOUNT);
                    }
                }
            });
        }

        @JavascriptInterface
        public final void ForgetPwdOK(final String username, final String password) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (jalvanexAccountLoginRequestListener != null && jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
                        jalvanexAccountLoginRequestListener.onLoginRequest(username, password, LoginFrom.RESET_PASSWORD);
                    }
                }
            });
        }

        @JavascriptInterface
        public final void ThirdLogin(String haxi) {
            final StringBuilder un = new StringBuilder();
            final StringBuilder pwd = new StringBuilder();
            // Decoding runs on the calling thread before the post; if it fails, the call returns
            // and the listener is never called.
            if (!decodeLoginParams(haxi, un, pwd)) return;
            post(new Runnable() {
                @Override
                public void run() {
                    if (jalvanexAccountLoginRequestListener != null && jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
                        jalvanexAccountLoginRequestListener.onLoginRequest(un.toString(), pwd.toString(), LoginFrom.BIND_THIRD_ACCOUNT);
                    }
                }
            });
        }
    }

    public boolean isDebugEnable() {
        // Subclasses override this to turn on web contents debugging; it is read once, during
        // construction.
        return false;
    }

    public RMWebView(Context context) {
        this(context, null);
    }

    /**
     * initWebview runs inside this super-constructor call, so any subclass overrides of
     * isDebugEnable, getCustomUserAgent and onInit run before the subclass's own fields are
     * initialized.
     */
    public RMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview();
    }

    /**
     * Walks up from the runtime class to the first parameterized superclass and instantiates its
     * first type argument with a no-argument constructor. For example, MyView extends
     * RMWebView<MyBridge> yields a new MyBridge, and a subclass of MyView reaches the same type
     * one step further up. Any failure is printed and returns null.
     */
    private M attachJSSDKApis() {
        try {
            Class<?> subclass = getClass();
            Type superType = subclass.getGenericSuperclass();
            while (!(superType instanceof ParameterizedType)) {
                subclass = subclass.getSuperclass();
                superType = subclass.getGenericSuperclass();
            }
            //noinspection ConstantConditions
            M jsBridge = (M) getRawType(((ParameterizedType) superType).getActualTypeArguments()[0]).newInstance();
            this.jsBridge = jsBridge;
            // The bridge receives this view before it is returned to addJavascriptObject.
            jsBridge.initWithWebview(this);
            return jsBridge;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reduces a reflected Type to a Class: List<String> gives List, a generic array T[] gives
     * Object[] by building a zero-length array of the component class, a type variable gives
     * Object, and ? extends Number gives its first upper bound, Number.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance((getRawType(((GenericArrayType) type).getGenericComponentType())), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className);
    }

    @Override
    public void callHandler(String handlerName, Object[] args) {
        // Each callHandler overload forwards to DWebView only while the bridge exists and accepts
        // the page currently loaded; otherwise the call is dropped without a callback.
        if (jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
            super.callHandler(handlerName, args);
        }
    }

    @Override
    public synchronized <T> void callHandler(String handlerName, Object[] args, GenericMarker<T> callback) {
        if (jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
            super.callHandler(handlerName, args, callback);
        }
    }

    @Override
    public <T> void callHandler(String handlerName, GenericMarker<T> callback) {
        if (jsBridge != null && jsBridge.isLegalUrl(getUrl())) {
            super.callHandler(handlerName, callback);
        }
    }

    /**
     * The order matters: the bridge objects are registered before the user agent is set, and
     * onInit runs last, so a subclass sees a fully configured view.
     */
    private void initWebview() {
        WebSettings settings = getSettings();
        settings.setDisplayZoomControls(false);
        addJavascriptObject(attachJSSDKApis(), null);
        // This name must match the one used in the script injected by the register-support method
        // below.
        addJavascriptInterface(new LoginBridge(), "__jalvanexLoginBridge");
        setWebContentsDebuggingEnabled(isDebugEnable());
        settings.setUserAgentString(getCustomUserAgent());
        onInit();

    }

    public abstract String getCustomUserAgent();

    /**
     * Wraps the message as {"name": name, "data": data}, leaving out data when it is null. For
     * example, "ping" with {"a":1} becomes the single string argument
     * {"name":"ping","data":{"a":1}} for the page handler onReceiveMessage. The URL gate in
     * callHandler applies.
     */
    public <T> void postMessage(String name, JSONObject data, GenericMarker<T> callback) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        if (data != null) {
            map.put("data", data);
        }
        callHandler(
                "onReceiveMessage", new Object[]{JsonUtils.toJson(map).toString()}, callback);
    }


    public final void enableJalvanexAccountRegisterSupport() {
        // Defines window.RegOK, window.ForgetPwdOK and window.AppLogin in the current page; each
        // one forwards to the LoginBridge method of the matching role, RegOK going to RegOk.
        String js = "window.RegOK = function(username, password) {__jalvanexLoginBridge.RegOk(username, password);}; window.ForgetPwdOK = function(username, password) {__jalvanexLoginBridge.ForgetPwdOK(username, password);};window.AppLogin = function(hash){__jalvanexLoginBridge.ThirdLogin(hash);}";
        // evaluateJavascript exists from API 19; on older devices the script runs through a
        // javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            evaluateJavascript(js);
        } else {
            loadUrl("javascript:".concat(String.valueOf(js)));
        }
    }

    public void onInit() {

    }

    public void setJalvanexAccountLoginRequestListener(LoginRequestListener loginRequestListener) {
        this.jalvanexAccountLoginRequestListener = loginRequestListener;
    }

    /**
     * Decodes in two layers: the outer hex is decrypted to text, trailing characters are trimmed
     * and the text is split into two hex parts, and each part is decrypted again to give the
     * username and the password. Each trimming loop removes at most 80 characters. Any exception,
     * including a split that yields fewer than two parts, returns false, and the builders are
     * appended to only after every step has succeeded.
     */
    private static boolean decodeLoginParams(String haxi, StringBuilder un, StringBuilder pwd) {
        try {
            String params = new String(DesUtils.decryptDes(DesUtils.hexToBytes(haxi), ""), "utf-8");
            int delta = 0;
            while (params.lastIndexOf("", params.length()) != -1 && delta < 80) {
                params = params.substring(0, params.length() - 1);
                delta++;
            }
            String[] strArr = params.split("");
            String unStr = new String(DesUtils.decryptDes(DesUtils.hexToBytes(strArr[0]), ""), "utf-8");
            delta = 0;
            while (unStr.lastIndexOf("", unStr.length()) != -1 && delta < 80) {
                unStr = unStr.substring(0, unStr.length() - 1);
                delta++;
            }
            String pwdStr = new String(DesUtils.decryptDes(DesUtils.hexToBytes(strArr[1]), ""), "utf-8");
            delta = 0;
            while (pwdStr.lastIndexOf("", pwdStr.length()) != -1 && delta < 80) {
                pwdStr = pwdStr.substring(0, pwdStr.length() - 1);
                delta++;
            }
            un.append(unStr);
            pwd.append(pwdStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
