package jalvanex.jssdk;

import android.widget.Toast;

/**
 * Holder of a Toast instance.
 */
public final class ToastHolder
{
    /*package*/ static Toast toast;
}
