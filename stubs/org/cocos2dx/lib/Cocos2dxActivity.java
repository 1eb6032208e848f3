// Stand-in for the cocos2d-x engine's activity, not rebuilt: onCreate puts a plain game view in as the content view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
