/*
 * Stand-in for the UpdateChecker library's result callbacks (com.rampo.updatechecker), which no
 * registry here serves. Written from AppUpdateActivity, its caller.
 */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {
    void foundUpdateAndShowIt(String latest, String url);

    void foundUpdateAndDontShowIt(String latest, String url);

    void returnUpToDate(String latest, String url);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
