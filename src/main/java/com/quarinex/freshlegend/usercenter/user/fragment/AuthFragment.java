/*
 * Fragment for viewing, entering, changing and removing a real-name identity, shown as a list with
 * a name and ID number item followed by a two-photo item. IdentityVerifier loads the status page,
 * uploads photos and sends identity data, and it reports back through the VerifyListener methods
 * here. The adapter reports edits and photo taps through AuthAdapter.Listener. Each refresh
 * snapshots the loaded values into the original* fields, and submitAuth compares the edited values
 * with that snapshot to decide whether to just finish, validate and submit, or update. A photo tap
 * goes through a permission screen, then the album, then an upload, and the photo item shows the
 * upload state.
 */
package com.quarinex.freshlegend.usercenter.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.usercenter.user.activity.FLRealNameAuthActivity;
import com.quarinex.freshlegend.usercenter.user.event.AuthEvent;
import com.quarinex.freshlegend.usercenter.user.model.AuthModel;
import com.quarinex.freshlegend.usercenter.user.model.AuthRespModel;
import com.quarinex.freshlegend.usercenter.user.model.OrderedModel;
import com.quarinex.freshlegend.usercenter.user.model.PagedLoader;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import account.AccountManager;
import adapters.AuthAdapter;
import adapter.LoadingView;
import auth.IdentityVerifier;

import java.util.ArrayList;
import java.util.List;

public class AuthFragment extends ItemListFragment<OrderedModel> implements AuthAdapter.Listener, IdentityVerifier.VerifyListener {

    /**
     * Argument keys read back in onCreate. The event id tags every AuthEvent this fragment posts.
     */
    public final static String EXTRA_EVENT_ID = "event_id";
    public final static String EXTRA_NAME = "name";
    public final static String EXTRA_IDENTIFIER = "identifier";

    /**
     * Used both as album request codes and as the photo type passed to uploads and item updates,
     * so the two values must stay distinct.
     */
    public final static int REQUEST_FRONT = 1;
    public final static int REQUEST_BACK = 2;
    /**
     * An ID number is accepted only when its trimmed length equals one of these two values.
     */
    private final int idCardShortLength = 15;
    private final int idCardLongLength = 18;

    private int eventId;
    private String defaultName;
    /**
     * Fallbacks that onAuthPassed uses when the server returns an empty name or ID number.
     */
    private String defaultIdCard;

    /**
     * The original* fields hold the snapshot from the last refresh; the unprefixed fields follow
     * the user's edits and uploads.
     */
    private String originalFrontPic;
    private String originalBackPic;
    private String frontPic;
    private String backPic;
    private String originalName, originalIdCard;
    private String name, idCard;
    private IdentityVerifier presenter;
    /**
     * True when the server returned both a name and an ID number; it makes submitAuth call update
     * instead of submit.
     */
    private boolean hasAuth;

    public static AuthFragment newInstance(int eventid, String name, String identifier) {
        AuthFragment fragment = new AuthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_EVENT_ID, eventid);
        bundle.putString(EXTRA_NAME, name);
        bundle.putString(EXTRA_IDENTIFIER, identifier);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onDestroy clears this presenter's listener and sets it to null, and every later use
        // checks for null first.
        presenter = new IdentityVerifier(getActivity());
        presenter.setListener(this);

        Bundle bundle = getArguments();
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        eventId = bundle.getInt(EXTRA_EVENT_ID);
        defaultName = bundle.getString(EXTRA_NAME);
        defaultIdCard = bundle.getString(EXTRA_IDENTIFIER);

