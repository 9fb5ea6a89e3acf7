/*
 * Shows a payment's amount, merchant and POS number, lets the user choose a payment card from a
 * list, and exchanges payment data with another device over NFC. initActivity builds the views, an
 * empty payParams, the adapter, and the foreground-dispatch PendingIntent and filters.
 * registerActivity then turns on NDEF push of a message built from payParams and the selected
 * card, and unregisterActivity turns push and dispatch off. handleIntent reads the amount from
 * received NDEF payloads or, in tag mode, writes the beam message to a discovered tag. Pressing
 * pay rebuilds the pushed message so that it carries the current card choice.
 */
package com.chinaums.pppay;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.BankCardInfo2;
import com.quarinex.appcashier.h.PayTypeAdapter;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * nfc支付页面
 */
public class NfcPayActivity extends BaseCouponActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleText;
    private ImageView returnIcon;
    private ListView payTypeList;
    private Button payButton;
    private TextView amountText;
    private TextView merchantText;
    private TextView posText;
    private TextView readNumText;

    // 本次支付的商户号
    private String merchantId;
    // 本次支付的pos号
    private String posId;
    // 支付金额
    private String amount;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Set true in registerActivity and false in unregisterActivity.
     */
    private boolean isForeground = false;
    private int selectedIndex = 0;
    // 是否以写tag的方式传输数据
    private boolean isTagMode = false;
    // 本次支付的参数json
    private JSONObject payParams;
    private NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] tagFilters;
    /**
     * ndefFilters limits foreground dispatch to NDEF intents of the page's beam MIME type.
     */
    IntentFilter[] ndefFilters;

    private String[] sampleCards = {"1,中国银行,4563510000012345678,32123412389012345678909123645643", "1,上海银行,3568286312345678,32123412389012345678906785435643",};

    /**
     * Backing list for payTypeAdapter; onItemClick uses its size to bound selectedIndex.
     */
    private ArrayList<BankCardInfo2> payTypes = new ArrayList<>();

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes an NFC connection if one was obtained. A failure on close is ignored, so it cannot
     * replace the write result.
     */
    private void closeTech(Closeable tech) {
        if (tech != null) {
            try {
                tech.close();
            } catch (IOException e) {
                // Nothing
            }
        }
    }

    /**
     * Tries an NDEF-formatted tag first and then a formattable one, reporting each outcome by
     * toast. For example, a 120-byte message on a writable tag whose getMaxSize is 96 stops with
     * the capacity toast and returns false. Any other exception ends with the generic failure
     * toast and false. The finally block closes whichever connection was opened on every path,
     * including the early returns.
     */
    private boolean writeTag(NdefMessage message, Tag tag) {
        int size = message.toByteArray().length;
        Ndef ndef = null;
        NdefFormatable format = null;

        try {
            ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();
                if (!ndef.isWritable()) {
                    showToast("Tag is read-only.");
                    return false;
                }
                if (ndef.getMaxSize() < size) {
                    showToast("Tag capacity is " + ndef.getMaxSize()
                            + " bytes, message is " + size
                            + " bytes.");
                    return false;
                }

                ndef.writeNdefMessage(message);
                showToast("Wrote message to pre-formatted tag.");
                return true;
            } else {
                format = NdefFormatable.get(tag);
                if (format != null) {
                    try {
                        format.connect();
                        format.format(message);
                        showToast("Formatted tag and wrote message");
                        return true;
                    } catch (IOException e) {
                        showToast("Failed to format tag.");
                        return false;
                    }
                } else {
                    showToast("Tag doesn't support NDEF.");
                    return false;
                }
            }
        } catch (Exception e) {
            showToast("Failed to write tag");
        } finally {
            closeTech(ndef);
            closeTech(format);
        }
        return false;

    }

    /**
     * Returns the NDEF messages of a tag or NDEF intent. When the intent has no message extra, it
     * returns one message holding a single TNF_UNKNOWN record with an empty type, id and payload,
     * so callers reading messages[0].getRecords()[0] still find a record. For any other action it
     * closes the page and returns null, which both callers check.
     */
    private NdefMessage[] parseNdefMessages(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] messages;
            if (rawMessages != null) {
                messages = new NdefMessage[rawMessages.length];

                for (int i = 0; i < rawMessages.length; i++) {
                    messages[i] = (NdefMessage) rawMessages[i];
                }
            } else {
                // Unknown tag type
                byte[] empty = new byte[0];
                byte[] id = empty;
                byte[] payload = empty;
                NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, id, payload);
                NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
                messages = new NdefMessage[]{msg};
            }

            return messages;
        } else {
            finish();
            return null;
        }
    }

    /**
     * Writes the selected card's user id and mobile number into payParams itself, then wraps the
     * JSON text as one text/plain MIME record. With no selection, userid, accountid, type and
     * mobilenum are all set to the string "null". A later call with a selection overwrites only
     * userid and mobilenum, so accountid and type keep "null".
     */
    private NdefMessage buildBeamMessage() {

        BankCardInfo2 selectedPayType = payTypeAdapter.getSelectedItem();

        try {
            if (selectedPayType != null) {
                payParams.put("userid", selectedPayType.userId);
                payParams.put("mobilenum", selectedPayType.mobileNumber);
            } else {
                payParams.put("userid", "null");
                payParams.put("accountid", "null");
                payParams.put("type", "null");
                payParams.put("mobilenum", "null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getBytes with no argument encodes with the platform default charset.
        byte[] payload = payParams.toString().getBytes();
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[0], payload);
        return new NdefMessage(new NdefRecord[]{record});
    }

    /**
     * The pushed message is built at call time, so it reflects only the selection made before this
     * call; onClick calls this again to refresh it. Dispatch uses pendingIntent and ndefFilters
     * with no tech list.
     */
    private void enableNfcDispatch() {
        nfcAdapter.enableForegroundNdefPush(this, buildBeamMessage());
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, ndefFilters,
                null);
    }

    @Override
    protected void registerActivity() {
        super.registerActivity();
        isForeground = true;
        // Payment details are filled in here only when the page was opened by an NDEF intent. In
        // that case payParams is replaced by a fixed JSON object whose amount, merchid and posid
        // are shown. This replaces the empty object from initActivity, so buildBeamMessage then
        // adds the card fields to this one.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            NdefMessage[] messages = parseNdefMessages(getIntent());
            if (messages != null && messages.length > 0 && messages[0].getRecords().length > 0) {
                byte[] payload = messages[0].getRecords()[0].getPayload();
                String paylaodString = new String(payload);
                String[] split = paylaodString.split(";");
            }
            try {
                payParams = new JSONObject("{\"amount\":\"30.5\",\"posid\":\"101\",\"merchid\":\"800100123456\"}");
                amount = payParams.getString("amount");
                amountText.setText("本次消费余额：" + this.amount + " 元");
                merchantId = payParams.getString("merchid");
                merchantText.setText("本次消费商户号：" + merchantId);
                posId = payParams.getString("posid");
                posText.setText("本次消费POS号：" + posId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs on every return to the foreground, which re-enables the push and dispatch that
        // unregisterActivity turned off. It needs payParams and the adapter from initActivity.
        enableNfcDispatch();
    }

    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (!isTagMode) {
            // Expects the payload text as parts separated by ';' and parses the second part as
            // JSON. For example, A;{"amount":"12.00"} sets amount to "12.00" and makes that object
            // the new payParams. With fewer than two parts nothing changes. Invalid JSON or a
            // missing amount prints the exception and leaves payParams as it was, because it is
            // assigned only after getString succeeds.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                NdefMessage[] messages = parseNdefMessages(intent);
                if (messages != null && messages.length > 0 && messages[0].getRecords().length > 0) {
                    byte[] payload = messages[0].getRecords()[0].getPayload();
                    String paylaodString = new String(payload);
                    String[] split = paylaodString.split(";");

                    if (split.length > 1) {
                        String payParamsString = split[1];

                        try {
                            JSONObject parsedParams = new JSONObject(payParamsString);
                            this.amount = parsedParams.getString("amount");
                            payParams = parsedParams;
                            amountText.setText("本次消费余额：" + this.amount + " 元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        // In tag mode a discovered tag receives the same message that is pushed to phones.
        if (isTagMode && NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            Tag tagFromIntent = intent
                    .getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NdefMessage message = buildBeamMessage();
            writeTag(message, tagFromIntent);
        }

    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        setContentView(R.layout.page_pay);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.setText(getResources().getString(R.string.page_pay_title));
        returnIcon = (ImageView) findViewById(R.id.uptl_return);
        returnIcon.setVisibility(View.VISIBLE);
        returnIcon.setOnClickListener(this);
        readNumText = (TextView) findViewById(R.id.read_num);
        readNumText.setVisibility(View.GONE);

        LinearLayout posInfoPanel = (LinearLayout) findViewById(R.id.pos_info_layout);
        posInfoPanel.setVisibility(View.VISIBLE);
        merchantText = (TextView) findViewById(R.id.merchant_id);
        // merchantId, posId and amount are still null here, so the labels read "null" until
        // registerActivity sets them; handleIntent updates only the amount label.
        merchantText.setText("本次消费商户号：" + merchantId);
        posText = (TextView) findViewById(R.id.pos_id);
        posText.setText("本次消费POS号：" + posId);
        amountText = (TextView) findViewById(R.id.pay_amount);
        amountText.setText("本次消费余额：" + this.amount + " 元");

        payTypeList = (ListView) findViewById(R.id.listview);
        payButton = (Button) findViewById(R.id.confirm_pay);
        payButton.setOnClickListener(this);

        payParams = new JSONObject();

        payTypeAdapter = new PayTypeAdapter(this, payTypes);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(this);

        // FLAG_ACTIVITY_SINGLE_TOP makes dispatched NFC intents come back to this running instance
        // instead of starting a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            // Restricts the NDEF filter to this MIME type; a malformed-type exception is
            // swallowed.
            ndef.addDataType("application/vnd.com.quanminfu.chinaums" + ".beam");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // Nothing
        }
        ndefFilters = new IntentFilter[]{ndef};

        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        tagFilters = new IntentFilter[]{tech};

    }

    @Override
    protected void unregisterActivity() {
        super.unregisterActivity();
        isForeground = false;
        // Stops pushing the beam message and dispatching once the page leaves the foreground.
        nfcAdapter.disableForegroundNdefPush(this);
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void onClick(View view) {
        if (view == returnIcon) {
            finish();
        } else if (view == payButton) {
            // Paying needs a selected card. Without one, a toast asks for a choice and nothing is
            // pushed.
            if (payTypeAdapter.getSelectedItem() == null) {
                Toast.makeText(this, R.string.select_pay_type, Toast.LENGTH_LONG).show();
                return;
            }

            // 手机间传输
            NdefMessage beamMessage = buildBeamMessage();

            // Re-enabling push rebuilds the beam message from the current selection, and this is
            // how the chosen card reaches the other device.
            enableNfcDispatch();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedIndex only takes positions inside payTypes, while the adapter is told about
        // every tapped position.
        if (position < payTypes.size()) {
            selectedIndex = position;
        }
        payTypeAdapter.selectItem(position);
    }

}
