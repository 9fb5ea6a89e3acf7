package com.quarinex.kidim.bi.kfb.activity;

import com.quarinex.kidim.ui.SingleChatActivity;

/**
 * The chat with the app's own customer service (channel code "10B"); ChatUtils.isOnKfChat tells
 * by this class whether it is in front.
 */
public class KfChatActivity extends SingleChatActivity {
}
