/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, city and
 * district, and reports the pick through a callback. The arguments carry the names to preselect.
 * The view first shows blank placeholder rows. onActivityCreated then posts a runnable that loads
 * the address list and resolves the indices; a handler message installs the real adapters and
 * positions. Turning a wheel replaces the adapter of the wheel below it through onChanged. The
 * confirm button does nothing until dataReady is set; after that it reads all three current items
 * and passes the names and a joined code to the listener.
 */
package com.quarinex.freshlegend.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.view.wheelview.OnWheelChangedListener;
import com.quarinex.freshlegend.view.wheelview.WheelView;
import region.CityModel;
import region.DistrictModel;
import region.ProvinceModel;
import wheeladapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends KidDialogFragment implements View.OnClickListener, OnWheelChangedListener {

	// Message sent once the address data has been loaded
	private final int MSG_DATA_LOADED = 1;
    
	/**
	 * May be null; onClick checks it before calling back.
	 */
	private OnAddressSelectedListener listener;
	
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private TextView confirmView;

    private List<ProvinceModel> provinces;
    
    /**
     * Positions into provinces, into the chosen province's city list and into the chosen city's
     * district list. They start at 0, and a name with no match leaves the index at its previous
     * value.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    
    /**
     * Names start from the arguments and are updated by the wheel callbacks. The codes are set
     * only when the user confirms.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String districtCode;
	
	/**
	 * False while the wheels hold placeholder models, so confirm cannot report an empty address.
	 */
	private boolean dataReady;
	
	/**
	 * Applies the loaded data when MSG_DATA_LOADED arrives, after selectRunnable has filled the
	 * index fields.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DATA_LOADED) {
				applySelection();
            }
        }
    };
    
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
        	resolveSelection();
            handler.sendEmptyMessage(MSG_DATA_LOADED);
        }
    };
	
    public void setOnWheelListener(OnAddressSelectedListener listener){
    	this.listener = listener;
    }
	
	/**
	 * The district name is stored under the key "area", which onCreate reads back. The listener is
	 * kept in a field, not in the Bundle.
	 */
	public static WheelDialog newInstance(String province, String city, String dist, OnAddressSelectedListener listener){
		Bundle args = new Bundle();
		args.putString("province", province);
		args.putString("city", city);
		args.putString("area", dist);
		WheelDialog dialog = new WheelDialog();
		dialog.setArguments(args);
		dialog.setOnWheelListener(listener);
		return dialog;
	}
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(2, R.style.Theme_Dialog_Bottom);
		Bundle arg = getArguments();
		provinceName = arg.getString("province");
		cityName = arg.getString("city");
		districtName = arg.getString("area");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fl_dialog_wheel, null, false);
		// Sets the minimum width to the screen width so the bottom panel spans the display.
		v.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		provinceWheel = (WheelView) view.findViewById(R.id.wv_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        districtWheel = (WheelView) view.findViewById(R.id.wv_area);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        districtWheel.setVisibleItems(5);
        
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
        
        confirmView.setOnClickListener(this);
        // Five empty models per wheel match setVisibleItems(5), so the dialog has rows to draw
        // before loading. Their empty names make the select handlers return early.
        List<ProvinceModel> defaultProvinces = new ArrayList<ProvinceModel>();
        List<CityModel> defaultCitys = new ArrayList<CityModel>();
        List<DistrictModel> defaultDistricts = new ArrayList<DistrictModel>();
        for(int i = 0; i < 5; i++){
        	defaultProvinces.add(new ProvinceModel());
        	defaultCitys.add(new CityModel());
            defaultDistricts.add(new DistrictModel());
        }
        provinceWheel.setViewAdapter(new ProvinceAdapter(getActivity(), defaultProvinces));
        cityWheel.setViewAdapter(new CityAdapter(getActivity(), defaultCitys));
        districtWheel.setViewAdapter(new DistrictAdapter(getActivity(), defaultDistricts));
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Applies the changed gravity to the window so the dialog sits at the bottom edge.
		dlg.onWindowAttributesChanged(params);
		dlg.setCanceledOnTouchOutside(true);
		return dlg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posting defers loading until after the current lifecycle pass, once the wheels from
		// onViewCreated exist.
		handler.post(selectRunnable);
	}
    
    /**
     * Each level is searched only when its name is non-empty, and it uses the list chosen by the
     * level above. For example, provinceName "B" in [A, B, C] gives provinceIndex 1. cityName is
     * then matched inside provinces.get(1).getCityList(). An empty name resets its own level and
     * every level below it to 0.
     */
    private void resolveSelection(){
    	provinces = AddressUtils.getAddressList(getActivity());
    	if(TextUtils.isEmpty(provinceName)){
    		provinceIndex = 0;
    		cityIndex = 0;
    		districtIndex = 0;
    	}else{
    		// 获取当前省对应的下标
    		int n = provinces.size();
    		for (int i = 0; i < n; i++) {
	        	if (provinces.get(i).getName().equals(provinceName)) {
	        		provinceIndex = i;
	        		break;
	        	}
	        }
	    	if(TextUtils.isEmpty(cityName)){
	    		cityIndex = 0;
	    		districtIndex = 0;
	    	}else{
	    		// 获取当前市对应的下标
	    		List<CityModel> citys = provinces.get(provinceIndex).getCityList();
	    		n = citys.size();
	    		for (int i = 0; i < n; i++) {
		        	if (citys.get(i).getName().equals(cityName)) {
		        		cityIndex = i;
		        		break;
		        	}
		        }
	    		if(TextUtils.isEmpty(districtName)){
	    			districtIndex = 0;
	    		}else{
		    		// 获取当前区县对应的下标
		    		List<DistrictModel> districts = citys.get(cityIndex).getDistrictList();
		    		n = districts.size();
		    		for (int i = 0; i < n; i++) {
			        	if (districts.get(i).getName().equals(districtName)) {
			        		districtIndex = i;
			        		break;
			        	}
			        }
	    		}
	    	}
    	}
    }
    
    /**
     * Adapters are installed before setCurrentItem so the indices refer to the real lists. The
     * order province, city, district matters. onProvinceSelected and onCitySelected replace the
     * child adapter and move it to row 0. Setting each child after its parent therefore keeps the
     * resolved child position.
     */
    private void applySelection(){
    	provinceWheel.setViewAdapter(new ProvinceAdapter(getActivity(), provinces));
		cityWheel.setViewAdapter(new CityAdapter(getActivity(), provinces.get(provinceIndex).getCityList()));
		districtWheel.setViewAdapter(new DistrictAdapter(getActivity(),provinces.get(provinceIndex).getCityList().get(cityIndex).getDistrictList()));
        provinceWheel.setCurrentItem(provinceIndex);
        cityWheel.setCurrentItem(cityIndex);
		districtWheel.setCurrentItem(districtIndex);
        // From here on, confirm reads real models.
        dataReady = true;
    }
    
    /**
     * Reads the model from the wheel's current adapter, so it sees placeholders before loading.
     * Only the city wheel is rebuilt here. The district wheel follows through the city wheel's own
     * change callback.
     */
    private void onProvinceSelected(WheelView wv,int index){
    	ProvinceModel pm = (ProvinceModel) ((AbstractWheelAdapter) wv.getViewAdapter()).getItem(index);
        String curProvinceName = pm.getName();
        if (TextUtils.isEmpty(curProvinceName)) {
            return;
        }
        provinceName = curProvinceName;
        cityWheel.setViewAdapter(new CityAdapter(getActivity(), pm.getCityList()));
        cityWheel.setCurrentItem(0);
    }
    
    private void onCitySelected(WheelView wv,int index){
    	CityModel cm = (CityModel) ((AbstractWheelAdapter) wv.getViewAdapter()).getItem(index);
        String curCityName = cm.getName();
        if (TextUtils.isEmpty(curCityName)) {
            return;
        }
        cityName = curCityName;
        districtWheel.setViewAdapter(new DistrictAdapter(getActivity(), cm.getDistrictList()));
        districtWheel.setCurrentItem(0);
    }
    
    /**
     * Districts have no child wheel, so only the name is recorded.
     */
    private void onDistrictSelected(WheelView wv,int index){
    	DistrictModel dm = (DistrictModel) ((AbstractWheelAdapter) wv.getViewAdapter()).getItem(index);
        String curDistrictName = dm.getName();
        if (TextUtils.isEmpty(curDistrictName)) {
            return;
        }
        districtName = curDistrictName;
    }
    
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel == provinceWheel){
			onProvinceSelected(wheel,newValue);
		}else if(wheel == cityWheel){
			onCitySelected(wheel,newValue);
		}else{
			onDistrictSelected(wheel,newValue);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A click on another view skips straight to dismissal. A confirm before dataReady returns
		// without dismissing, so the dialog stays open.
		if(v.getId() == R.id.tv_confirm){
			if(!dataReady){
				return;
			}
			// The names are re-read from the current items rather than taken from the fields, so
			// the report always matches what the wheels show.
			ProvinceModel pm = (ProvinceModel) ((AbstractWheelAdapter) provinceWheel.getViewAdapter()).getItem(provinceWheel.getCurrentItem());
			CityModel cm = (CityModel) ((AbstractWheelAdapter) cityWheel.getViewAdapter()).getItem(cityWheel.getCurrentItem());
			DistrictModel dm = (DistrictModel) ((AbstractWheelAdapter) districtWheel.getViewAdapter()).getItem(districtWheel.getCurrentItem());
	        provinceName = pm.getName();
	        provinceCode = pm.getCode();
	        cityName = cm.getName();
	        cityCode = cm.getCode();
	        districtName = dm.getName();
	        districtCode = dm.getCode();
	        if(listener != null){
	        	// The codes are joined with underscores, so codes "P", "C" and "D" give "P_C_D". A
	        	// null code appears as the text "null" through string concatenation.
	        	listener.onAddressSelected(provinceName, cityName, districtName, provinceCode+"_"+cityCode+"_"+districtCode);
	        }
		}
		// Allows dismissal even after the host has saved its state.
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler != null){
			// Drops a pending selectRunnable and loaded message so neither runs on a destroyed fragment.
			handler.removeCallbacks(selectRunnable);
			handler.removeMessages(MSG_DATA_LOADED);
		}
		// The listeners are removed before the wheel fields are cleared, because the removal calls
		// need the wheels.
		provinceWheel.removeChangingListener(this);
        cityWheel.removeChangingListener(this);
        districtWheel.removeChangingListener(this);
        provinceWheel = null;
        cityWheel = null;
        districtWheel = null;
	}
	
	/**
	 * Each wheel row shows the model's name. A placeholder model supplies the blank rows shown
	 * before loading.
	 */
	static class ProvinceAdapter extends AbstractWheelAdapter<ProvinceModel>{
	    
	    public ProvinceAdapter(Context context, List<ProvinceModel> items) {
			super(context, items);
		}
	
		@Override
		protected CharSequence getItemText(ProvinceModel item) {
			return item.getName();
		}
	}
	
	static class CityAdapter extends AbstractWheelAdapter<CityModel>{
	
		public CityAdapter(Context context, List<CityModel> items) {
			super(context, items);
		}
	
		@Override
		protected CharSequence getItemText(CityModel item) {
			return item.getName();
		}
	}
	
	static class DistrictAdapter extends AbstractWheelAdapter<DistrictModel>{
	    
	    public DistrictAdapter(Context context, List<DistrictModel> items) {
			super(context, items);
		}
	
		@Override
		protected CharSequence getItemText(DistrictModel item) {
			return item.getName();
		}
	}
	
	/**
	 * The addrCode argument is the three codes joined as province_city_district.
	 */
	public interface OnAddressSelectedListener{
		void onAddressSelected(String province,String city,String district,String addrCode);
	}
}
