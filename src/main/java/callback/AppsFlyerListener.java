/*
 * One-method callback that receives attribution conversion data already serialised to a JSON
 * string.
 */
package callback;

public interface AppsFlyerListener {

    void onAppsFlyer(String conversionJson);
}
