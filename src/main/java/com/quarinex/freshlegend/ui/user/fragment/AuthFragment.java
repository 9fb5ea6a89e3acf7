/*
 * Lets the user view, add, update or delete their real-name details (name, id number, and front
 * and back id photos), shown as a two-item list. AuthPresenter loads the stored record through the
 * service from createService, and onAuthReceived turns it into an info item and a photo item.
 * loadDone then copies the info item into the current and old field pairs so that isUnchange can
 * compare them. Choosing a photo runs through a camera and storage permission request, then the
 * album screen, then onActivityResult, which hands the image to the presenter; upload results come
 * back through onImageUploadSuccess or onImageUploadFail. A successful add, update or delete
 * updates AccountManager, posts an AuthEvent tagged with the caller's event id, and closes the
 * activity.
 */
package com.quarinex.freshlegend.ui.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.user.activity.FLRealNameAuthActivity;
import com.quarinex.freshlegend.ui.user.adapter.AuthAdapter;
import com.quarinex.freshlegend.ui.user.adapter.ItemAdapter;
import com.quarinex.freshlegend.ui.user.event.AuthEvent;
import com.quarinex.freshlegend.ui.user.model.AuthModel.AuthIdcardModel;
import com.quarinex.freshlegend.ui.user.model.AuthModel.AuthInfoModel;
import com.quarinex.freshlegend.ui.user.model.AuthRespModel;
import com.quarinex.freshlegend.ui.user.model.ItemService;
import com.quarinex.freshlegend.ui.user.model.RecycleItemPlaceHolder;
import com.quarinex.freshlegend.ui.user.mvp.AuthPresenter;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

public class AuthFragment extends ItemListFragment<RecycleItemPlaceHolder> implements AuthAdapter.OnAuthClickListener, AuthPresenter.AuthViews {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    public static final String EVENT_ID = "event_id";
    public static final String NAME = "name";
    public static final String IDENTIFIER = "identifier";

    private final int IDCARD_LENGTH_15 = 15;
    private final int IDCARD_LENGTH_18 = 18;

    /**
     * Request codes for the front and back photo; they tag the permission step, the album result
     * and the upload callbacks, and onActivityResult ignores any other value.
     */
    public static final int REQUEST_CODE_FRONT = 1;
    public static final int REQUEST_CODE_BACK = 2;

    private AuthPresenter mPresenter;

    /**
     * Current values, set by adapter callbacks and uploads; the Old fields keep what loadDone
     * read, so isUnchange can detect edits.
     */
    private String mName, mIdcard, mIdcardFront, mIdcardBack;
    private String mNameOld, mIdcardOld, mIdcardFrontOld, mIdcardBackOld;
    /**
     * Fallbacks from the address given to newInstance, used when the server record has an empty
     * name or id number.
     */
    private String mNameInAddress, mIdcardInAddress;

    /**
     * Which photo the pending permission request is for; -1 means none, and it is reset to -1 once
     * the album opens.
     */
    private int currentRequestCode = -1;
    /**
     * True when the loaded record had both a name and an id number, which makes save call
     * updateAuth instead of addAuth.
     */
    private boolean mHasAuthBefore;
    /**
     * Caller's event id, copied into every AuthEvent posted after an add, update or delete.
     */
    private int mEventid;

    /**
     * onCreate reads these arguments through getArguments, so the fragment is expected to be built
     * through this factory.
     */
    public static AuthFragment newInstance(int eventid, String nameInAddress, String idcardInAddress) {
        final AuthFragment instance = new AuthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_ID, eventid);
        bundle.putString(NAME, nameInAddress);
        bundle.putString(IDENTIFIER, idcardInAddress);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getPageData skips loading while mPresenter is null, so it is set here and cleared in
        // onDestroy.
        mPresenter = new AuthPresenter(getActivity());
        mPresenter.attach(this);

        Bundle bundle = getArguments();
        mEventid = bundle.getInt(EVENT_ID);
        mNameInAddress = bundle.getString(NAME);
        mIdcardInAddress = bundle.getString(IDENTIFIER);

