/*
 * Builds the home screen: a title bar styled from launch configuration cached in preferences, and
 * a recycler list of CMS page modules fetched for the currently stored store. initTitleBar reads
 * the cached launch and store info to set the logo, colors, background and up to three nav
 * buttons, and setBackGround picks the bar and status bar look. requestData compares the stored
 * store code with the last one seen, resetting the pop-up flag when it changes. It then fetches
 * page JSON, drops modules missing config or data, hands list modules to the base class and
 * overlays pop-up views on rootLayout. Event-bus handlers, registered in onCreate and unregistered
 * in onDestroy, scroll to the top, open the scanner once permission is granted, and resolve
 * scanned barcodes to product pages.
 */
package com.quarinex.freshlegend.ui.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionEvent;
import com.quarinex.freshlegend.template.CmsDataParser;
import com.quarinex.freshlegend.template.FLCmsFactory;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonOverlayFragment;
import com.quarinex.freshlegend.ui.home.adapter.FLCmsHomeAdapter;
import com.quarinex.freshlegend.ui.home.evnet.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.model.CmsModel60001;
import com.quarinex.freshlegend.ui.home.model.CmsModel60002;
import com.quarinex.freshlegend.ui.home.model.CmsModel60003;
import com.quarinex.freshlegend.ui.home.model.CmsModel60004;
import com.quarinex.freshlegend.ui.home.model.CmsModel60005;
import com.quarinex.freshlegend.ui.home.model.CmsModel60006;
import com.quarinex.freshlegend.ui.home.model.CmsModel60007;
import com.quarinex.freshlegend.ui.home.model.CmsModel60008;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60011;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.model.CmsModel60014;
import com.quarinex.freshlegend.ui.home.model.CmsModel60015;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.ui.home.service.FLHomeService;
import com.quarinex.freshlegend.ui.home.view.CmsView60010;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.Url2BgUtils;
import com.quarinex.freshlegend.zxing.event.BarCodeEvent;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class HomeFragment extends RecyclerCommonOverlayFragment {

	public static final String HOME_TAB = "home_tab";
	/**
	 * Preference key. Once it is true, the pop-up modules 60012 and 60010 are not shown again
	 * until the key is removed on a store change or in onDestroy.
	 */
	public static final String POP_SHOW = "pop_show";
	private TextView tvStoreName;
	private ImageView iconLogo;
	private LinearLayout llRight;
	private ImageView iconMap;
	private ImageView iconArrow;
	private View divider;
	private RelativeLayout llRootView;
	private CmsView60013 view60013;
	private CmsView60012 view60012;
	private CmsView60010 view60010;
	/**
	 * Shared instance handed out by newInstance. onDestroy nulls it only when it still points at
	 * this fragment.
	 */
	private static HomeFragment homeFragment;

	/**
	 * Starts empty, so the first readable non-empty stored code counts as a store change in
	 * requestData. Its value is sent with the home data request.
	 */
	private String storeCode = "";
	private FLCmsHomeAdapter homeAdapter;
	private FLHomeService homeService;

	/**
	 * Returns the existing instance when there is one; in that case the given bundle is not
	 * applied.
	 */
	public static HomeFragment newInstance(Bundle bundle) {
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			homeFragment.setArguments(bundle);
		}
		return homeFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with Events.unregister in onDestroy so the onEventMainThread handlers
		// stop receiving after destruction.
		Events.register(this);
		homeService = new FLHomeService();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// rootLayout receives the page background color and hosts the overlaid pop-up views that
		// clearPop later removes.
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		emptyViewLayout.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
		emptyViewLayout.setEmptyText("店铺正在装修中，敬请等待～～");
		initTitleBar();

	}

	private void initTitleBar() {
		titleBar.setLeftView(R.layout.fl_view_titlebar);
		tvStoreName = (TextView) titleBar.findViewById(R.id.tv_title_name);
		iconLogo = (ImageView) titleBar.findViewById(R.id.iv_logo);
		divider = titleBar.findViewById(R.id.v_divider);
		iconMap = (ImageView) titleBar.findViewById(R.id.iv_map);
		iconArrow = (ImageView) titleBar.findViewById(R.id.iv_arrow);
		llRight = (LinearLayout) titleBar.findViewById(R.id.ll_right);
		llRootView = (RelativeLayout) titleBar.findViewById(R.id.ll_root_view);
		// Runs after tvStoreName is looked up, because initStore skips setting the name while that
		// view is null.
		initStore();
		LaunchInfoModel launchInfoModel = getLaunchInfo();
		// default nav buttons, replaced by the configured ones if any
		final List<LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean> navButtonList = new ArrayList<>(3);
		LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean searchBean = new LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean();
		searchBean.setImageSrc(R.mipmap.fl_icon_search);
		searchBean.setLink("https://www.shop.example?cmd=kwsearch");
		LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean qrcodeBean = new LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean();
		qrcodeBean.setImageSrc(R.mipmap.fl_icon_qrcode);
		qrcodeBean.setLink("https://www.shop.example?cmd=sxscancode");
		LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean msgBean = new LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean();
		msgBean.setImageSrc(R.mipmap.fl_icon_msg);
		msgBean.setLink(FLServerUrl.H5PAGE.PAGE_MESSAGE_BOX);
		// The loop below walks this list from the end and appends each icon, so the on-screen
		// order left to right is search, qrcode, msg.
		navButtonList.add(msgBean);
		navButtonList.add(qrcodeBean);
		navButtonList.add(searchBean);
		if (launchInfoModel != null && launchInfoModel.getData() != null) {
			LaunchInfoModel.DataBean.InterfaceConfigBean interfaceConfig = launchInfoModel.getData().getInterfaceConfig();
			if (interfaceConfig != null) {
				// Stored in a field because setBackGround reads it; it stays null when the cached
				// config has no home section.
				homeBean = interfaceConfig.getHome();
				if (homeBean != null) {
					final LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.LogoBean logoBean = homeBean.getLogo();
					if (logoBean != null && !TextUtils.isEmpty(logoBean.getImage())) {
						ImageLoaderUtils.displayImage(iconLogo, logoBean.getImage());
						if (!TextUtils.isEmpty(logoBean.getLink())) {
							iconLogo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Router.getInstance().openRouter(mContext, logoBean.getLink());
								}
							});
						}
					}
					// Color.parseColor throws on a malformed color string. The catch then skips
					// the remaining styling in this block, including setBackGround if the line or
					// text color fails first.
					try {
						if (!TextUtils.isEmpty(homeBean.getNavLineColor())) {
							divider.setBackgroundColor(Color.parseColor(homeBean.getNavLineColor()));
						}
						if (!TextUtils.isEmpty(homeBean.getNavTextColor())) {
							tvStoreName.setTextColor(Color.parseColor(homeBean.getNavTextColor()));
						}
						setBackGround();
					} catch (Exception e) {
					}
					if (!TextUtils.isEmpty(homeBean.getNavLocationImage())) {
						ImageLoaderUtils.displayImage(iconMap, homeBean.getNavLocationImage());
					}
					if (!TextUtils.isEmpty(homeBean.getNavArrowImage())) {
						ImageLoaderUtils.displayImage(iconArrow, homeBean.getNavArrowImage());
					}
					List<LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean> navList = homeBean.getNavButtonList();
					if (navList != null && navList.size() > 0) {
						// Keeps at most three configured buttons; for example five configured
						// entries leave only the first three.
						if (navList.size() > 3) {
							navList = navList.subList(0, 3);
						}
						// A non-empty configured list replaces all three defaults rather than
						// merging with them.
						navButtonList.clear();
						navButtonList.addAll(navList);
					}
				}
			}
		}
		for (int i = navButtonList.size() - 1; i >= 0; i--) {
			final LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean.NavButtonListBean bean = navButtonList.get(i);
			ImageView imageView = new ImageView(mContext);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Router.getInstance().openRouter(mContext, bean.getLink());
				}
			});
			// A remote image URL takes priority; otherwise the local resource id is used, which
			// only the defaults above set.
			if (!TextUtils.isEmpty(bean.getImage())) {
				ImageLoaderUtils.displayImage(imageView, bean.getImage());
			} else {
				imageView.setImageResource(bean.getImageSrc());
			}
			// Each icon is a 16dp square with a 13dp left margin, centered vertically in llRight.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(16), DisplayUtils.dp2px(16));
			layoutParams.setMargins(DisplayUtils.dp2px(13), 0, 0, 0);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(layoutParams);
			llRight.addView(imageView);
		}
		tvStoreName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Router.getInstance().openRouter(mContext, "sxstorelist");
			}
		});
	}

	private LaunchInfoModel.DataBean.InterfaceConfigBean.HomeBean homeBean;

	/**
	 * Three outcomes. With no home config or no image and color, the bar is non-immersive with a
	 * black status bar. A background image makes the bar immersive with a translucent status bar.
	 * A nav color paints both the bar and the status bar.
	 */
	public void setBackGround() {
		if(homeBean==null){
			titleBar.setImmersive(false);
			StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
		}else {
			if (!TextUtils.isEmpty(homeBean.getNavBackgroundImage())) {
				// Url2BgUtils loads the image onto titleBar. The immersive bar and translucent
				// status bar let that image extend under the status bar.
				new Url2BgUtils(titleBar).execute(homeBean.getNavBackgroundImage());
				titleBar.setImmersive(true);
				StatusBarCompat.translucentStatusBar(getActivity(), true);
			} else {
				if (!TextUtils.isEmpty(homeBean.getNavColor())) {
					// parseColor can throw here. Inside initTitleBar that call is wrapped in a
					// try, but any other caller is not.
					titleBar.setBackgroundColor(Color.parseColor(homeBean.getNavColor()));
					StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor(homeBean.getNavColor()));
				}else{
					titleBar.setImmersive(false);
					StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
				}
			}
		}
	}

	/**
	 * Refresh entry point. It syncs storeCode with the stored store, then loads CMS data for that
	 * code and rebuilds both the list and the overlays.
	 */
	@Override
	public void requestData(boolean isRefresh) {
		try {
			FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
			String codeTmp = storeInfo.getStore_code();
			// On a store change the pop flag and current pop-up views are cleared, so the new
			// store's pop-ups can appear once. A missing or unparsable store model throws and
			// skips this whole block.
			if (!storeCode.equals(codeTmp)) {
				if (PreferencesUtils.contains(POP_SHOW)) {
					PreferencesUtils.remove(POP_SHOW);
				}
				clearPop();
			}
			storeCode = storeInfo.getStore_code();
		} catch (Exception e) {
		}
		if (homeService != null) {
			homeService.getHomeDate(new SimpleCallback<String>() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(String response) {
					// An empty response is routed to onFail, which clears the list and pop-ups.
					if (!TextUtils.isEmpty(response)) {
						List<CmsModel> cmsModels = new ArrayList<CmsModel>();
						hideLoadingProgress();
						String bgColor = CmsDataParser.getPageBgColor(response);
						if (!TextUtils.isEmpty(bgColor)) {
							try {
								rootLayout.setBackgroundColor(Color.parseColor(bgColor));
							} catch (Exception e) {
							}
						}
						// The package name of the home model classes is passed in together with
						// the raw response.
						ArrayList<CmsModel> cmsModelsP = CmsDataParser.parse(response,
								CmsModel60014.class.getPackage().getName());
						ArrayList<CmsModel> cmsModelsPP = new ArrayList<CmsModel>();
						ArrayList<CmsModel> cmsModels1 = new ArrayList<CmsModel>();
						CmsModel cmsModel60013 = null;
						// pop-up models are kept out of the list and shown separately
						for (int i = 0; i < cmsModelsP.size(); i++) {
							CmsModel model = cmsModelsP.get(i);
							// Modules whose known type lacks config or data are dropped before any
							// grouping.
							if (!filterNullData(model)) {
								// A 60013 module is both kept for the overlay and added to the
								// list, because it falls through to the add below. If there are
								// several, the last one becomes the overlay.
								if (model instanceof CmsModel60013) {
									cmsModel60013 = model;
								} else {
									// 60012, 60009 and 60010 modules go only to the pop-up group
									// and never into the list.
									if ((model instanceof CmsModel60012) || (model instanceof CmsModel60009) || (model instanceof CmsModel60010)) {
										cmsModels1.add(model);
										continue;
									}
								}
								cmsModelsPP.add(model);
							}
						}
						// Cleared first so a refresh replaces the old modules instead of adding to
						// them.
						if (homeAdapter != null) {
							homeAdapter.clear();
						}
						if (cmsModelsPP != null && cmsModelsPP.size() > 0) {
							cmsModels.addAll(cmsModelsPP);
						}
						// Called even with an empty list, letting the base class decide whether to
						// show its empty view.
						onRequestDataSuccess(cmsModels);
						if (cmsModel60013 != null) {
							// Removes the previous 60013 overlay so repeated refreshes do not
							// stack copies on rootLayout.
							if (view60013 != null) {
								rootLayout.removeView(view60013);
							}
							view60013 = new CmsView60013(HomeFragment.this.getActivity());
							view60013.setData(cmsModel60013);
							rootLayout.addView(view60013);
						}
						// The flag is set before the views are built, so pop-ups appear at most
						// once until the key is removed.
						if (!PreferencesUtils.getBoolean(POP_SHOW)) {
							PreferencesUtils.putBoolean(POP_SHOW, true);
							for (int i = 0; i < cmsModels1.size(); i++) {
								CmsModel model = cmsModels1.get(i);
								if ((model instanceof CmsModel60012)) {
									view60012 = new CmsView60012(HomeFragment.this.getActivity());
									view60012.setData(model);
									rootLayout.addView(view60012);
								}
								if ((model instanceof CmsModel60009)) {
								}
								if ((model instanceof CmsModel60010)) {
									// This view gets its data but is not added to rootLayout;
									// clearPop calls clearDialog on it instead of removing it.
									view60010 = new CmsView60010(HomeFragment.this.getActivity());
									view60010.setData(model);
								}
							}
						}
					} else {
						onFail(new KidException());
					}
				}

				// Clears the list and the pop-ups, then reports success with null so the base
				// class can show its empty or failed state.
				@Override
				public void onFail(KidException e) {
					if (homeAdapter != null) {
						homeAdapter.clear();
					}
					clearPop();
					onRequestDataSuccess(null);
				}
			}, storeCode);
		}
	}

	/**
	 * Returns true to drop a module when it is one of the known 60001–60015 types and has a null
	 * config or data. For example, a CmsModel60005 with data but no config returns true. Any other
	 * type returns false and is kept.
	 */
	private boolean filterNullData(CmsModel model) {
		if (model instanceof CmsModel60001) {
			if (((CmsModel60001) model).getConfig() == null || ((CmsModel60001) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60002) {
			if (((CmsModel60002) model).getConfig() == null || ((CmsModel60002) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60003) {
			if (((CmsModel60003) model).getConfig() == null || ((CmsModel60003) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60004) {
			if (((CmsModel60004) model).getConfig() == null || ((CmsModel60004) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60005) {
			if (((CmsModel60005) model).getConfig() == null || ((CmsModel60005) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60006) {
			if (((CmsModel60006) model).getConfig() == null || ((CmsModel60006) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60007) {
			if (((CmsModel60007) model).getConfig() == null || ((CmsModel60007) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60008) {
			if (((CmsModel60008) model).getConfig() == null || ((CmsModel60008) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60009) {
			if (((CmsModel60009) model).getConfig() == null || ((CmsModel60009) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60010) {
			if (((CmsModel60010) model).getConfig() == null || ((CmsModel60010) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60011) {
			if (((CmsModel60011) model).getConfig() == null || ((CmsModel60011) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60012) {
			if (((CmsModel60012) model).getConfig() == null || ((CmsModel60012) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60013) {
			if (((CmsModel60013) model).getConfig() == null || ((CmsModel60013) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60014) {
			if (((CmsModel60014) model).getConfig() == null || ((CmsModel60014) model).getData() == null) {
				return true;
			}
		} else if (model instanceof CmsModel60015) {
			if (((CmsModel60015) model).getConfig() == null || ((CmsModel60015) model).getData() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Intentionally empty because isLoadMoreEnable returns false.
	 */
	@Override
	public void requestDataLoadMore() {

	}

	@Override
	public boolean isRefreshEnable() {
		return true;
	}

	/**
	 * Creates the adapter lazily on first request. That is why requestData and onDestroy
	 * null-check homeAdapter.
	 */
	@Override
	public RecyclerListAdapter<CmsModel> getRecyclerAdapter() {
		if (homeAdapter == null) {
			homeAdapter = new FLCmsHomeAdapter(mContext, new FLCmsFactory());
		}
		return homeAdapter;
	}

	@Override
	public boolean isLoadMoreEnable() {
		return false;
	}

	/**
	 * Cancels pending service calls before unregistering and tearing down the list and pop-ups.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (homeFragment == this) {
			homeFragment = null;
		}
		homeService.cancel();
		Events.unregister(this);
		if (homeAdapter != null) {
			homeAdapter.clear();
		}
		clearPop();
		// Removing the flag means the next instance shows pop-up modules again.
		PreferencesUtils.remove(POP_SHOW);
	}

	/**
	 * The null check on rootLayout covers calls made before onViewCreated has set it.
	 */
	private void clearPop() {
		if (rootLayout != null) {
			if (view60012 != null) {
				rootLayout.removeView(view60012);
			}
			if (view60013 != null) {
				rootLayout.removeView(view60013);
			}
			if (view60010 != null) {
				view60010.clearDialog();
			}
		}
	}

	/**
	 * Shows the stored store name, falling back to the placeholder text when the name is empty.
	 * Parse failures are swallowed, which leaves the title unchanged.
	 */
	public void initStore() {
		try {
			FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
			String store_name = storeInfo.getStore_name();
			if (tvStoreName != null) {
				tvStoreName.setText(TextUtils.isEmpty(store_name) ? "未知门店" : store_name);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the cached launch info is missing or fails to parse; callers fall back to
	 * the defaults.
	 */
	private LaunchInfoModel getLaunchInfo() {
		LaunchInfoModel launchInfo = null;
		try {
			launchInfo = JSONObject.parseObject(PreferencesUtils.getString("key_launch_info"), LaunchInfoModel.class);
		} catch (Exception e) {

		}
		return launchInfo;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(PermissionEvent event) {
		// Opens the scanner only for a granted result whose id matches this fragment's provideId.
		if (event.getEventid() == provideId() && event.isGranted()) {
			Router.getInstance().openRouter(mContext, "sxscancode");
		}
	}

	/**
	 * Resets the list to its first item when another part of the app asks for a scroll to the top.
	 */
	public void onEventMainThread(FLScrollTopEvent event) {
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(BarCodeEvent event) {
		// Resolves the stored store code first, because it is needed in the product detail route
		// built on success.
		if (!TextUtils.isEmpty(event.getBarCode())) {
			try {
				FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
				final String entityId = storeInfo.getStore_code();
				homeService.getScanBuySKuList(event.getBarCode(), new IKWApiClient.Callback<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String response) {
						try {
							// Takes the skuid of the first entry in the skulist array. An empty
							// array or a missing field throws and is routed to onFail.
							String skuId = ((JSONObject) JSON.parseObject(response).getJSONArray("skulist").get(0)).getString("skuid");
							Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_PROD_DETAILS + "entityid=" + entityId + "&skuid=" + skuId);
						} catch (Exception e) {
							onFail(new KidException("暂无此商品"));
						}

					}

					@Override
					public void onFail(KidException e) {
						// Every lookup failure, including parse failures passed on from onSuccess,
						// opens the same no-data route.
						Router.getInstance().openRouter(mContext, "sxqrnodata");
					}
				});
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Asks PermissionActivity for camera and storage access using provideId(), the same id the
	 * PermissionEvent handler compares against.
	 */
	private void checkPerMission() {
		PermissionActivity.startActivity(getActivity(), provideId(), "android.permission.CAMERA",
				"android.permission.WRITE_EXTERNAL_STORAGE");
	}

}
