/*
 * Starts the app as the launcher would: it resolves the package's launch intent, loads the
 * activity class that intent names and runs it through Robolectric. Android_CorpseTest reuses
 * launch(), and the start test only prints the class names of the application, the activity and
 * the content view, without asserting anything.
 */
package com.raldanex.Corpse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts the app's launcher activity as Android would, and prints what came up.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The intent is null when the manifest declares no launcher activity, and then
        // getComponent throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so its content
        // view exists when get() returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content: " + content.getChildAt(0).getClass().getName());
    }
}
