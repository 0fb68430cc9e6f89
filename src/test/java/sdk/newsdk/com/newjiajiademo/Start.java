package sdk.newsdk.com.newjiajiademo;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.stub.XinyouServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import sdk.newsdk.com.juhesdk.Bean;
import sdk.newsdk.com.juhesdk.stub.JuheServer;

/**
 * The README's start: the demo app's MainActivity under Robolectric, with the stand-in servers
 * on 127.0.0.1 and the settings pointed at them. Presses the views named in -Dpress in order (an
 * id name or a shown text, name=text, back; a word naming an xykjsdk method runs the Xinyou example),
 * prints each toast, dialog title and the activity on top, and writes a PNG of the screen
 * (-Dpng, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		JuheServer juhe = JuheServer.start();
		XinyouServer xinyou = XinyouServer.start();
		Bean.BeanURL_Base = juhe.url();
		XinyouExample.server = xinyou;
		HttpInterface.URL_Base = xinyou.url();
		// the user lets the app draw over others, as the float ball asks
		ShadowSettings.setCanDrawOverlays(true);
		Driver driver = Driver.launch(MainActivity.class);
		int printed = print(driver, 0);
		// No -Dpress gives one empty step, which is skipped.
		String[] steps = System.getProperty("press", "").trim().split("\\s+");
		try {
			for (int i = 0; i < steps.length; i++) {
				if (steps[i].isEmpty()) {
					continue;
				}
				System.out.println("> " + steps[i]);
				// A step naming an xykjsdk method runs there and is never pressed as a view.
				if (XinyouExample.run(driver.top(), steps[i])) {
					driver.settle();
				} else {
					driver.press(steps[i]);
				}
				printed = print(driver, printed);
			}
		} catch (IllegalArgumentException e) {
			System.out.println("error: " + e.getMessage());
		}
		File png = new File(System.getProperty("png", "target/start.png"));
		driver.png(png);
		System.out.println("on top: " + (driver.top() == null ? "none" : driver.top().getClass().getName()));
		System.out.println("png: " + png.getAbsolutePath() + (driver.top() == null ? " (nothing is on screen: blank)" : ""));
		juhe.stop();
		xinyou.stop();
	}

	/**
	 * Prints only the events from index from onward and returns the new count.
	 */
	private static int print(Driver driver, int from) {
		for (int i = from; i < driver.events.size(); i++) {
			System.out.println(driver.events.get(i));
		}
		return driver.events.size();
	}
}
