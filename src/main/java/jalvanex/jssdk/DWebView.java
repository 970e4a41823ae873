/*
 * Bridges a WebView page and native objects in both directions. Page script calls Bridge.call,
 * which splits the qualified name into a namespace and a method. It then finds the object stored
 * by addJavascriptObject and picks by reflection either an annotated method that takes a callback
 * or one that takes only data. Callback results go back to the page through a one-shot script
 * function. Native code sends numbered messages the other way with callHandler, and all script
 * runs on the main looper through runOnMainThread.
 */
package jalvanex.jssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The WebView under RMWebView: a two-way bridge between page script and native objects.
 * Native objects are added by namespace (addJavascriptObject); their @JavascriptInterface methods
 * taking (Object data, ResultCallback callback) are reached from script through the "_dsbridge"
 * interface: call("namespace.method", "{data, _dscbstub}") answers through the named script
 * callback. Native code calls script handlers with callHandler.
 */
public class DWebView extends WebView {
    /**
     * Maps each namespace to its target object; adding again under the same namespace replaces the
     * earlier object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Source of callbackId in callHandler; it is pre-incremented, so the first message carries 1.
     */
    private int callID = 0;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns on script and registers one Bridge instance as window._dsbridge, the fixed name
        // page script calls.
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Adds an object whose methods script may call; a null namespace is the default one (""). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * May be called from any thread, including the script bridge thread inside
     * ResultCallback.onResult; the WebView call itself is made on the main thread, and its result
     * is discarded.
     */
    public void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DWebView.super.evaluateJavascript(script, null);
            }
        });
    }

    public void callHandler(String handlerName, Object[] args) {
        callHandler(handlerName, args, null);
    }

    public <T> void callHandler(String handlerName, GenericMarker<T> callback) {
        callHandler(handlerName, null, callback);
    }

    /**
     * Builds {method, callbackId, data}, with data as the argument array serialized to a string
     * (args {1, "x"} give the string [1,"x"]). It is delivered only if the page defines
     * window._handleMessageFromNative. synchronized keeps callID increments apart across threads.
     */
    public synchronized <T> void callHandler(String handlerName, Object[] args, GenericMarker<T> callback) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        try {
            JSONObject message = new JSONObject();
            message.put("method", handlerName);
            message.put("callbackId", ++callID);
            message.put("data", array.toString());
            evaluateJavascript("window._handleMessageFromNative&&window._handleMessageFromNative(" + message + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs at once when already on the main looper and otherwise posts, so main-thread calls
        // keep their order without delay.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            // Splits on the last dot: "a.b.c" gives namespace "a.b" and method "c"; a name without
            // a dot uses the default namespace "".
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                // Code -1 covers a missing object, no matching method, or a method that threw.
                return "{\"code\":-1}";
            }
            Object data = null;
            String callbackName = null;
            // If argStr is not JSON, data and callbackName stay null and the method is still
            // invoked with null data.
            try {
                JSONObject args = new JSONObject(argStr);
                data = args.opt("data");
                callbackName = args.optString("_dscbstub", null);
            } catch (Exception ignored) {
            }
            final String cb = callbackName;
            try {
                // The callback form is tried first, so a name declared in both forms resolves to
                // it.
                Method method = findMethod(target.getClass(), methodName, true);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(target, data, new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object result) {
                            if (cb != null) {
                                // The result is stringified and quoted, so script always receives
                                // a string literal, even "null". Deleting the window property
                                // makes the callback one-shot, and later calls fail silently
                                // inside the try.
                                evaluateJavascript("try{" + cb + "(" + JSONObject.quote(String.valueOf(result))
                                        + ");delete window." + cb + ";}catch(e){}");
                            }
                        }
                    });
                    return "{\"code\":0}";
                }
                method = findMethod(target.getClass(), methodName, false);
                if (method != null) {
                    method.setAccessible(true);
                    Object ret = method.invoke(target, data);
                    JSONObject result = new JSONObject();
                    result.put("code", 0);
                    // org.json drops a key put with null, so a method returning null yields just
                    // {"code":0}.
                    result.put("data", ret);
                    return result.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "{\"code\":-1}";
        }
    }

    private static Method findMethod(Class<?> cls, String name, boolean async) {
        // Walks from the concrete class up through its superclasses, so a subclass declaration
        // wins. getDeclaredMethods includes non-public methods, which the caller opens with
        // setAccessible.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                // Only the second parameter type is checked and must be exactly ResultCallback;
                // the first can be any type that accepts data.
                if (async && types.length == 2 && types[1] == ResultCallback.class) {
                    return m;
                }
                if (!async && types.length == 1) {
                    return m;
                }
            }
        }
        return null;
    }
}
