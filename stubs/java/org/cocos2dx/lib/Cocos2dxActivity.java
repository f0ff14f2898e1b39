/*
 * Stand-in for the cocos2d-x engine's Java activity, which is not rebuilt here: it only shows
 * the engine's GL view, made by onCreateView(), as its content. Keys, pause and resume stay
 * Activity's.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the engine's onCreate, this sets no renderer.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
