package com.zt.base.config;

/**
 * Switches between variants of the settings.
 */
public class ZTConfigUtils {

    /** Whether the wallet shows the service list that carries no financial products. */
    public static boolean useNoFinancialConfig() {
        return ZTConfig.getBoolean("use_no_financial_config", false);
    }
}
