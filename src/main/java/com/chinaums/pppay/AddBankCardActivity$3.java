package com.chinaums.pppay;

import android.content.Intent;

import com.chinaums.pppay.util.DialogCallback;

final class AddBankCardActivity$3 implements DialogCallback {
    final AddBankCardActivity owner;
    
    AddBankCardActivity$3(AddBankCardActivity param1AddBankCardActivity) {
        this.owner = param1AddBankCardActivity;
    }
    
    @Override
    public final void onClick() {
        Intent intent = new Intent("android.settings.NFC_SETTINGS");
        this.owner.startActivity(intent);
    }
}
