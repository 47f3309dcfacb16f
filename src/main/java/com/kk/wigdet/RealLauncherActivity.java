/*
 * Declares a single no-argument launcher callback for an implementing class.
 */
package com.kk.wigdet;

public interface RealLauncherActivity {
    void launcher();
}
