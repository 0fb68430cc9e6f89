package sdk.newsdk.com.newjiajiademo;

import android.app.Activity;

import com.example.xykjsdk.XinyouListener;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.stub.XinyouServer;
import com.example.xykjsdk.xykjsdk;

/**
 * The game's part for the Xinyou SDK, as a game does it: set the listener, point the SDK at its
 * server (here the stand-in), then call one xykjsdk method with sample values.
 */
public class XinyouExample {

	/** The stand-in the SDK talks to, started on first use. */
	public static XinyouServer server;

	/** Calls the xykjsdk method named; false if the name is not one of them. */
	public static boolean run(Activity game, String method) {
		// Names are case-sensitive; Logoutlogin and LogoutLogin are different methods.
		switch (method) {
			case "Login":
				sdk(game).Login(HttpInterface.URL_Pid, "1");
				return true;
			case "pay":
				// The time makes each order id differ between runs.
				sdk(game).pay("1", "测试角色", "10001", "6", "order" + System.currentTimeMillis());
				return true;
			case "updateRole":
				sdk(game).updateRole("1", "一区", "测试角色", "10001", "10", "战士", "0", "1000", "500", "男", "100",
						System.currentTimeMillis() / 1000, "lv10");
				return true;
			case "Logoutlogin":
				sdk(game).Logoutlogin();
				return true;
			case "LogoutLogin":
				sdk(game).LogoutLogin();
				return true;
			case "showGameTool":
				sdk(game).showGameTool();
				return true;
			case "hideGameTool":
				sdk(game).hideGameTool();
				return true;
			default:
				return false;
		}
	}

	/** The listener printing each status code, the server setting, then the SDK for this game. */
	private static xykjsdk sdk(Activity game) {
		// The listener and the server setting are set again before every call.
		XinyouManagerListener.getInstance().setConnectionStateListener(new XinyouListener() {
			@Override
			public void statusCode(int code) {
				System.out.println("Xinyou status " + code);
			}

			@Override
			public void statusCode(int code, String uid, String uname) {
				System.out.println("Xinyou status " + code + " uid " + uid + " uname " + uname);
			}
		});
		if (server == null) {
			server = XinyouServer.start();
		}
		HttpInterface.URL_Base = server.url();
		return xykjsdk.getInstance(game);
	}
}
