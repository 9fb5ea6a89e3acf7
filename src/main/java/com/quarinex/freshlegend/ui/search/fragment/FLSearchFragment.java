/*
 * Shows the search landing screen: a row of search-type choices, a cloud of hot-keyword tags
 * fetched through SearchApi, and a cloud of history tags read from the host activity through
 * SearchCallback. The callback is set in onAttach and must exist before onViewCreated, which reads
 * history from it and later forwards searches, type changes, history clearing and the hot list to
 * it. Picking a type hides the type row, sets currentType, tells the host and redraws history.
 * Tapping a tag either asks the host to search its name or opens its link through Router. Many
 * steps also send Monitor or track-client events with fixed code strings.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.search.model.CMSHotDefaultKeyBean;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import app.core.Internal;
import app.search.api.SearchApi;

import java.util.List;

public class FLSearchFragment extends BaseFragment {

    /**
     * The views below are assigned when onViewCreated binds the layout and are set back to null by
     * unbind in onDestroy, so they are null before binding and after destroy.
     */
    @BindView(R.id.tv_prod)
    TypeFaceTextView tvProd;
    @BindView(R.id.tv_store)
    TypeFaceTextView tvStore;
    @BindView(R.id.tv_article)
    TypeFaceTextView tvArticle;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_hot)
    TypeFaceTextView tvHot;
    @BindView(R.id.tfl_hot)
    TagFlowLayout tflHot;
    @BindView(R.id.rl_hot)
    RelativeLayout rlHot;
    @BindView(R.id.tv_his)
    TypeFaceTextView tvHis;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tfl_his)
    TagFlowLayout tflHis;
    @BindView(R.id.rl_his)
    RelativeLayout rlHis;

    /**
     * Returned by ButterKnife.bind and kept so that onDestroy can release the view bindings.
     */
    private Unbinder unbinder;

    /**
     * Created in onViewCreated; it exists only if the view was created, which is why onDestroy
     * checks it for null.
     */
    private SearchApi hotKeyRequest;
    private TagAdapter<CMSHotDefaultKeyBean.HotKeyBean> hotAdapter;
    private TagAdapter<CMSHotDefaultKeyBean.HotKeyBean> hisAdapter;
    /**
     * Filled as a side effect of the null checks in the success handler of loadHotKeys; the same
     * list is both shown and handed to the host.
     */
    List<CMSHotDefaultKeyBean.HotKeyBean> hotKeys;
    /**
     * Null when the fragment has no arguments; otherwise it holds whatever the search_straight
     * argument contained.
     */
    private String searchStraight;

    private SearchCallback callback;
    /**
     * Read by the hot-keyword success handler to decide whether the hot section may become
     * visible, and passed unchanged to the host by setSearchType.
     */
    private int currentType = -1;  // -1 初始，1商品，2门店，3文章

    /**
     * A null bundle is allowed and only skips the type preselection in onViewCreated.
     */
    public static FLSearchFragment newInstance(Bundle bundle){
        FLSearchFragment fragment = new FLSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements SearchCallback,
        // and every later callback use assumes this field is set.
        callback = (SearchCallback) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because showHistory, the hot-keyword handler and the
        // preselection below all touch bound views.
        unbinder = ButterKnife.bind(this, view);
        hotKeyRequest = new SearchApi();
        initViews();
        // The success handler checks currentType, so if a store or article type has already been
        // chosen, the hot section stays hidden.
        loadHotKeys();
        showHistory();

        // "search_straight" selects a search type directly: 1 product, 2 store, 3 article
        Bundle bundle = getArguments();
        // The assignment inside the condition stores the argument; a missing or empty value skips
        // preselection entirely.
        if(bundle != null && !TextUtils.isEmpty(searchStraight = bundle.getString("search_straight"))){
            // Maps the string to a zero-based flag, so "2" becomes 1 and selects the store branch.
            // Any other string leaves -1, falls to default and does nothing.
            int flag = -1;
            switch (searchStraight){
                case "1":
                    flag = 0;
                    break;
                case "2":
                    flag = 1;
                    break;
                case "3":
                    flag = 2;
                    break;
            }
            switch (flag){
                case 0:
                    // performClick goes through the bound listener into onViewClicked, so the type
                    // switch, host notification, report and history refresh all run as they would
                    // for a real tap.
                    if(tvProd != null)tvProd.performClick();
                    break;
                case 1:
                    if(tvStore != null){
                        // This path does not go through onViewClicked. The views and
                        // currentType change, the host is told the type, and a page event is
                        // sent instead of reportStoreSearch.
                        selectStoreType();
                        // Unlike the tap path, history is not redrawn here; showHistory has
                        // already run above.
                        callback.setSearchType(currentType);
                        trackSearchEvent();
                    }
                    break;
                case 2:
                    if(tvArticle != null)tvArticle.performClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a Monitor method event for the product choice. The code strings are passed as given
     * and differ from the store and article reports only in the second code and the method name.
     */
    private void reportProdSearch() {
        String[] ss = {""};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "prodSearchKisListener", false,
                new Object[0], null, void.class, 0, "15000", "20002", "001", new String[]{"param"}, ss,
                new String[]{""});
    }

    /**
     * Same shape as reportProdSearch, with its own code and method name.
     */
    private void reportStoreSearch() {
        String[] ss = {""};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "storeSearchKisListener", false,
                new Object[0], null, void.class, 0, "15000", "20003", "001", new String[]{"param"}, ss,
                new String[]{""});
    }

    /**
     * Sends the page event only when the app-wide track client is present. Only the store
     * preselection path uses it.
     */
    private void trackSearchEvent(){
        if(Internal.getInstance().getTrackClient() != null){
            Internal.getInstance().getTrackClient().trackPageEvent(
                    "14200",
                    "10001",
                    "",
                    "001"
            );
        }
    }

    /**
     * Same shape as reportProdSearch, with its own code and method name.
     */
    private void reportArticleSearch() {
        String[] ss = {""};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "articleSearchKisListener", false,
                new Object[0], null, void.class, 0, "15000", "20004", "001", new String[]{"param"}, ss,
                new String[]{""});
    }

    /**
     * setSearchType receives currentType, which is 1, 2 or 3 after a choice, or -1 if the delete
     * icon is tapped before any type. clearHistory runs before showHistory rereads getHisTags, and
     * setHotList receives the fetched hot keywords.
     */
    public interface SearchCallback{
        void setSearchType(int type);
        void search(String key);
        void clearHistory();
        List<CMSHotDefaultKeyBean.HotKeyBean> getHisTags();
        void setHotList(List<CMSHotDefaultKeyBean.HotKeyBean> keyList);
    }

    private void initViews() {

    }

    /**
     * Rereads the host's history on each call and either builds a fresh adapter or hides the
     * section. A null or empty list hides it, so after clearHistory the section disappears if the
     * host now returns nothing.
     */
    private void showHistory() {
        List<CMSHotDefaultKeyBean.HotKeyBean> hisTags = callback.getHisTags();
        if(hisTags != null && hisTags.size() > 0){
            rlHis.setVisibility(View.VISIBLE);
            hisAdapter = createTagAdapter(hisTags, false);
            tflHis.setAdapter(hisAdapter);
        }else{
            rlHis.setVisibility(View.GONE);
        }
    }

    /**
     * One adapter serves both clouds; isHotKey only decides whether a name search is also reported
     * as a hot-key search. Each tag view is inflated fresh and captures its bean for the click
     * handler.
     */
    private TagAdapter<CMSHotDefaultKeyBean.HotKeyBean> createTagAdapter(final List<CMSHotDefaultKeyBean.HotKeyBean> keyList, final boolean isHotKey) {
        return new TagAdapter<CMSHotDefaultKeyBean.HotKeyBean>(keyList) {
            @Override
            public View getView(FlowLayout parent, int position, final CMSHotDefaultKeyBean.HotKeyBean bean) {
                // attachToRoot is false, so the view is only returned; the parent given here
                // supplies layout parameters.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.fl_tag_search, tflHis, false);
                tv.setText(bean.getName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tag with no link runs a text search through the host. A tag with a
                        // link opens it through Router, with no search and no hot-key report.
                        if(TextUtils.isEmpty(bean.getLink())) {
                            callback.search(bean.getName());
                            performTagSearch(bean.getName(), isHotKey);
                        }else{
                            Router.getInstance()
                                    .openUri(context,
                                            bean.getLink());
                        }
                        // click reporting keyed by the clicked view's resource entry name
                        try {
                            // getResourceEntryName throws for a view without a resource id, and
                            // the catch below absorbs that. Only the four names listed send a
                            // click event.
                            String viewName = v.getResources().getResourceEntryName(v.getId());
                            if ("prodSearchKisListener".equals(viewName)) {
                                String[] ss = {""};
                                Monitor.onMonitorClick(this,
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment$1$1",
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onClick",
                                        false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "15000",
                                        "20002", "001", new String[]{"param"}, ss, new String[]{""});
                            } else if ("storeSearchKisListener".equals(viewName)) {
                                String[] ss = {""};
                                Monitor.onMonitorClick(this,
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment$1$1",
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onClick",
                                        false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "15000",
                                        "20003", "001", new String[]{"param"}, ss, new String[]{""});
                            } else if ("articleSearchKisListener".equals(viewName)) {
                                String[] ss = {""};
                                Monitor.onMonitorClick(this,
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment$1$1",
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onClick",
                                        false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "15000",
                                        "20004", "001", new String[]{"param"}, ss, new String[]{""});
                            } else if ("searchHotKey".equals(viewName)) {
                                // This is the one branch that reports a parameter: the clicked
                                // view's string form, with the $1 marker, matching the parameter
                                // layout of reportHotKeySearch.
                                String[] ss = {String.valueOf(v)};
                                Monitor.onMonitorClick(this,
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment$1$1",
                                        "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onClick",
                                        false, new Object[]{v}, new Class[]{View.class}, void.class, 0, "15000",
                                        "20005", "001", new String[]{"param"}, ss, new String[]{"$1"});
                            }
                        }catch (Exception e){
                            // A failed lookup or report only prints the trace, and the search or
                            // link opening above has already happened.
                            e.printStackTrace();
                        }
                    }
                });
                return tv;
            }
        };
    }

    /**
     * Only hot-key tags are reported; history tags skip the report.
     */
    private void performTagSearch(String name, boolean isHotKey){
        if(isHotKey){
            reportHotKeySearch(name);
        }
    }

    private void reportHotKeySearch(String hotKey) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        String[] ss = {String.valueOf(hotKey)};
        Monitor.onMonitorMethod(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "searchHotKey", false,
                new Object[]{hotKey}, new Class[]{String.class}, void.class, 0, "15000", "20005", "001",
                new String[]{"param"}, ss, new String[]{"$1"});
    }

    private void loadHotKeys(){
        hotKeyRequest.hotKeywords(new RequestCallback<CMSHotDefaultKeyBean>() {
            @Override
            public void onSuccess(CMSHotDefaultKeyBean result) {
                // Every check must pass. A null result, null data, a null list or an empty list
                // hides the hot section.
                if(result != null && result.getData() != null && (hotKeys = result.getData().getHotKey()) != null && hotKeys.size() != 0){
                    // Shown only in the initial state or for products, so a result arriving after
                    // a store or article choice keeps that choice's hidden section. The adapter is
                    // set either way.
                    if(currentType == -1 || currentType == 1)rlHot.setVisibility(View.VISIBLE);
                    hotAdapter = createTagAdapter(hotKeys, true);
                    tflHot.setAdapter(hotAdapter);

                    callback.setHotList(hotKeys);
                }else{
                    rlHot.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if the view was never created, and unbind may run only once.
        if(null != unbinder){
            unbinder.unbind();
        }
        if(hotKeyRequest != null){
            hotKeyRequest.cancel();
        }
    }

    /**
     * Shared handler for the three type choices and the history delete icon. After the branch,
     * every path reports currentType to the host and redraws history.
     */
    @OnClick({R.id.tv_prod, R.id.tv_store, R.id.tv_article, R.id.iv_del})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_prod) {
            llType.setVisibility(View.GONE);
            // Products is the only type that shows the hot section.
            rlHot.setVisibility(View.VISIBLE);
            currentType = 1;
            reportProdSearch();
        } else if (id == R.id.tv_store) {
            selectStoreType();
            reportStoreSearch();
        } else if (id == R.id.tv_article) {
            llType.setVisibility(View.GONE);
            rlHot.setVisibility(View.GONE);
            currentType = 3;
            reportArticleSearch();
        } else if(id == R.id.iv_del){
            // Deleting leaves currentType unchanged; the host gets the same value again, and
            // showHistory then hides the section if the host cleared its list.
            callback.clearHistory();
        }

        callback.setSearchType(currentType);
        refreshHistory();
    }

    /**
     * Shared by the tap path and the search_straight preselection, so both leave the views and
     * currentType in the same state.
     */
    private void selectStoreType(){
        llType.setVisibility(View.GONE);
        rlHot.setVisibility(View.GONE);
        currentType = 2;
    }

    private void refreshHistory(){
        showHistory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding the fragment are reported as enter and exit events with the same
        // codes as onResume and onPause, so show and hide switches are tracked like resume and
        // pause.
        if (!hidden) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "15000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        } else {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "15000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports exit only while the fragment is actually on screen, the same condition onResume
        // uses, so enter and exit events pair up.
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onPause", false, new Object[0],
                    null, void.class, 0, "15000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "onResume", false, new Object[0],
                    null, void.class, 0, "15000", "10001", "001", new String[]{"param"}, ss, new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check means a hint set before resume sends nothing, leaving the enter
        // event to onResume. Once resumed, turning visible sends enter and turning invisible sends
        // exit.
        if (getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "15000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] ss = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment",
                    "com.quarinex.freshlegend.ui.search.fragment.FLSearchFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "15000", "10001", "001",
                    new String[]{"param"}, ss, new String[]{""});
        }
    }
}
