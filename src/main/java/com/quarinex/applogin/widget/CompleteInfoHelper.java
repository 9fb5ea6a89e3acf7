/*
 * Shows a confirmation dialog that asks the user to finish filling in their information;
 * StoreListActivity calls it in place of normal back navigation.
 */
package com.quarinex.applogin.widget;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.applogin.R;
import com.quarinex.applogin.fragment.LoginConfirmDialog;
import com.quarinex.applogin.eventbus.EventBase;
import com.quarinex.component.eventbus.EventCenter;

public class CompleteInfoHelper {

    public static void showCompleteInfoDialog(AppCompatActivity activity) {
        //完善信息
        LoginConfirmDialog.createMessageDialog(R.string.complete_info_tip,
                        R.string.goon_complete,
                        null,
                        R.string.giveup_profit,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventCenter.post(new EventBase());
                                activity.finish();
                            }
                        }
                ).show(activity.getSupportFragmentManager(), null);

    }
}
