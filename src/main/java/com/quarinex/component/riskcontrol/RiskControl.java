package com.quarinex.component.riskcontrol;

import androidx.fragment.app.Fragment;

/**
 * The risk-control collector of the login pages: a page hands itself over once its views exist,
 * and the collector watches the fields marked with @TrackEvent.
 */
public interface RiskControl {

    /**
     * A page that sends an SMS or picture code (register, phone login, reset password, captcha).
     */
    void register(Fragment page);

    /**
     * A page whose login is bound to the collected data (password login, login container).
     */
    void bind(Fragment page);
}
