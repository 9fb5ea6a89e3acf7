/*
 * Gives the secure keypad a listener whose callbacks all do nothing, so the keypad's own events
 * drive no logic here; the digit dots are updated by the PasswordTextWatcher on the input field
 * instead.
 */
package com.chinaums.pppay;

import com.chinaums.securitykeypad.KeypadListener;

final class EmptyKeypadListener implements KeypadListener {
	final InputPayPasswordActivity activity;
	EmptyKeypadListener(InputPayPasswordActivity inputPayPasswordActivity)
	{
		activity = inputPayPasswordActivity; // Activity类外部访问
	}
	@Override
	public final void onKeypadShow()
	{         // 这里没有逻辑
	}
	@Override
	public final void onKeypadHide()
	{         // 这里没有逻辑
	}
	@Override
	public final void onKeyInput(int num)
	{         // 这里没有逻辑
	}
	@Override
	public final void onKeyDelete(int num)
	{         // 这里没有逻辑
	}
}
