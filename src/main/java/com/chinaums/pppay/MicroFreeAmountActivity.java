/*
 * Lets the user pick a per-transaction limit for password-free small payments from four fixed
 * amounts and returns it to the caller. The current value arrives in the userFreePwdValue extra.
 * Each row tap stores the tapped amount in selectedAmount and redraws the list, and the adapter
 * highlights the row equal to that value. The return icon or backWithAmount puts the formatted
 * amount back under the same extra with RESULT_OK and finishes.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.util.PayUtils;

/**
 * 小额免密金额选择界面
 */
public class MicroFreeAmountActivity extends BaseCouponActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
		
	private ListView listView;
	private AmountAdapter amountAdapter;
		
	private TextView titleView;
	private ImageView returnView;
	
	/**
	 * 小额免密选择的金额
	 */
	private int selectedAmount;
	/**
	 * Amounts in yuan, shown as rows in this order; list positions index straight into this array.
	 */
	private int[] amountOptions = {100,200,300,500};
	
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_select_micro_free_amount);	
		
		// Defaults to 0 when the extra is missing; 0 matches no option, so no row is highlighted
		// until one is tapped.
		selectedAmount = getIntent().getIntExtra("userFreePwdValue",0);
		
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(R.string.ppplugin_microfreepwd_amount_prompt);

		returnView = (ImageView) findViewById(R.id.uptl_return);
		returnView.setVisibility(View.VISIBLE);
		returnView.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv);
		amountAdapter = new AmountAdapter();
		listView.setAdapter(amountAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Sets the result and finishes through returnAmount before passing on to the default back
	 * handling.
	 */
	public void backWithAmount(){
		returnAmount();
		super.onBackPressed();
		
	}
	
	private void returnAmount(){
		Intent backData = new Intent();
		// The int is turned into a string and passed to PayUtils.formatAmount with 0, so the
		// caller gets back a string rather than the int it sent.
		backData.putExtra("userFreePwdValue", PayUtils.formatAmount(""+selectedAmount, 0));
		setResult(RESULT_OK, backData);
		finish();
	}	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.uptl_return) {
			returnAmount();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A tap only records the choice and redraws the list; the activity stays open until the
		// return icon is used.
		selectedAmount = amountOptions[position];
		amountAdapter.notifyDataSetChanged();
	}

	final class AmountAdapter extends BaseAdapter {


		@Override
		public final int getCount() {
			return amountOptions.length;
		}

		@Override
		public final Object getItem(int position) {
			return amountOptions[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}


		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			AmountViewHolder holder = null;			
			if (view == null) {
				view = View.inflate(getApplicationContext(), R.layout.item_lv_select_micro_free_amount, null);						
				holder = new AmountViewHolder();
				holder.amountView = (TextView) view.findViewById(R.id.tv_amount);
				holder.selectIcon = (ImageView) view.findViewById(R.id.cb_select);
				holder.dividerView = view.findViewById(R.id.v_divider_line);				
				view.setTag(holder);				
			} else
				holder = (AmountViewHolder) view.getTag();

			holder.amountView.setText(amountOptions[position]+"元/笔");
			
			// A row is shown in red with its icon when its amount equals selectedAmount. Other
			// rows are reset to black with no icon, since recycled views may still carry the old
			// state.
			if (amountOptions[position]==selectedAmount) {
				holder.amountView.setTextColor(getResources().getColor(R.color.red_ed2d32));
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.amountView.setTextColor(Color.BLACK);
				holder.selectIcon.setVisibility(View.GONE);
			}
			// Hides the divider under the last row only; every other row shows it.
			if(position == getCount()-1) // 最后一个选项
				holder.dividerView.setVisibility(View.GONE);
			else
				holder.dividerView.setVisibility(View.VISIBLE);
			return view;
		}

		final class AmountViewHolder {
			public TextView amountView;
			public ImageView selectIcon;
			public View dividerView;
		}
	}
}
