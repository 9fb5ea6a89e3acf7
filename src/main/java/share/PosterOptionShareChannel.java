/*
 * Shows a poster fragment inside KwShareLongBitmapFragment with a list of follow-on share
 * channels. share assembles the channels, checks the host, then runs an RxJava pipeline. The
 * pipeline picks and prepares the poster fragment on an io thread and shows the result on the main
 * thread. On both success and error it hides any loading progress and calls callback.onCancel.
 */
package share;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareCallback;
import com.quarinex.kwmoduleshare.ShareChannel;
import com.quarinex.kwmoduleshare.fragment.KwCzjShareQrcodeFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.social.ShareModule.PosterTemplate;
import app.social.ShareModule.ShareChannelConfig;
import app.social.ShareModule.ShareDataHandler;

public class PosterOptionShareChannel implements ShareChannel {

  private String appId;
  private int shareType;
  private ShareChannelConfig provider;
  /**
   * Optional custom poster fragment, used only when it implements both ShareDataHandler and
   * PosterTemplate.
   */
  private Fragment fragment;

  public PosterOptionShareChannel(String appId, int shareType, ShareChannelConfig provider,
      Fragment fragment) {
    this.appId = appId;
    this.shareType = shareType;
    this.provider = provider;
    this.fragment = fragment;
  }

  @Override
  public void share(Fragment host, ShareConfig config, String uuid, ShareCallback callback) {
    List<ShareChannel> channels = new ArrayList<>();
    WeChatShareChannel weChatShareChannel = new WeChatShareChannel(appId, shareType, provider);
    // The two WeChat channels are offered only when WeChatShareChannel reports it is available;
    // the download channel is always added last.
    if (weChatShareChannel.isAvailable(host.getContext())) {
      channels.add(new WeChatShareChannel(appId, shareType, provider));
      channels.add(new WeChatMomentsShareChannel(appId, shareType, provider));
    }
    channels.add(new DownloadShareChannel(provider));

    // bindUntilEvent below needs the host as a LifecycleProvider. When it is not one, or it has no
    // activity, share returns without calling the callback or hiding loading progress.
    if (!(host instanceof LifecycleProvider)) {
      return;
    }

    if (host.getActivity() == null) {
      return;
    }

    // subscribeOn makes map run on an io thread. The stream is disposed when the host reaches
    // DESTROY, so the consumers never run on a destroyed fragment.
    Observable.just(config.getShareEntity())
        .map(new Function<ShareEntity, Fragment>() {

          @Override
          public Fragment apply(ShareEntity entity) throws Exception {
            if (fragment != null && fragment instanceof ShareDataHandler
                && fragment instanceof PosterTemplate) {
              // 自定义的分享海报模板
              Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
              // Gson serializes only fields marked with its Expose annotation. That JSON, plus the
              // extras bundle, is handed to the custom fragment before it is returned.
              String json = gson.toJson(entity);
              ((ShareDataHandler) fragment).setShareData(new JSONObject(json), entity.getExtras());
              return fragment;
            } else {
              // When extras hold isBackground as true, the option fragment is used; a missing key
              // reads as false and goes to createFragment.
              if (entity.getExtras() != null && entity.getExtras()
                  .getBoolean("isBackground")) {
                return KwSharePosterOptionFragment.newInstance(entity);
              } else {
                return createFragment(entity);
              }
            }
          }
        })
        .compose(((LifecycleProvider<FragmentEvent>) host).<Fragment>bindUntilEvent(FragmentEvent.DESTROY))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Fragment>() {
          @Override
          public void accept(Fragment fragment) throws Exception {
            // Without a fragment manager nothing is shown, but loading progress is still hidden
            // and the callback still runs.
            FragmentManager fragmentManager = host.getFragmentManager();
            if (fragmentManager != null) {
              config.setChannels(channels);
              config.setFragmentExtra(fragment);
              KwShareLongBitmapFragment.newInstance(config).show(fragmentManager, null);
            }
            if (host.getActivity() instanceof KidBaseActivity) {
              ((KidBaseActivity) host.getActivity()).hideLoadingProgress();
            }
            callback.onCancel();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (host.getActivity() instanceof KidBaseActivity) {
              ((KidBaseActivity) host.getActivity()).hideLoadingProgress();
            }
            callback.onCancel();
          }
        });
  }

  /**
   * Overridable hook for the default poster fragment; here it returns a new
   * KwCzjShareQrcodeFragment.
   */
  protected Fragment createFragment(ShareEntity entity) {
    return new KwCzjShareQrcodeFragment();
  }

  @Override
  public int getTitle() {
    int title = provider != null ? provider.getChannelTitleRes("2") : 0;
    return title <= 0 ? R.string.share_share_poster : title;
  }

  @Override
  public int getIcon() {
    int icon = provider != null ? provider.getChannelIconRes("2") : 0;
    return icon <= 0 ? R.drawable.share_icon_poster : icon;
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
