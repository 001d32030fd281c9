// Stand-in for the platform's page-data base type: the data a business screen keeps for its pages.
package ctrip.android.basebusiness.pagedata;

public class CacheBean {
}
