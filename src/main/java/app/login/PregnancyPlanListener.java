/*
 * Load callback told the plan value once submitPregnancyPlan succeeds.
 */
package app.login;

public interface PregnancyPlanListener extends LoadCallback {

    void onValueSelected(int tag);
}
