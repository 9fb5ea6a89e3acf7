/*
 * Shares a poster by mapping the share entity to a fragment off the main thread and showing the
 * result on the main thread. When the fragment given at construction is a CustomShareFragment that
 * also accepts share data, the entity is serialized to JSON and bound into that fragment, which is
 * then returned. Otherwise a poster option dialog or a poster dialog is built. The pipeline is
 * tied to the calling fragment's lifecycle, and both success and error hide the host activity's
 * loading progress and report onCancel.
 */
package share;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterOptionFragment;
import com.quarinex.kwmoduleshare.model.ShareConfig;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import app.social.ShareModule.CustomShareFragment;
import app.social.ShareModule.ShareChannelConfig;
import app.social.ShareModule.ShareDataFragment;
import app.social.ShareModule.ShareResultFragment;

public class PosterDirectShareChannel implements ShareChannel {

    private String appId;
    private int shareType;
    private Fragment fragment;
    private ShareChannelConfig config;

    /**
     * This fragment is kept apart from the one passed to share: this one decides the JSON-binding
     * branch, while the share argument hosts the dialog and supplies the lifecycle.
     */
    public PosterDirectShareChannel(String appId, int shareType, ShareChannelConfig config, Fragment fragment) {
        this.appId = appId;
        this.shareType = shareType;
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public void share(Fragment fragment, ShareConfig shareConfig, String channelControl, ShareCallback callback) {
        // The pipeline needs an rxlifecycle provider to bind to and an attached activity; without
        // them it returns without calling the callback at all.
        if (!(fragment instanceof LifecycleProvider) || fragment.getActivity() == null) {
            return;
        }
        Observable.just(shareConfig.getShareEntity()).map(new Function<ShareEntity, Fragment>() {
            @Override
            public Fragment apply(ShareEntity shareEntity) throws Exception {
                boolean isJsInterface = PosterDirectShareChannel.this.fragment instanceof ShareDataFragment ||
                        PosterDirectShareChannel.this.fragment instanceof ShareResultFragment;
                if (isJsInterface && PosterDirectShareChannel.this.fragment instanceof CustomShareFragment) {
                    // Only fields marked with Gson's Expose annotation are written, so the bound
                    // JSON holds just those fields of the entity.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    String jsonString = gson.toJson(shareEntity);
                    // ShareResultFragment is tested first and additionally receives the config's
                    // click listener and result subject.
                    if (PosterDirectShareChannel.this.fragment instanceof ShareResultFragment) {
                        ((ShareResultFragment) PosterDirectShareChannel.this.fragment).bindShareDataWithResult(new JSONObject(jsonString), shareEntity.getExtras(), shareConfig.getClickListener(), shareConfig.getResultSubject());
                    } else {
                        ((ShareDataFragment) PosterDirectShareChannel.this.fragment).bindShareData(new JSONObject(jsonString), shareEntity.getExtras());
                    }
                    return PosterDirectShareChannel.this.fragment;
                } else {
                    // An isBackground flag in the extras selects the option dialog; with no extras
                    // this branch is skipped and createFragment decides.
                    if (shareEntity.getExtras() != null && shareEntity.getExtras().getBoolean("isBackground")) {
                        return KwSharePosterOptionFragment.newInstance(shareEntity);
                    }
                    return createFragment(shareEntity);
                }
            }
        }).compose(((LifecycleProvider<FragmentEvent>) fragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Fragment>() {
                    @Override
                    public void accept(Fragment resultFragment) throws Exception {
                        // Only a DialogFragment result is shown; a bound CustomShareFragment that
                        // is not a DialogFragment is returned but not shown here.
                        FragmentManager fragmentManager = fragment.getFragmentManager();
                        if (resultFragment instanceof DialogFragment) {
                            ((DialogFragment) resultFragment).show(fragmentManager, null);
                        }
                        if (fragment.getActivity() instanceof KidBaseActivity){
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                        callback.onCancel();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (fragment.getActivity() instanceof KidBaseActivity){
                            ((KidBaseActivity) fragment.getActivity()).hideLoadingProgress();
                        }
                        callback.onCancel();
                    }
                });
    }

    /**
     * Overridable hook for the fallback fragment; it is called inside the map, so it runs on the
     * io scheduler.
     */
    protected Fragment createFragment(ShareEntity shareEntity){
        return KwSharePosterFragment.newInstance(shareEntity);
    }

    @Override
    public int getTitle() {
        // Falls back to bundled resources when config is null or returns a non-positive id.
        int title = config != null ? config.getChannelTitleRes("2") : 0;
        return title > 0 ? title : R.string.share_share_poster;
    }

    @Override
    public int getIcon() {
        int icon = config != null ? config.getChannelIconRes("2") : 0;
        return icon > 0 ? icon : R.drawable.share_icon_poster;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public String getChannel() {
        return "2";
    }
}
