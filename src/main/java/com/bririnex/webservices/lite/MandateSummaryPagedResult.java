/*
 * Carries one page of mandate summaries together with the total page count, marked for the
 * annotation-driven serializer with PageCount first and the list second, the list using the nil
 * null style. Equality requires both the count and the list to match.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * A list of mandate summaries which match a particular search criteria
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public class MandateSummaryPagedResult {

    /**
     * The number of pages for this result set
     */
    @Serialize(
            order = 0
    )
    public int PageCount;

    /**
     * The list of mandates matching the search criteria
     */
    @Serialize(
            order = 1,
            itemName = "MandateSummary",
            itemNamespace = "https://www.bririnex.com/v2",
            nullStyle = NullStyle.NIL,
            itemType = MandateSummary.class
    )
    public ArrayList<MandateSummary> MandateSummaries;

    public MandateSummaryPagedResult() {
    }

    /**
     * Stores the list reference as given without copying, so later changes to the caller's list
     * show up here.
     */
    public MandateSummaryPagedResult(int PageCount, ArrayList<MandateSummary> MandateSummaries) {
        this.PageCount = PageCount;
        this.MandateSummaries = MandateSummaries;
    }

    @Override
    public boolean equals(Object obja) {
        if (this == obja) {
            return true;
        }

        if (!(obja instanceof MandateSummaryPagedResult)) {
            return false;
        }

        // The class extends Object directly, so super.equals is skipped instead of letting
        // identity comparison reject equal pages.
        if (MandateSummaryPagedResult.class.getSuperclass() != Object.class && !super.equals(obja)) {
            return false;
        }

        MandateSummaryPagedResult objb = (MandateSummaryPagedResult) obja;
        // PageCount is autoboxed to Integer for the helper; a 3-page result never equals a 4-page
        // one, whatever the lists hold.
        if (!EqualsUtil.areEqual(this.PageCount, objb.PageCount)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.MandateSummaries, objb.MandateSummaries)) {
            return false;
        }

        return true;
    }
}
