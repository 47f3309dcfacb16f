/*
 * Holds a RenewActivity and forwards startRealActivity to its launcher method, with no other
 * state.
 */
package com.kk.wigdet;

import com.kk.chart.RenewActivity;

public class LauncherPresenter {

    private RenewActivity renewActivity;

    public LauncherPresenter(RenewActivity renewActivity) {
        this.renewActivity = renewActivity;
    }

    public void startRealActivity() {
        renewActivity.launcher();
    }
}
