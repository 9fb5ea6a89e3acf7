/*
 * Adds a bank card by tapping it, or by typing the number in. onCreate checks the adapter and,
 * when NFC is off, shows a dialog whose OpenNfcSettingsCallback opens the NFC settings. onResume
 * and onPause turn foreground dispatch on and off, so a tapped card reaches onNewIntent. There
 * EmvCardReader.read is handed to TaskRunner, and ReadResultCallback passes the result to
 * handleResult, which opens AddCardActivity and closes this screen.
 */
package com.chinaums.pppay;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.task.TaskResult;
import com.quarinex.appcashier.task.TaskRunner;

import java.util.concurrent.Callable;

/**
 * Adds a card by holding it to the phone (NFC): the card's number (and expiry) is read from its
 * payment application and the add-card screen opens with it. Without NFC the number is typed
 * in; with NFC off the user is sent to the NFC settings.
 */
public class AddBankCardActivity extends BaseCouponActivity implements View.OnClickListener {

    /**
     * Null when the device has no NFC; every later use checks for null first.
     */
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        setContentView(R.layout.ppplugin_activity_add_bank_card);
        ((TextView) findViewById(R.id.uptl_title)).setText(R.string.ppplugin_nfc_addcard_title);
        findViewById(R.id.uptl_return).setOnClickListener(this);
        findViewById(R.id.ppplugin_nfc_addcard_manual).setOnClickListener(this);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A device without NFC only gets a toast, and the screen stays open so the manual entry
        // button still works.
        if (nfcAdapter == null) {
            ToastUtils.show(this, getString(R.string.ppplugin_nfc_not_supported));
        } else if (!nfcAdapter.isEnabled()) {
            PayUtils.showAlertDialog(this, getString(R.string.ppplugin_nfc_open_prompt), getString(R.string.confirm),
                    Gravity.CENTER, 30, false, new OpenNfcSettingsCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isEnabled is checked on every resume, so once the user switches NFC on in settings and
        // comes back, dispatch starts then.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // From API 31 a PendingIntent must state its mutability, and this one must be mutable
            // because the system adds the tag extra to it.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            // Relaunching this same class with SINGLE_TOP hands the tag to the running screen
            // through onNewIntent instead of creating a new instance.
            PendingIntent pending = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
            // A null filter array with this tech list dispatches any tag that supports IsoDep.
            nfcAdapter.enableForegroundDispatch(this, pending, null, new String[][]{{IsoDep.class.getName()}});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // Foreground dispatch has to be off before the activity leaves the foreground;
            // onResume turns it on again.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Tags without IsoDep are ignored, so the screen keeps waiting for another tap.
        if (tag == null || IsoDep.get(tag) == null) {
            return;
        }
        TaskRunner.run(new Callable<TaskResult.Value>() {
            @Override
            public TaskResult.Value call() throws Exception {
                return EmvCardReader.read(IsoDep.get(tag));
            }
        }, new ReadResultCallback(this));
    }

    /** The read answered: {card number, expiry yyMM}, or the failure. */
    static void handleResult(AddBankCardActivity activity, Object cardNum, Object expiry) {
        // EmvCardReader answers an empty number when it finds no application or no number, so both
        // cases show the read-failure toast.
        if (!(cardNum instanceof String) || ((String) cardNum).isEmpty()) {
            ToastUtils.show(activity, activity.getString(R.string.ppplugin_nfc_read_fail));
            return;
        }
        Intent intent = new Intent(activity, AddCardActivity.class);
        intent.putExtra("pageFrom", "bindCard");
        intent.putExtra("cardNum", (String) cardNum);
        // The mobile comes from the launching intent when it has one, else from the signed-in
        // account; the manual path below uses only the intent.
        intent.putExtra("mobile", activity.getIntent().hasExtra("mobile") ? activity.getIntent().getStringExtra("mobile") : AccountInfo.mobile);
        intent.putExtra("merchantId", activity.getIntent().getStringExtra("merchantId"));
        intent.putExtra("merchantUserId", activity.getIntent().getStringExtra("merchantUserId"));
        activity.startActivity(intent);
        // Finishing after starting AddCardActivity keeps this screen off the back stack.
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ppplugin_nfc_addcard_manual) {
            Intent intent = new Intent(this, AddCardActivity.class);
            intent.putExtra("pageFrom", "bindCard");
            intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
            intent.putExtra("merchantId", getIntent().getStringExtra("merchantId"));
            intent.putExtra("merchantUserId", getIntent().getStringExtra("merchantUserId"));
            startActivity(intent);
        }
        // Every click finishes, so the return button needs no branch of its own.
        finish();
    }

    static final class ReadResultCallback implements TaskRunner.ResultCallback {
        final AddBankCardActivity owner;

        ReadResultCallback(AddBankCardActivity owner) {
            this.owner = owner;
        }

        @Override
        public final void onResult(Object result) {
            // The card number is in first and the expiry in second.
            TaskResult.Value value = (TaskResult.Value) result;
            AddBankCardActivity.handleResult(this.owner, value.first, value.second);
        }
    }

    static final class OpenNfcSettingsCallback implements DialogCallback {
        final AddBankCardActivity owner;

        OpenNfcSettingsCallback(AddBankCardActivity owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick() {
            Intent intent = new Intent("android.settings.NFC_SETTINGS");
            this.owner.startActivity(intent);
        }
    }
}
