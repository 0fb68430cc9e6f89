/*
 * A callback that receives an integer code and an xysite string.
 */
package sdk.newsdk.com.juhesdk;

public interface JuheXinyouBottomListener {

    void callback(int code, String xysite);
}
