/*
 * Carries a credit-check flag and the date of the last check on top of the fields inherited from
 * BuyerTenantBaseProfile. Equality checks the parent class and then the two local fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.Date;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class TenantProfile extends BuyerTenantBaseProfile {

    @Serialize(order = 0)
    public boolean CreditChecked;

    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public Date LastCreditCheckDate;

    public TenantProfile() {
    }

    /**
     * Only the two fields declared here are set. Inherited fields keep whatever the parent's
     * no-argument constructor gives them.
     */
    public TenantProfile(boolean CreditChecked, Date LastCreditCheckDate) {
        this.CreditChecked = CreditChecked;
        this.LastCreditCheckDate = LastCreditCheckDate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TenantProfile)) return false;

        // The parent here is BuyerTenantBaseProfile, not Object, so super.equals always runs, and
        // the inherited fields must match as well as the local ones.
        if (TenantProfile.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        TenantProfile other = (TenantProfile) obj;
        if (!EqualsUtil.areEqual(this.CreditChecked, other.CreditChecked)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.LastCreditCheckDate, other.LastCreditCheckDate)) {
            return false;
        }
        return true;
    }
}
