package log;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

/**
 * App log and short user messages.
 */
public class Logger {

    public static final String TAG = "RecoverFiles";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", because Log.i throws on a null message.
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs the message and shows it as a short toast (ToastUtils posts to the main thread).
     */
    public static void showToast(String msg) {
        log(msg);
        // A null or empty message is logged but never toasted.
        if (TextUtils.isEmpty(msg)) return;
        ToastUtils.showShort(msg);
    }
}
