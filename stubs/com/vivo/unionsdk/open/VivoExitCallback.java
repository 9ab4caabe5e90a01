/*
 * Stand-in for the vivo union (account) SDK, which no registry serves: the answer of the exit dialog.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
