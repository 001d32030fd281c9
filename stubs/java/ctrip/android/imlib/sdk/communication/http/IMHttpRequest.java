// Stand-in for the maker's IM SDK (imlib): base of the request models that IMHttpClientManager posts as JSON.
package ctrip.android.imlib.sdk.communication.http;

public abstract class IMHttpRequest {

    /** Where the request goes: "<service>/<method>" under the backend's base URL, or a full URL given by the server. */
    public abstract String apiPath();
}
