package dt.peldenia.com.basemodule.util;

/**
 * The base module's name for the toast helper.
 */
public class ToastUtils extends com.leley.app.utils.ToastUtils {
}
