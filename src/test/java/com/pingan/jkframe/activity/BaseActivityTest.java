/*
 * Checks, through RegistrationRuleActivity, that a BaseActivity whose content is already set
 * rejects another setContentView with IllegalArgumentException.
 */
package com.pingan.jkframe.activity;

import static org.junit.Assert.fail;

import android.widget.TextView;

import com.pingan.gamecenter.activity.RegistrationRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BaseActivity's rule, through one of the app's screens built on it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void contentCanBeSetOnlyOnce() {
        RegistrationRuleActivity activity = Robolectric.buildActivity(RegistrationRuleActivity.class).setup().get();
        try {
            // setup() has run the activity through onCreate, so content set there is already in
            // place before this call.
            activity.setContentView(new TextView(activity));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
