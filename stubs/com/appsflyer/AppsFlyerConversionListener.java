// Stand-in for the attribution SDK's conversion listener (an ad service that is not rebuilt here).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);
}
