/*
 * Holds one package record in which most fields, even amount, interval_count and livemode, are
 * Strings; the first eleven default to empty, the later Strings to null.
 */
package app.com.locumotive.fragmentsStore.model

class PackageDataList() {
    var id: String = ""
    var active: String = ""
    var aggregate_usage: String = ""
    var amount: String = ""
    var amount_decimal: String = ""
    var billing_scheme: String = ""
    var created: String = ""
    var currency: String = ""
    var interval: String = ""
    var interval_count: String = ""
    var livemode: String = ""
    var package_name: String? = null
    var product: String? = null
    var tiers: String? = null
    var description: String? = null
    var nickname: String? = null
    var usage_type: String? = null
    var tiers_mode: String? = null
    var trial_period_days: String? = null
    var transform_usage: String? = null
    /**
     * Only nested object; reading its description needs a null check first.
     */
    var metadata: Metadataa? = null
    /**
     * The only Boolean field; false unless set.
     */
    var iscomingFrom:Boolean = false
}
