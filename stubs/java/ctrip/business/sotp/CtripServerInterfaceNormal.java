// Stand-in for the platform's listener of a business flow (sender result, page jumps). No page of
// this app goes through that flow, so it has no callbacks here.
package ctrip.business.sotp;

public interface CtripServerInterfaceNormal {
}
