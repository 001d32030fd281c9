// Stand-in for the platform HTTP library's base-URL source.
package ctrip.android.http;

public interface IBaseUrlFactory {
    String getBaseUrl(String serviceCode, boolean isHttps);
}