        // Registers the PermissionEvent and FLLoginSuccessEvent handlers below; onDestroy
        // unregisters them.
        Events.register(this);
    }

    @Override
    protected ItemAdapter<RecycleItemPlaceHolder> createAdapter() {
        return new AuthAdapter(getActivity(), this);
    }

    @Override
    protected ItemService<RecycleItemPlaceHolder> createService() {
        return new ItemService<RecycleItemPlaceHolder>() {

            @Override
            public void getPageData(int page, int pageSize, AuthPresenter.ServiceCallback<RecycleItemPlaceHolder> callback) {
                if (mPresenter != null) {
                    mPresenter.getAuthInfo(page, pageSize, callback);
                }
            }

        };
    }

    /**
     * Takes the first AuthInfoModel and seeds both the current and the old copy of each field, so
     * an untouched form counts as unchanged. The host activity's right action then reflects
     * whether a record existed.
     */
    @Override
    protected void loadDone() {
        super.loadDone();

        final ItemAdapter<RecycleItemPlaceHolder> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        List<RecycleItemPlaceHolder> holders = adapter.getItems();
        if (holders == null || holders.isEmpty()) {
            return;
        }

        for (RecycleItemPlaceHolder holder : holders) {
            if (holder instanceof AuthInfoModel) {
                AuthInfoModel authModel = (AuthInfoModel) holder;
                mName = mNameOld = authModel.getName();
                mIdcard = mIdcardOld = authModel.getIdcard();
                mIdcardFront = mIdcardFrontOld = authModel.getFront();
                mIdcardBack = mIdcardBackOld = authModel.getBack();
                mHasAuthBefore = authModel.isHasAuth();
                break;
            }
        }
        updateRightAction(mHasAuthBefore);
    }

    /**
     * Acts only when hosted by FLRealNameAuthActivity; other hosts are left alone.
     */
    private void updateRightAction(boolean hasAuthBefore) {
        Activity activity = getActivity();
        if (activity instanceof FLRealNameAuthActivity) {
            FLRealNameAuthActivity realNameActivity = (FLRealNameAuthActivity) activity;
            realNameActivity.updateRightAction(hasAuthBefore);
        }
    }

    /**
     * Complete, unchanged data just closes the screen. Otherwise the name, the id number, its
     * length and both photo URLs must pass in that order, and the first failure shows its toast
     * and stops.
     */
    public void onSaveClick() {
        onPageClick();

        if (isUnchange()) {
            getActivity().finish();
            return;
        }

        final String name = mName;
        final String idcard = mIdcard;
        final String front = mIdcardFront;
        final String back = mIdcardBack;

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_name, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(idcard)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        // The trimmed length must be 15 or 18, so a 16-character value is rejected.
        if (idcard.trim().length() != 15 && idcard.trim().length() != 18) {
            Toast.makeText(getActivity(), R.string.user_auth_error_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(front) || TextUtils.isEmpty(back)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard_pic, Toast.LENGTH_LONG).show();
            return;
        }

        // An update is keyed by the id number as first loaded, because the user may have edited
        // mIdcard since.
        final String idcardOld = mIdcardOld;

        if (mPresenter != null) {
            if (mHasAuthBefore) {
                mPresenter.updateAuth(idcardOld, idcard, name, front, back);
            } else {
                mPresenter.addAuth(idcard, name, front, back);
            }
        }
    }

    /**
     * True only when all four fields are non-empty and equal to what loadDone loaded. An empty
     * field therefore always counts as a change, so save goes on to the validation that reports
     * it.
     */
    private boolean isUnchange() {
        return !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIdcard) && !TextUtils.isEmpty(mIdcardFront) && !TextUtils.isEmpty(mIdcardBack)
                && TextUtils.equals(mName, mNameOld)
                && TextUtils.equals(mIdcard, mIdcardOld)
                && TextUtils.equals(mIdcardFront, mIdcardFrontOld)
                && TextUtils.equals(mIdcardBack, mIdcardBackOld);
    }

    /**
     * Deletes by the current id number, which differs from the loaded one if the user has edited
     * it.
     */
    public void onDeleteClick() {
        onPageClick();

        final String idcard = mIdcard;

        if (TextUtils.isEmpty(idcard)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        if (mPresenter != null) {
            mPresenter.delAuth(idcard);
        }
    }

    /**
     * Adapter callbacks that keep mName and mIdcard in step with the list rows.
     */
    @Override
    public void onNameReceived(String name) {
        mName = name;
    }

    @Override
    public void onIdcardReceived(String idcard) {
        mIdcard = idcard;
    }

    /**
     * Remembers which side was tapped, then asks for camera and storage permission; the answer
     * returns as a PermissionEvent tagged with provideId().
     */
    @Override
    public void onIdcardFrontClick() {
        currentRequestCode = REQUEST_CODE_FRONT;
        PermissionActivity.startActivity(getActivity(), provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onIdcardBackClick() {
        currentRequestCode = REQUEST_CODE_BACK;
        PermissionActivity.startActivity(getActivity(), provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Ignores events for other ids. On a grant it opens the album with the remembered code and
     * clears it, so a repeated event does nothing.
     */
    public void onEventMainThread(PermissionEvent event) {
        if (event.getEventid() != provideId()) {
            return;
        }

        if (event.isGranted() && currentRequestCode != -1) {
            if (currentRequestCode == REQUEST_CODE_FRONT) {
                AlbumGalleryActivity.openAlbumActivity(getActivity(), REQUEST_CODE_FRONT);
            } else if (currentRequestCode == REQUEST_CODE_BACK) {
                AlbumGalleryActivity.openAlbumActivity(getActivity(), REQUEST_CODE_BACK);
            }
            currentRequestCode = -1;
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
    }

    /**
     * Forwards to AuthAdapter with the RecyclerView, and does nothing before the adapter and the
     * list exist.
     */
    @Override
    public void onPageClick() {
        final ItemAdapter<RecycleItemPlaceHolder> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        if (adapter instanceof AuthAdapter) {
            AuthAdapter authAdapter = (AuthAdapter) adapter;
            authAdapter.onPageClick(recyclerView);
        }
    }

    @Override
    public void showProgress() {
        showLoadingProgress();
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void onFail(String msg) {
        // Empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds exactly two items: the info item, then the photo item with both statuses 0. hasAuth
     * uses the raw server values, so address fallbacks do not count as a record. For example, an
     * empty realname with an address name of "A" gives the name "A" and hasAuth false.
     */
    @Override
    public void onAuthReceived(int page, int pagesize, AuthRespModel model, AuthPresenter.ServiceCallback callback) {
        AuthRespModel.AuthModel authModel = model.getData();

        final List<RecycleItemPlaceHolder> items = new ArrayList<>();

        final String name = TextUtils.isEmpty(authModel.getRealname()) ? mNameInAddress : authModel.getRealname();
        final String idcard = TextUtils.isEmpty(authModel.getIdentitycard()) ? mIdcardInAddress : authModel.getIdentitycard();

        AuthInfoModel infoModel = new AuthInfoModel();
        infoModel.setHasAuth(!TextUtils.isEmpty(authModel.getRealname()) && !TextUtils.isEmpty(authModel.getIdentitycard()));
        infoModel.setName(name);
        infoModel.setIdcard(idcard);
        infoModel.setFront(authModel.getIdentityfrontpic());
        infoModel.setBack(authModel.getIdentityreversepic());
        items.add(infoModel);

        AuthIdcardModel idcardModel = new AuthIdcardModel();
        idcardModel.setFront(authModel.getIdentityfrontpic());
        idcardModel.setBack(authModel.getIdentityreversepic());
        idcardModel.setFrontStatus(0);
        idcardModel.setBackStatus(0);
        items.add(idcardModel);

        callback.onSuccess(page, page, items);
    }

    /**
     * Stores the new details in AccountManager and posts an AuthEvent with flag true before
     * closing.
     */
    @Override
    public void onAddAuthSuccess(String idcard, String name, String front, String back, String msg) {
        ToastUtils.showToast(msg);

        AccountManager.getInstance().updateAuthInfo(idcard, name, front, back);
        Events.post(new AuthEvent(mEventid, true, idcard, name, front, back));
        getActivity().finish();
    }

    @Override
    public void onUpdateAuthSuccess(String idcard, String name, String front, String back, String msg) {
        ToastUtils.showToast(msg);

        // Reuses the add path for storing, posting the event and closing.
        onAddAuthSuccess(idcard, name, front, back, msg);
    }

    @Override
    public void onDelAuthSuccess(String msg) {
        ToastUtils.showToast(msg);

        // Clears the stored details and posts an AuthEvent with flag false and null fields.
        AccountManager.getInstance().updateAuthInfo(null, null, null, null);
        Events.post(new AuthEvent(mEventid, false, null, null, null, null));
        getActivity().finish();
    }

    @Override
    public void secondLogin(int code) {
        Router.getInstance().openRouter(mContext, "login");
    }

    @Override
    public void onImageUploadSuccess(int requestCode, Uri uri, String url) {

        // Any code other than FRONT is treated as the back photo. The uploaded url goes into the
        // field that save checks, while the list item shows the uri text with status 1.
        if (requestCode == REQUEST_CODE_FRONT) {
            mIdcardFront = url;
        } else {
            mIdcardBack = url;
        }
        updateUploadStatus(requestCode, 1, uri == null ? null : uri.toString());
    }

    /**
     * Clearing the side's field makes save report a missing photo; the item gets status 2.
     */
    @Override
    public void onImageUploadFail(int requestCode) {
        if (requestCode == REQUEST_CODE_FRONT) {
            mIdcardFront = null;
        } else {
            mIdcardBack = null;
        }
        updateUploadStatus(requestCode, 2, null);
    }

    /**
     * Updates the first AuthIdcardModel for the side named by requestCode and refreshes that row.
     * Status is 0 after load, 3 on pick, 1 on upload success and 2 on upload failure.
     */
    @SuppressWarnings("unchecked")
    private void updateUploadStatus(int requestCode, int status, String url) {
        final ItemAdapter<RecycleItemPlaceHolder> adapter = getAdapter();
        List<RecycleItemPlaceHolder> holders = adapter.getItems();
        if (holders == null || holders.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0, size = holders.size(); i < size; i++) {
            RecycleItemPlaceHolder holder = holders.get(i);
            if (holder instanceof AuthIdcardModel) {
                AuthIdcardModel model = (AuthIdcardModel) holder;
                if (requestCode == REQUEST_CODE_FRONT) {
                    model.setFront(url);
                    model.setFrontStatus(status);
                } else {
                    model.setBack(url);
                    model.setBackStatus(status);
                }
                index = i;
                break;
            }
        }
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only on RESULT_OK with data for one of the two photo codes, and reads the
        // picked uri from EXTRA_STREAM.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode != REQUEST_CODE_FRONT && requestCode != REQUEST_CODE_BACK) {
                return;
            }
            Uri uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
            // The item shows the pick with status 3 before the image goes to the presenter, whose
            // outcome arrives in onImageUploadSuccess or onImageUploadFail.
            onImageSelected(requestCode, uri.toString());

            if (mPresenter != null) {
                mPresenter.handleImage(requestCode, uri);
            }
        }
    }

    private void onImageSelected(int requestCode, String imageUrl) {
        updateUploadStatus(requestCode, 3, imageUrl);
    }

    /**
     * Refreshes the list only for login events that carry this screen's id and code 94; all other
     * codes are ignored.
     */
    public void onEventMainThread(FLLoginSuccessEvent event) {
        if (event.getEventid() == provideId()) {
            switch (event.getCode()) {
                case 94:
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * Dropping the presenter makes later page requests do nothing, and unregistering matches the
     * registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }

        Events.unregister(this);
    }

}
