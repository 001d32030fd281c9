// Stand-in for the platform's sender result: what a service sender hands to the request layer.
package ctrip.android.basebusiness.sotp.models;

public class SenderResultModel {
}
