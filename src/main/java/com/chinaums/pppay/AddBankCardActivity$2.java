package com.chinaums.pppay;

import com.quarinex.appcashier.task.TaskResult;
import com.quarinex.appcashier.task.TaskRunner;

final class AddBankCardActivity$2 implements TaskRunner.ResultCallback {
    final AddBankCardActivity owner;
    
    AddBankCardActivity$2(AddBankCardActivity param1AddBankCardActivity) {
        this.owner = param1AddBankCardActivity;
    }
    
    @Override
    public final void onResult(Object param1Object) {
        TaskResult.Value value = (TaskResult.Value) param1Object;
        AddBankCardActivity.handleResult(this.owner, value.first, value.second);
    }
}
