/*
 * Drives the app's launch chain under Robolectric. It starts StartActivity and follows each
 * started Intent, through SplashActivity when that screen is chosen, to MainActivity, checking
 * that each earlier screen finishes. It then clicks the four bottom tabs in turn and waits for
 * each tab's content.
 */
package com.dq.haoxuesheng;

import android.content.Intent;
import android.view.View;

import com.dq.haoxuesheng.ui.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: StartActivity through SplashActivity to MainActivity, whose four tabs show their pages. */
public class StartTest extends AppTest {

    @Test
    public void startEndsOnMainActivityWithFourTabs() {
        StartActivity startActivity = start(StartActivity.class, null);
        ShadowActivity shadow = shadowOf(startActivity);
        waitFor("the next screen", () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        // SplashActivity is handled only when StartActivity picked it; otherwise next already
        // targets MainActivity and the assertion below checks that.
        if (next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            SplashActivity splash = start(SplashActivity.class, next);
            next = shadowOf(splash).getNextStartedActivity();
            assertTrue(splash.isFinishing());
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startActivity.isFinishing());

        MainActivity main = start(MainActivity.class, next);
        View root = main.getWindow().getDecorView();
        waitFor("the home tab's year pages", () -> shows(root, "推荐") && shows(root, "2019"));

        root.findViewById(R.id.main_tab_study).performClick();
        // The home tab's 推荐 text must also be hidden, so a home page still on screen fails the
        // study tab check.
        waitFor("the study tab", () -> shows(root, "学习搜索") && !shows(root, "推荐"));

        root.findViewById(R.id.main_tab_news).performClick();
        waitFor("the news tab", () -> root.findViewById(R.id.size1).isShown());

        root.findViewById(R.id.main_tab_me).performClick();
        waitFor("the me tab", () -> shows(root, "请登录"));
        // Besides the 请登录 text, the visible fragment must be a PersonalFragment.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalFragment && f.isVisible()));
    }
}
