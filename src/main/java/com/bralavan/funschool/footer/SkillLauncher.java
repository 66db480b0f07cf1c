/*
 * Declares one method that implementers use to launch from a single packageAndDeeplink string.
 */
package com.bralavan.funschool.footer;

public interface SkillLauncher {

    void launchSkillByPackageDeeplink(String packageAndDeeplink);
}
