/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at a chosen page, with a
 * dot indicator that follows the current page. The caller passes the index, the URL list and a
 * save flag as intent extras. init reads them, and initView then wires the DotLinearLayout and the
 * ViewPager, whose adapter builds one ImageFragment per URL. Each fragment loads its URL into a
 * zoomable PhotoView and ends the activity with RESULT_OK on a tap. When the static save flag is
 * true, a long press opens SavePicDialog with the shown bitmap. init must set that flag before any
 * fragment builds its view.
 */
package com.quarinex.freshlegend.ui.product.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.product.dialog.SavePicDialog;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.DotLinearLayout;
import com.quarinex.freshlegend.view.photoview.PhotoView;
import com.quarinex.freshlegend.view.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 大图查看
 * <p>
 * Pager类型
 */

public class ImageActivity extends BaseActivity {

    /**
     * Intent extra keys. Both start methods write under these constants and init reads under them,
     * so both sides must keep using the same constant.
     */
    public static final String IMAGE = "";
    public static final String INDEX = "";
    public static final String ISSAVE = "";
    /**
     * Static so the nested static ImageFragment can read it. Each activity's init overwrites it,
     * so the last value set holds for all fragments.
     */
    private static Boolean isSave;
    /**
     * Never null after init, because a missing extra becomes an empty list.
     */
    protected List<String> mImages;
    private TextView mTvIndex;
    private int mIndex;

    /**
     * The list must be an ArrayList so it travels as a Serializable extra that init reads back
     * with getSerializableExtra.
     */
    public static void startActivity(Context activity, int index, ArrayList<String> list, Boolean isSave) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra(INDEX, index);
        intent.putExtra(IMAGE, list);
        intent.putExtra(ISSAVE, isSave);
        activity.startActivity(intent);
    }

    /**
     * The context must really be an Activity, or the cast below throws ClassCastException. The
     * request code is also stored as an extra, which init does not read.
     */
    public static void startActivityForResult(Context activity, int index, ArrayList<String> list, Boolean isSave,
                                              int requestCode) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra(INDEX, index);
        intent.putExtra(IMAGE, list);
        intent.putExtra(ISSAVE, isSave);
        intent.putExtra("request_code", requestCode);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because initView uses mImages and mIndex.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so returning to the screen
        // rechecks it.
        checkPermissions();
    }

    @Override
    protected void checkPermissions() {
        // mPermissionHelper comes from BaseActivity. Write storage is the only permission asked
        // for here.
        mPermissionHelper.checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void init() {
        Intent intent = getIntent();
        mIndex = intent.getIntExtra(INDEX, 0);
        // A missing extra yields null, which is replaced below, so the pager then shows zero
        // pages.
        mImages = (List<String>) intent.getSerializableExtra(IMAGE);
        // Defaults to false, so long-press saving stays off unless the caller asks for it.
        isSave = intent.getBooleanExtra(ISSAVE, false);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
    }

    /**
     * 定义Pager的点点部分
     * dot_layout
     */
    private void initView() {

        // The dots are sized to the image count and preset to the start page. With 0 or 1 image
        // they are hidden; with 3 images and index 2, three dots show with the last one active.
        final DotLinearLayout layout = (DotLinearLayout) findViewById(R.id.dot_layout);
        layout.setPageCount(mImages.size());
        layout.setPageScroll(mIndex);
        if (mImages.size() > 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        final ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image);
        viewPager.setAdapter(setPageAdapter());
        // Must follow setAdapter, because before that there are no pages to select. ViewPager
        // clamps an out-of-range index to the last page.
        viewPager.setCurrentItem(mIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only this callback matters; it keeps the active dot in step with swipes.
                layout.setPageScroll(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public int getLayoutId() {
        // The layout must contain dot_layout and vp_image, which initView looks up.
        return R.layout.activity_image;
    }

    /**
     * Left empty; all setup happens in onCreate through init and initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    /**
     * Protected so a subclass can supply its own adapter.
     */
    protected PagerAdapter setPageAdapter() {
        return new PagerAdapter(getSupportFragmentManager(), mImages);
    }


    /**
     * FragmentStatePagerAdapter destroys the fragments of pages that leave the window and keeps
     * only their saved state, so full-size images are not all held at once.
     */
    public static class PagerAdapter extends FragmentStatePagerAdapter {

        protected List<String> mImages;

        public PagerAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            mImages = list == null ? new ArrayList<String>() : list;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each requested page; the URL rides in its arguments.
            return ImageFragment.getInstance(mImages.get(position));
        }

        @Override
        public int getCount() {
            return mImages.size();
        }
    }

    /**
     * 单张图片缩放显示，长按可保存图片
     */
    public static class ImageFragment extends Fragment implements PhotoViewAttacher.OnViewTapListener {
        private String mUrl;
        private Bitmap bitmap;

        /**
         * The URL is stored in the arguments bundle under "url" rather than in a field, so it
         * survives when the system re-creates the fragment.
         */
        public static ImageFragment getInstance(String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mUrl = getArguments().getString("url");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; ViewPager attaches the view itself.
            return inflater.inflate(R.layout.fragment_scale_image, null, false);
        }


        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);


            final PhotoView imageView = (PhotoView) view.findViewById(R.id.iv_image);
            ImageLoaderUtils.glideDisplayImage(getActivity(), mUrl, imageView, -1);
            // The long-press handler is registered only when the outer static flag allows saving.
            if (isSave) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // gif地址以"#gif"结尾，去掉后缀重新加载为静态图
                        if (mUrl.endsWith("#gif")) {
                            // Glide's get() blocks, so the load runs on a new thread. The result
                            // returns through imageView.post to the UI thread, where SavePic may
                            // show a dialog or a toast.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Drops the last 4 characters, so "x.gif#gif" becomes
                                        // "x.gif". SIZE_ORIGINAL loads the bitmap at full
                                        // resolution.
                                        bitmap = Glide.with(AppContextWrapper.getInstance().getBaseContext()).load(mUrl.substring(0, mUrl.length() - 4)).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                        imageView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SavePic(imageView);
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        // On interrupt, neither SavePic nor any dialog or toast
                                        // runs.
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                        // Clearing the bitmap makes SavePic show the not-loaded
                                        // toast rather than offer a stale bitmap.
                                        bitmap = null;
                                        imageView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                SavePic(imageView);
                                            }
                                        });
                                    }

                                }
                            }).start();
                        } else {
                            // Reuses the bitmap already on screen. This needs the drawable to be a
                            // BitmapDrawable, or the cast throws.
                            bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            SavePic(imageView);
                        }
                        // Returning false marks the long press as not consumed.
                        return false;
                    }
                });
            }
            // A tap anywhere on the image closes the viewer.
            imageView.setOnViewTapListener(this);
        }




        @Override
        public void onViewTap(View view, float x, float y) {
            // A caller that used startActivityForResult receives RESULT_OK when the viewer is
            // closed by a tap.
            getActivity().setResult(RESULT_OK);
            getActivity().finish();
        }

        /**
         * Opens the dialog only when a bitmap is set, a drawable is shown, and that drawable is
         * not the album_default_pic placeholder, compared by constant state. Otherwise it shows a
         * toast asking the user to try again later.
         */
        public void SavePic(ImageView imageView) {
            if (bitmap != null && imageView.getDrawable() != null && !imageView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.album_default_pic).getConstantState())) {
                // No callback is set, so the save result goes nowhere.
                SavePicDialog.getInstance(bitmap).show(getActivity().getSupportFragmentManager(), null);
            } else {
                Toast.makeText(getActivity(), "图片未全部加载，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
