/*
 * Lets the user switch password-free small payments on or off and pick a per-payment limit of 100,
 * 200, 300 or 500. The starting value comes from the userFreePwdSetValue extra and is kept as
 * originalValue, while the checkbox and the list change currentValue. The save text opens
 * InputPayPasswordActivity with currentValue, but only when something changed. That activity is
 * started with request code 1000, and handleActivityResult passes its result straight back to this
 * page's caller.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.util.PayUtils;
import com.quarinex.appcashier.task.LoadingTask;

/**
 * 小额免密设置
 */
public class MicroFreePwdActivity extends BaseCouponActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleText;
	private ImageView returnIcon;
	private ListView amountList;
	private CheckBox freePwdCheckBox;
	private View amountLayout;
	private TextView settingsText;

	/**
	 * Limits shown in the list, in yuan per payment; selectedAmount is compared with these entries
	 * to decide which row is marked.
	 */
	private int[] amounts = { 100, 200, 300, 500 };

	/**
	 * originalValue is the value received at start and currentValue the one being edited; the save
	 * handler compares the two.
	 */
	private String originalValue = "0";
	private String currentValue = "0";

	private int selectedAmount;// 当前选择的免密额度

	private AmountAdapter amountAdapter;

	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result for the password page started from onClick that carries data is forwarded:
		// the caller receives result code 1000 with the same data, and this page closes.
		if (1000 == requestCode && data != null) {
			setResult(1000, data);
			finish();
		}
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		setContentView(R.layout.activity_micro_free_pwd);

		// 初始化各控件
		titleText = (TextView) findViewById(R.id.uptl_title);
		titleText.getPaint().setFakeBoldText(true); // 加粗
		titleText.setTextSize(16);
		titleText.setText(R.string.ppplugin_microfreepwd_prompt);

		returnIcon = (ImageView) findViewById(R.id.uptl_return);
		returnIcon.setVisibility(View.VISIBLE);

		freePwdCheckBox = (CheckBox) findViewById(R.id.micro_freepwd_checkbox_img);
		amountLayout = findViewById(R.id.layout_free_amount);

		settingsText = (TextView) findViewById(R.id.tv_settings);
		settingsText.setVisibility(View.VISIBLE);
		settingsText.setText(getString(R.string.text_save));
		settingsText.setTextColor(getResources().getColor(R.color.red_ed2d32));

		settingsText.setOnClickListener(this);
		returnIcon.setOnClickListener(this);
		freePwdCheckBox.setOnClickListener(this);

		// 获取传过来的数据以及初始化
		Intent intent = getIntent();
		// A missing extra is treated as "0", which the branch below takes as switched off, so the
		// amount list is hidden.
		originalValue = intent.hasExtra("userFreePwdSetValue") ? intent
				.getStringExtra("userFreePwdSetValue") : "0";
		currentValue = originalValue;

		if (PayUtils.isZeroAmount(currentValue)) {
			freePwdCheckBox.setChecked(false);
			// 隐藏金额列表
			amountLayout.setVisibility(View.GONE);
		} else {
			freePwdCheckBox.setChecked(true);
			// 显示金额列表
			amountLayout.setVisibility(View.VISIBLE);
		}

		// The list marks a row only when this parsed value equals one of the amounts entries; for
		// example 200 marks the second row, and any other value leaves every row unmarked. Text
		// that does not parse as an int makes parseInt throw.
		int limit = Integer.parseInt(PayUtils
				.convertAmount(currentValue + "", 4));
		// 获取当前用户免密额度
		selectedAmount = limit;

		amountList = (ListView) findViewById(R.id.lv);
		amountAdapter = new AmountAdapter();
		amountList.setAdapter(amountAdapter);
		amountList.setOnItemClickListener(this);

		new LoadingTask(this, null, 40 * 1000).start();
	}

	public void close() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uptl_return:
			finish();
			break;
		case R.id.micro_freepwd_checkbox_img:
			// A CheckBox has already toggled its state when onClick runs, so isChecked here is the
			// new state. Turning it on sets currentValue to "20000" without changing
			// selectedAmount, so the list keeps marking its previous row.
			if (freePwdCheckBox.isChecked()) {
				// 显示金额列表
				freePwdCheckBox.setChecked(true);
				amountLayout.setVisibility(View.VISIBLE);
				currentValue = "20000";
			} else {
				// 隐藏金额列表
				freePwdCheckBox.setChecked(false);
				currentValue = "0";
				amountLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_settings:
			// Saving is skipped when the value is unchanged and PayUtils.isEmptyAmount rejects the
			// original. For example, starting at "0", checking and then unchecking the box
			// restores "0", and nothing opens.
			if (!currentValue.equals(originalValue)
					|| PayUtils.isEmptyAmount(originalValue)) {
				Intent intent = new Intent(MicroFreePwdActivity.this,
						InputPayPasswordActivity.class);
				intent.putExtra("pageFrom", MicroFreePwdActivity.class
						.getSimpleName());
				intent.putExtra("userFreePwdValue", currentValue);
				intent.putExtra("pwdType", 1000);
				startActivityForResult(intent, 1000);
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取当前选中的免密额度
		selectedAmount = amounts[position];

		// currentValue is rebuilt from the tapped amount, and notifyDataSetChanged redraws the
		// rows so the mark moves to the tapped one.
		currentValue = PayUtils.convertAmount(selectedAmount + "", 0);

		amountAdapter.notifyDataSetChanged();
	}

	final class AmountAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return amounts.length;
		}

		@Override
		public final Object getItem(int position) {
			return amounts[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when no old view is passed in; otherwise the cached holder is reused, and each field
			// is reset below.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_lv_select_micro_free_amount, null);
				holder = new ViewHolder();
				holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.cb_select);
				holder.dividerLine = convertView.findViewById(R.id.v_divider_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.amountText.setText(amounts[position] + "元/笔");
			boolean isCurrent = amounts[position] == selectedAmount;
			if (isCurrent) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.amountText.setTextColor(getResources().getColor(R.color.red_ed2d32));
			} else {
				holder.checkIcon.setVisibility(View.GONE);
				holder.amountText.setTextColor(Color.BLACK);
			}

			// The divider is hidden under the last row (position 3 of the four) and shown under
			// every other row. It has to be set both ways because a recycled row keeps its old
			// visibility.
			if (position == getCount() - 1) {
				holder.dividerLine.setVisibility(View.GONE);
			} else {
				holder.dividerLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		final class ViewHolder {
			public ImageView checkIcon;
			public TextView amountText;
			public View dividerLine;
		}
	}
}
