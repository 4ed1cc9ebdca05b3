/*
 * Base activity giving subclasses a sliding menu with left and right panels, set up in onCreate
 * with sizes scaled from display width, fading and full-screen touch dragging. The menu key
 * toggles the right panel, and the back key needs a second press within two seconds to finish and
 * kill the process.
 */
package com.obnerel.android.core.widget.slidingmenu.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.obnerel.android.core.R;
import com.obnerel.android.core.widget.slidingmenu.lib.SlidingMenu;
import com.obnerel.android.core.widget.slidingmenu.lib.app.SlidingFragmentActivity;
import com.obnerel.android.core.widget.toast.AndroidToast;

/**
 * 带左右侧滑菜单的基础Activity
 * 
 */
public class BaseActivity extends SlidingFragmentActivity {

    private static final int INTERVAL = 2000;
    /**
     * Time of the last warning toast; starting at 0 makes the first back press always warn.
     */
    private long mExitTime;
    AndroidToast mToast;
    protected SlidingMenu slidingMenu;
    protected Fragment mFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        // On a 1080-pixel-wide display the shadow width is 1080 / 40 = 27 and the behind offset is
        // 1080 / 5 = 216.
        slidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay()
                .getWidth() / 40);
        slidingMenu.setShadowDrawable(R.drawable.obnerel_silingmenu_shadow);
        slidingMenu
                .setSecondaryShadowDrawable(R.drawable.obnerel_silingmenu_right_shadow);
        slidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay()
                .getWidth() / 5);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.4f);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        initTipsViews();
    }

    /**
     * 初始化弹出框
     */
    private void initTipsViews() {
        mToast = new AndroidToast(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held key toggles; super still runs either way.
        if (KeyEvent.KEYCODE_MENU == keyCode && event.getRepeatCount() == 0) {
            menu();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setSlidingEnabled(boolean flag) {
        slidingMenu.setSlidingEnabled(flag);
    }

    private void menu() {
        // With no menu or the right panel already open, the content is shown; otherwise the right
        // panel opens.
        if (slidingMenu == null || slidingMenu.isSecondaryMenuShowing()) {
            showContent();
        } else {
            showSecondaryMenu();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // A second press within 2000 ms exits; a later one warns again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > INTERVAL) {
            mToast.showHappyMsg("再按一次返回键,可直接退出程序!");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

}
