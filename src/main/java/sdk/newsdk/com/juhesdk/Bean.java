/*
 * Holds the base request address and fixed pid, gid and code values as static, reassignable
 * strings.
 */
package sdk.newsdk.com.juhesdk;

public class Bean {

    /*
     请求地址
     */
    public  static  String BeanURL_Base = "https://distribution.example";


    public  static  String BeanPid = "1034";

    public  static  String BeanGid = "YOUR_GID";

    public  static  String BeanCode = "true";



}
