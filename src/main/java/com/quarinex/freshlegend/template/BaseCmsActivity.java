/*
 * Hosts a single BaseCmsFragment in the common CMS layout and passes it the string extra keyed
 * "UkFXX1BBVEg" as the request URL. The activity closes itself when there are no extras or no such
 * string.
 */
package com.quarinex.freshlegend.template;

import android.os.Bundle;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.freshlegend.R;

public class BaseCmsActivity extends KidBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_cms_activity_layout);
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String requestData = bundle.getString("UkFXX1BBVEg");
            if (requestData == null) {
                finish();
                return;
            }
            BaseCmsFragment baseCmsFragment = BaseCmsFragment.newInstance(requestData);
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of the add being lost if that state is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, baseCmsFragment).commitAllowingStateLoss();
        } else {
            finish();
        }

    }
}
