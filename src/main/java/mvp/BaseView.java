package mvp;

import com.quarinex.freshlegend.ui.base.LoadingView;

/**
 * What every MVP page offers its presenter: the loading page contract (loading indicator,
 * context, messages; a presenter hands the page to the response callbacks) plus failure
 * messages. BaseActivity and BaseFragment implement it for their subclasses.
 */
public interface BaseView extends LoadingView {

    void showFailMessage(String msg);
}
