package jalvanex.jssdk;

public final class ClickGuard {
    private static long lastClickTime = 0;
    private static int clickCounter = 0;

    // Returns false when called again less than 400 ms after the last accepted call.
    public static boolean isNotRapidClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 400) {
            return false;
        }
        lastClickTime = nowTime;
        return true;
    }
}
