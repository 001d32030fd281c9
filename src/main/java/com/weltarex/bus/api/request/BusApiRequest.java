package com.weltarex.bus.api.request;

import com.weltarex.bus.api.impl.BusApiClient;

/** The bus service's calls under the name the nearby-stations page uses. */
public class BusApiRequest extends BusApiClient {
}
