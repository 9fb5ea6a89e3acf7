/*
 * Renders a product's specification page in a WebView. A parameter list, an optional video snippet
 * and cleaned image HTML are joined into one HTML document, which is loaded with
 * loadDataWithBaseURL. The host calls initDetails with the model, which stores the model for
 * getParamList and keeps the built HTML in url so a tap on tv_desc can reload it. Image URLs with
 * a given src prefix get a format and quality suffix chosen from the network type.
 */
package com.quarinex.freshlegend.ui.product.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.product.model.FLProductDetailsModel;
import com.quarinex.freshlegend.util.DeviceUtil;

import java.util.List;

public class FLProductSpecificationFragment extends BaseFragment {
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Holds the last built HTML document, not a URL; onViewClicked reloads it.
     */
    private String           url;
    private FLProductDetailsModel model;
    private Unbinder unbinder;
    public static FLProductSpecificationFragment newInstance(Bundle bundle) {
        FLProductSpecificationFragment fragment = new FLProductSpecificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_product_spesification;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder= ButterKnife.bind(this,view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder!=null){
            unbinder.unbind();
        }
    }

    /**
     * model must be non-null. Entries of channel 1 with non-empty info set imgurl, so a later one
     * overwrites an earlier one; channel 3 sets videourl. A null entry returns at once and nothing
     * is loaded. Loading happens only when the detail list is non-empty and webView is bound.
     */
    public void initDetails(FLProductDetailsModel model) {
        this.model=model;
        String imgurl="";
        String videourl="";
        List<FLProductDetailsModel.DetailListBean> detailList = model.getDetail_list();
        if (detailList!=null&&detailList.size()>0){
            for (int i = 0; i < detailList.size(); i++) {
                FLProductDetailsModel.DetailListBean detailEntity = detailList.get(i);
                if (detailEntity==null){
                    return;
                }else{
                    if (detailEntity.getDetailchannel()==1&&!TextUtils.isEmpty(detailEntity.getDetailinfo())){
                        imgurl = clearHtml(detailEntity.getDetailinfo());
                    }else if (detailEntity.getDetailchannel()==3){
                        videourl=detailEntity.getDetailinfo();
                    }
                }
            }
            // Each img tag gets width 100% so images scale to the page width.
            imgurl=imgurl.replaceAll("<img","<img width = \"100%\"");
            if (webView!=null){
            url = setUrl(videourl,imgurl);
            if (!TextUtils.isEmpty(url)){
                webView.loadDataWithBaseURL("http://w.store.example/", url, "text/html", "utf-8", null);
            }
            }
        }
    }



    /**
     * Splits the image HTML on spaces and rejoins it with a trailing space after each token. For a
     * token that starts with the src prefix, the quality suffix is inserted before the builder's
     * last char, e.g. src="a.jpg" becomes src="a.jpg?imageMogr2/format/webp/quality/80".
     */
    private String setUrl(String video,String imgUrl) {
        StringBuilder builder=new StringBuilder();
        if (!TextUtils.isEmpty(imgUrl)){
            String[] array = imgUrl.split(" ");
            for (int i = 0; i <array.length ; i++) {
                builder.append(array[i]);
                if (array[i].startsWith("src=\"http://pmspic")){
                    builder.insert(builder.toString().length()-1,formatProductImage());
                }
                builder.append(" ");
            }

        }
        // The viewport meta fits the page to the device width. The body order is: parameter list,
        // then video HTML, then images.
        String url = "<html lang=\"zh-CN\" class=\"no-js\"><head><meta charset=\"utf-8\"/>\n" +
                "        <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" /><meta content=\"width=device-width, initial-scale=1\" name=\"viewport\" /></head>\n" +
                "        <body>"+getParamList()+video+builder.toString()+"</body>\n" +
                "    </html>\n" +
                "    ";

        return url;
    }

    /**
     * The first row joins erpcode and skuid with two spaces, then one row follows per attribute.
     * Any exception, such as a null attribute list, is caught and whatever was appended so far is
     * returned, possibly without the closing tags.
     */
    private String getParamList() {
        StringBuilder stringBuilder =new StringBuilder();
        try {
            stringBuilder.append("<div>");
            stringBuilder.append("<ul style=\"background:#ffffff;margin:8px 0px 0px 0px;\">");
            String pNum=setParamItem("商品编码",model.getErpcode()+"  "+model.getSkuid());
            stringBuilder.append(pNum);
            List<FLProductDetailsModel.NcaDetailListBean> ncaDetailList = model.getNca_detail_list();
            if (!ncaDetailList.isEmpty()){
                for (int i = 0; i < ncaDetailList.size(); i++) {
                    FLProductDetailsModel.NcaDetailListBean ncaDetail = ncaDetailList.get(i);
                    String item = setParamItem(ncaDetail.getAttr_name(), ncaDetail.getOption());
                    stringBuilder.append(item);
                }
            }
            stringBuilder.append("</ul>");
            stringBuilder.append("</div>");
        } catch (Exception e) {

        }
        return stringBuilder.toString();
    }

    /**
     * name and option are inserted as-is into the markup, so a null value shows up as the text
     * null.
     */
    private String setParamItem(String name, String option) {
        return "<li style=\"list-style:none;border-bottom:1px solid #F9F9F9;line-height:40px;font-size:14px;margin:0px 0px 0px -38px\"><span style=\"display:table-cell;width:100px;color:#999999;\">"+name+"</span><span style=\"display:table-cell;color:#444444;\">"+option+"</span></li>";
    }

    /**
     * On each pass, deletes the first "<p>" and the first "</p>" and moves i back to the deletion
     * point, e.g. "<p>a</p><p>b</p>" becomes "ab" after two passes. Any exception returns the text
     * as edited so far.
     */
    private static String clearHtml(String info) {
        StringBuilder builder = new StringBuilder(info);
        try {
            for (int i = 0; i < builder.length(); i++) {
                if (builder.toString().contains("<p>")) {
                    int index = builder.indexOf("<p>");
                    builder.delete(index,index+3);
                    i=index;
                }
                if (builder.toString().contains("</p>")) {
                    int index = builder.indexOf("</p>");
                    builder.delete(index,index+4);
                    i=index;
                }

            }
        } catch (Exception e) {

        }
        return builder.toString();
    }

    /**
     * Quality is 80 on Wi-Fi, 60 on 4G and 30 otherwise, formatted into an imageMogr2 webp query
     * suffix.
     */
    public String formatProductImage() {
        int quality;
        boolean wifi = DeviceUtil.isWifi(mContext);
        if (wifi){
            quality=80;
        }else  if (DeviceUtil.is4G(mContext)) {
            quality=60;
        }else{
            quality=30;
        }
         return String.format("?imageMogr2/format/webp/quality/%d", quality);
    }
    /**
     * Reloads the stored HTML; nothing happens if initDetails has not built it yet.
     */
    @OnClick(R.id.tv_desc)
    public void onViewClicked() {
        if (!TextUtils.isEmpty(url)){
            webView.loadDataWithBaseURL("http://w.store.example/", url, "text/html", "utf-8", null);
        }
    }
}
