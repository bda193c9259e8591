package dt.peldenia.com.basemodule.base;

/**
 * The base module's name for the base fragment, whose subscriptions end with it.
 */
public class BaseFragment extends com.leley.base.ui.BaseFragment {
}
