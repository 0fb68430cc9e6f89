package sdk.newsdk.com.juhesdk;

import android.app.Activity;

/**
 * 聚合SDK的基类
 */
public class JuheBaseActivity extends Activity {

}
