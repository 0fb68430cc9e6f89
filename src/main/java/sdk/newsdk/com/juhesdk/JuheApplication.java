/*
 * Application subclass whose startup only runs the default Application behaviour.
 */
package sdk.newsdk.com.juhesdk;

import android.app.Application;

public class JuheApplication  extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
