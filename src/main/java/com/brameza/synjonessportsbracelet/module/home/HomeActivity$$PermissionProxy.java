/*
 * Routes permission results for HomeActivity by request code: for code 10086 a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, and any other code is ignored;
 * needShowRationale always returns false and rationale does nothing.
 */
package com.brameza.synjonessportsbracelet.module.home;

import com.zhy.m.permission.PermissionProxy;

public class HomeActivity$$PermissionProxy implements PermissionProxy<HomeActivity> {

    @Override
    public void grant(HomeActivity p, int requestCode) {
        switch (requestCode) {
            case 10086:
                p.requestSdcardSuccess();
                break;
            default:
                break;
        }

    }

    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void denied(HomeActivity p, int requestCode) {
        switch (requestCode) {
            case 10086:
                p.requestSdcardFailed();
                break;
            default:
                break;
        }

    }

    @Override
    public void rationale(HomeActivity p, int requestCode) {
    }
}
