/*
 * Hands each runnable to one shared cached thread pool, which reuses idle threads or starts new
 * ones.
 */
package jalvanex.jssdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor
{

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

}