        // Registration delivers PermissionResultEvent and LoginEvent to the onEventMainThread
        // methods; onDestroy undoes it.
        EventBus.register(this);
    }

    @Override
    protected LoadingView<OrderedModel> createAdapter() {
        return new AuthAdapter(getActivity(), this);
    }

    @Override
    protected PagedLoader<OrderedModel> createDataSource() {
        return new PagedLoader<OrderedModel>() {
            @Override
            public void load(int pageType, int page, final IdentityVerifier.ResultCallback<OrderedModel> callback) {
                // After onDestroy the presenter is null, so the page request is dropped without
                // calling back.
                if (presenter != null) {
                    presenter.checkAuthStatus(pageType, page, callback);
                }
            }
        };
    }

    @Override
    protected void finishRefresh() {
        super.finishRefresh();

        LoadingView<OrderedModel> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        List<OrderedModel> items = adapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Takes the first RealNameAuth item and copies its values into both the editable and the
        // original fields, so an untouched form compares equal in submitAuth.
        for (OrderedModel item : items) {
            if (item instanceof AuthModel.RealNameAuth) {
                AuthModel.RealNameAuth auth = (AuthModel.RealNameAuth) item;
                this.name = originalName = auth.getName();
                this.idCard = originalIdCard = auth.getIdcard();
                this.frontPic = originalFrontPic = auth.getFront();
                this.backPic = originalBackPic = auth.getBack();
                this.hasAuth = auth.isHasAuth();
                break;
            }
        }

        // If the list has items but none is a RealNameAuth, the previous hasAuth value is passed
        // on.
        updateActivityAuthStatus(hasAuth);
    }

    private void updateActivityAuthStatus(boolean hasAuth) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FLRealNameAuthActivity) {
            ((FLRealNameAuthActivity) activity).setLoading(hasAuth);
        }
    }

    /**
     * Validates in this order: name present, ID number present, ID number length, then both
     * photos. It shows the message for the first failure and stops there.
     */
    public void submitAuth() {

        hideKeyboard();

        /*
         * 实名认证有变动才提交，没有改变则不需要做修改，直接返回
         */
        if (!TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(idCard) &&
                !TextUtils.isEmpty(frontPic) &&
                !TextUtils.isEmpty(backPic) &&
                TextUtils.equals(name, originalName) &&
                TextUtils.equals(idCard, originalIdCard) &&
                TextUtils.equals(frontPic, originalFrontPic) &&
                TextUtils.equals(backPic, originalBackPic)) {
            // Reached only when all four values are non-empty and equal to the refresh snapshot,
            // so nothing is sent.
            getActivity().finish();
            return;
        }

        //若有改变且输入的各项信息都完整则往后台提交
        String name = this.name;
        String idCard = this.idCard;
        String frontPic = this.frontPic;
        String backPic = this.backPic;

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_name, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        // For example, a 15- or 18-character number passes, but 17 characters fails, including an
        // 18-character value that trims to 17. The trim applies only to this check; the untrimmed
        // value is what gets sent.
        int length = idCard.trim().length();
        if (length != idCardShortLength && length != idCardLongLength) {
            Toast.makeText(getActivity(), R.string.user_auth_error_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(frontPic) || TextUtils.isEmpty(backPic)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard_pic, Toast.LENGTH_LONG).show();
            return;
        }

        // An update sends the ID number from the last refresh alongside the new values.
        String origIdCard = originalIdCard;

        IdentityVerifier verifier = presenter;
        if (verifier != null) {
            if (hasAuth)
                verifier.updateIdentity(origIdCard, idCard, name, frontPic, backPic);
            else
                verifier.submitIdentity(idCard, name, frontPic, backPic);
        }
    }

    /**
     * Deletes by the current, possibly edited, ID number rather than the snapshot.
     */
    public void deleteIdCard() {

        hideKeyboard();

        String idCard = this.idCard;
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(getActivity(), R.string.user_auth_no_idcard, Toast.LENGTH_LONG).show();
            return;
        }

        IdentityVerifier verifier = presenter;
        if (verifier != null) {
            verifier.deleteIdentity(idCard);
        }
    }

    @Override
    public void onNameChanged(String s) {
        // Edits change only the working copy; nothing is sent until submitAuth runs.
        name = s;
    }

    @Override
    public void onIdCardChanged(String s) {
        idCard = s;
    }

    @Override
    public void onFrontPicClick() {
        // Records which side was tapped, because the permission result arrives later as an event
        // that carries only this fragment's id.
        pendingAction = REQUEST_FRONT;
        PermissionActivity.start(getActivity(), provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onBackPicClick() {
        pendingAction = REQUEST_BACK;
        PermissionActivity.start(getActivity(), provideId(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * -1 means no photo request is waiting; the value is reset once the album has been opened.
     */
    private int pendingAction = -1;

    public void onEventMainThread(PermissionResultEvent event) {
        // Other screens post on the same bus, so only results tagged with this fragment's id are
        // handled.
        if (event.getEventid() != provideId()) return;

        // A denial leaves pendingAction set until the next tap overwrites it.
        if (event.isGranted()) {
            int pendingAction = this.pendingAction;
            if (pendingAction != -1) {
                switch (pendingAction) {
                    case REQUEST_FRONT:
                        AlbumGalleryActivity.start(getActivity(), REQUEST_FRONT);
                        break;
                    case REQUEST_BACK:
                        AlbumGalleryActivity.start(getActivity(), REQUEST_BACK);
                        break;
                }
                this.pendingAction = -1;
            }
        }
    }

    @Override
    public void hideKeyboard() {

        // Does nothing until both the adapter and the list exist, and only an AuthAdapter is asked
        // to hide the keyboard.
        LoadingView<OrderedModel> adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        if (adapter instanceof AuthAdapter) {
            ((AuthAdapter) adapter).hideKeyboard(recyclerView);
        }
    }

    @Override
    public void onRequestStart() {
        showLoadingProgress();
    }

    @Override
    public void onRequestFinish() {
        hideLoadingProgress();
    }

    @Override
    public void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthPassed(int pageType, int page, AuthRespModel result, IdentityVerifier.ResultCallback callback) {
        // Builds both list items from one response, the text item first and the photo item second.
        AuthRespModel.AuthData data = result.getData();
        List items = new ArrayList<>();

        // Empty server values fall back to the arguments, but hasAuth below uses only the server
        // values, so prefilled defaults still count as not verified.
        String realname = TextUtils.isEmpty(data.getRealname()) ? defaultName : data.getRealname();
        String identitycard = TextUtils.isEmpty(data.getIdentitycard()) ? defaultIdCard : data.getIdentitycard();

        AuthModel.RealNameAuth realName = new AuthModel.RealNameAuth();
        realName.setHasAuth(!TextUtils.isEmpty(data.getRealname()) && !TextUtils.isEmpty(data.getIdentitycard()));
        realName.setName(realname);
        realName.setIdcard(identitycard);
        realName.setFront(data.getIdentityfrontpic());
        realName.setBack(data.getIdentityreversepic());
        items.add(realName);

        AuthModel.AuthImages images = new AuthModel.AuthImages();
        images.setFront(data.getIdentityfrontpic());
        images.setBack(data.getIdentityreversepic());
        // Both sides start at status 0. updatePicItem later sets 3 while uploading, 1 after a
        // successful upload and 2 after a failed one.
        images.setFrontStatus(0);
        images.setBackStatus(0);
        items.add(images);

        callback.onSuccess(pageType, pageType, items);
    }

    @Override
    public void onIdentitySubmitted(String idCard, String name, String frontPicUrl, String backPicUrl, String msg) {

        ToastUtils.showToast(msg);

        // Stores the new identity in the account, broadcasts it under the event id from the
        // arguments, then closes the screen.
        AccountManager.getInstance().updateIdentity(idCard, name, frontPicUrl, backPicUrl);

        EventBus.post(new AuthEvent(eventId, true, idCard, name, frontPicUrl, backPicUrl));
        getActivity().finish();
    }

    @Override
    public void onIdentityUpdated(String idCard, String name, String frontPicUrl, String backPicUrl, String msg) {
        ToastUtils.showToast(msg);
        // Continues through the submit path: account update, event, then finish.
        onIdentitySubmitted(idCard, name, frontPicUrl, backPicUrl, msg);
    }

    @Override
    public void onIdentityDeleted(String msg) {
        ToastUtils.showToast(msg);

        // 实名认证资料重置
        AccountManager.getInstance().updateIdentity(null, null, null, null);
        // Posts false with null fields, in the same shape as the submit event.
        EventBus.post(new AuthEvent(eventId, false, null, null, null, null));
        getActivity().finish();
    }

    @Override
    public void onAuthError(int errorCode) {
        // Any error code opens the login route. The LoginEvent handler below reloads the list when
        // code 94 arrives for this fragment.
        Router.getInstance().openUri(mContext, "login");
    }

    @Override
    public void onPictureUploaded(int type, Uri uri, String url) {

        // Any type other than REQUEST_FRONT is treated as the back photo.
        if (type == AuthFragment.REQUEST_FRONT) {
            frontPic = url;
        } else {
            backPic = url;
        }

        // The item shows the local URI, while the uploaded url is kept for submission.
        updatePicItem(type, 1, uri == null ? null : uri.toString());
    }

    @Override
    public void onPictureUploadFailed(int type) {

        if (type == AuthFragment.REQUEST_FRONT) {
            // Clearing the url makes submitAuth reject the form until that side is uploaded again.
            frontPic = null;
        } else {
            backPic = null;
        }

        updatePicItem(type, 2, null);
    }

    /**
     * Changes the first AuthImages item in place and redraws it. type picks the side, and status
     * and url replace that side's values.
     */
    private void updatePicItem(int type, int status, String url) {

        LoadingView<OrderedModel> adapter = getAdapter();
        List<OrderedModel> items = adapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        int itemCount = items.size();
        int position = 0;
        for (int i = 0; i < itemCount; i++) {
            OrderedModel item = items.get(i);
            if (item instanceof AuthModel.AuthImages) {
                AuthModel.AuthImages authImages = (AuthModel.AuthImages) item;
                if (type == AuthFragment.REQUEST_FRONT) {
                    authImages.setFront(url);
                    authImages.setFrontStatus(status);
                } else {
                    authImages.setBack(url);
                    authImages.setBackStatus(status);
                }
                position = i;
                break;
            }
        }

        adapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that include data are used; a cancelled pick leaves the item
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {

            switch (requestCode) {
                case AuthFragment.REQUEST_FRONT:
                case AuthFragment.REQUEST_BACK:
                    Uri uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                    // Puts the item into the uploading state with the local picture before the
                    // upload starts.
                    setUploadingPic(requestCode, uri.toString());

                    IdentityVerifier verifier = presenter;
                    if (verifier != null) {
                        verifier.uploadPicture(requestCode, uri);
                    }
                    break;
            }

        }
    }

    private void setUploadingPic(int type, String uri) {
        updatePicItem(type, 3, uri);
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.getEventid() != provideId())
            return;

        // Only code 94 reloads the list; other codes are ignored.
        switch (event.getCode()) {
            case 94:
                onRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the listener keeps later verifier replies from reaching this fragment, and the
        // null presenter turns the guarded calls above into no-ops.
        IdentityVerifier verifier = presenter;
        if (verifier != null) {
            verifier.clearListener();
            presenter = null;
        }

        EventBus.unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
