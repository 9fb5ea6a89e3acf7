package com.chinaums.pppay.service;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.quarinex.appcashier.data.DefaultPaySetting;

import java.nio.charset.StandardCharsets;

/**
 * The phone as a park card at a card terminal (NFC host card emulation): once a payment was
 * prepared (setPayReady), the terminal's command is answered with its data and status 9000;
 * otherwise with 6A82 (nothing to pay with).
 */
public class CardService extends HostApduService {

    private static final byte[] NOT_READY = {(byte) 0x6A, (byte) 0x82};
    private static final byte[] OK = {(byte) 0x90, (byte) 0x00};
    private static volatile boolean payReady;

    public static void setPayReady(Boolean ready) {
        payReady = ready != null && ready;
    }

    public static void reset() {
        payReady = false;
    }

    @Override
    public byte[] processCommandApdu(byte[] command, Bundle extras) {
        if (!payReady) {
            return NOT_READY;
        }
        byte[] data = DefaultPaySetting.getPayData(this).getBytes(StandardCharsets.UTF_8);
        byte[] answer = new byte[data.length + 2];
        System.arraycopy(data, 0, answer, 0, data.length);
        System.arraycopy(OK, 0, answer, data.length, 2);
        reset();
        return answer;
    }

    @Override
    public void onDeactivated(int reason) {
    }
}
