/*
 * Prints what the main screen shows after the launcher: the action-bar title, the loaded show's
 * title and each episode row. It then draws the whole window into a bitmap and writes it as a PNG.
 * Native graphics mode is set so the drawing renders real pixels.
 */
package com.telmezo.custom;

import android.graphics.*;
import android.view.*;
import android.widget.*;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.managers.Managers;

import org.junit.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** README's start command, outside the tests: what the screen shows after the launcher. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {
	@Test
	public void start() throws Exception {
		MainActivity main = startMain();
		ListView episodes = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
		System.out.println("Action bar: " + text(main.getSupportActionBar().getCustomView(), R.id.actionbar_main_title));
		System.out.println("Show: " + Managers.getManager(DataManager.class).getShow().getTitle());
		for (int i = 0; i < episodes.getCount(); i++) {
			System.out.println("Episode: " + episodes.getItemAtPosition(i));
		}

		View screen = main.getWindow().getDecorView();
		// Sized from the decor view's laid-out width and height after setup.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Written under target/, relative to the working directory; the stream closes even if
		// compression throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
