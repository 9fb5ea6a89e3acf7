/*
 * Lets the user type an order note with a live character counter. When OK is tapped it returns the
 * text to the caller under "ordermark" with RESULT_OK.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.R2;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLOrderMarkActivity extends BaseActivity {

  @BindView(R2.id.et_mark) TypeFaceEditText etMark;
  @BindView(R2.id.tv_num) TypeFaceTextView tvNum;
  @BindView(R2.id.tv_ok) TypeFaceTextView tvOk;
  @BindView(R2.id.title_bar) TitleBarLayout titleBarLayout;
  private Unbinder unbinder;

  @Override
  public void onRetry() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_order_mark;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Binding must come before the listeners below, since etMark and tvOk are null until bind
    // fills them; the returned Unbinder is released in onDestroy.
    unbinder = ButterKnife.bind(this);
    FreshLegendUtils.setupTitleBar(this, titleBarLayout, "订单备注");
    etMark.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length against 100, for example 12 characters gives "12/100"; it
        // updates after each edit, not on first display.
        tvNum.setText(s.length() + "/100");
      }
    });
    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The caller reads the note from the "ordermark" extra; leaving by back sets no result, so
        // the caller gets RESULT_CANCELED.
        Intent intent = new Intent();
        intent.putExtra("ordermark", etMark.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }
}
