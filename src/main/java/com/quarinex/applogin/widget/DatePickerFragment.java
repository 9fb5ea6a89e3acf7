/*
 * Picks either an expected due date or a baby's birthday in a dialog and writes the choice back as
 * year-month-day text. The status field selects the mode: "1" reads and writes yuChanDateView and
 * limits the range to tomorrow through 329 days after that, while any other value uses
 * birthdayView and limits the range to the last 14 years up to today. onCreateDialog must run
 * before onDateSet, because it stores the minDate and maxDate bounds that isValidDate checks. A
 * valid choice is also passed to the optional DateChangeListener.
 */
package com.quarinex.applogin.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quarinex.applogin.R;

import util.ToastUtil;

import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {
	SoftInputDatePickerDialog datePicker;

	private TextView yuChanDateView;
	private TextView birthdayView;

	DateChangeListener listener;

	/**
	 * Millisecond bounds set in onCreateDialog; they stay null until that method runs.
	 */
	public Long maxDate;
	public Long minDate;
	
	public String status;

	public void setmYuChanDate(TextView mYuChanDate) {
		this.yuChanDateView = mYuChanDate;
	}
	public void setmBabyBrithday(TextView mBabyBrithday) {
		this.birthdayView = mBabyBrithday;
	}
	public void setmStatus(String status) {
		this.status = status;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		int year = -1;
		int month = -1;
		int day = -1;
		String dateText = "";
		if("1".equals(status) && yuChanDateView != null){
			dateText = yuChanDateView.getText().toString();
		} else if(birthdayView != null) {
			dateText = birthdayView.getText().toString();
		}
		// The text is split on "-" into year, month and day. The month token is reduced by one
		// because Calendar months start at zero, so 3 becomes 2. Text without a dash starts the
		// picker on today.
		if (dateText.contains("-")) {
			StringTokenizer stringTokenizer = new StringTokenizer(dateText, "-");
			try {
				year = Integer.parseInt(stringTokenizer.nextToken());
				month = Integer.parseInt(stringTokenizer.nextToken()) - 1;
				day = Integer.parseInt(stringTokenizer.nextToken());
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			}
		} else {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}
		datePicker = new SoftInputDatePickerDialog(getActivity(), this, year, month,
				day);
		// Today at 00:00:00; both bounds are derived from this by adding days or years.
		Calendar maxC = Calendar.getInstance();
		maxC.set(maxC.get(Calendar.YEAR), maxC.get(Calendar.MONTH),
				maxC.get(Calendar.DAY_OF_MONTH),0,0,0);
		// 预产期和宝宝生日的最大限制不一样
		if("1".equals(status)){
			try {
				// The minimum is tomorrow and the maximum is 329 days later, which is 330 days
				// after today.
				maxC.add(Calendar.DAY_OF_MONTH, 1);
				minDate = maxC.getTimeInMillis();
				datePicker.getDatePicker().setMinDate(maxC.getTimeInMillis());
				maxC.add(Calendar.DAY_OF_MONTH, 329);
				maxDate = maxC.getTimeInMillis();
				datePicker.getDatePicker().setMaxDate(maxC.getTimeInMillis());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		} else {
			try {
				// The minimum is 14 years before today; adding the 14 years back makes today the
				// maximum.
				maxC.add(Calendar.YEAR, -14);
				minDate = maxC.getTimeInMillis();
				datePicker.getDatePicker().setMinDate(maxC.getTimeInMillis());
				maxC.add(Calendar.YEAR, 14);
				maxDate = maxC.getTimeInMillis();
				datePicker.getDatePicker().setMaxDate(maxC.getTimeInMillis());
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		
		return datePicker;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (!isValidDate(year, month, day)) {
			ToastUtil.showToast(getActivity(),
					R.string.mine_tip_yunchan_date);
			return;
		}
		// The month is changed to 1-based for display and for the listener, and both month and day
		// are padded to two digits, so month index 2 becomes "03" and day 7 becomes "07".
		month = month + 1;
		String monthString = month < 10 ? "0" + month : "" + month;
		String dayString = "" + day;
		if(day<10){
			dayString = "0" + day;
		}
		
		if("1".equals(status)){
			yuChanDateView.setText(year + "-" + monthString + "-" + dayString);
		}else{
			birthdayView.setText(year + "-" + monthString + "-" + dayString);
		}
		
		if (listener != null) {
			listener.onDateChanged(year, month, day);
		}
	}

	/**
	 * Rejects a date more than one hour (3,600,000 ms) after maxDate. In mode "1" it also rejects
	 * a date more than one hour before minDate; the birthday mode checks only the upper bound. The
	 * month argument is the picker's 0-based value.
	 */
	private Boolean isValidDate(int year, int month, int day) {
		boolean isValid = false;
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, 0, 0, 0);
		long selectedMill = c.getTimeInMillis();

		if ((selectedMill - maxDate) > 60 * 60 * 1000) {
			return isValid;
		}
		if("1".equals(status)){
			if(minDate - selectedMill > 60 * 60 * 1000){
				return isValid;
			}
		}
		return !isValid;
	}

	public interface DateChangeListener {
		void onDateChanged(int year, int month, int day);
	}

	public void setOnDateSetListener(DateChangeListener listener) {
		this.listener = listener;
	}

	public DateChangeListener getOnDateSetListener() {
		return listener;
	}
}
