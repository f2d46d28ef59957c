package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * This structure includes various fields to be used for the searching and sorting of mandate summaries.
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public class MandateSummarySearchCriteria {

    /**
     * The status of mandates to match against for the search criteria
     */
    @Serialize(
            order = 0,
            itemName = "MandateStatus",
            itemNamespace = "https://www.bririnex.com/v2",
            nullStyle = NullStyle.NIL,
            itemType = MandateStatus.class
    )
    public ArrayList<MandateStatus> Status;

    /**
     * The text against which to search mandates for
     */
    @Serialize(
            order = 1,
            nullStyle = NullStyle.NIL
    )
    public String Filter;

    /**
     * The field to use when sorting the summaries.
     */
    @Serialize(
            order = 2
    )
    public MandateSearchCriteriaSortField SortField = MandateSearchCriteriaSortField.StreetAddress;

    /**
     * This specifies the allowable level of sharing to include in the mandate summary search. This defaults to
     * {@link SharingLevel#None None}.
     */
    @Serialize(
            order = 3
    )
    public SharingLevel SharingLevel = com.bririnex.webservices.lite.SharingLevel.None;

    /**
     * This defines which mandates should be searched on
     */
    @Serialize(
            order = 4
    )
    public SearchScope SearchScope = com.bririnex.webservices.lite.SearchScope.All;

    /**
     * The mandate search criteria to perform the search.
     */
    @Serialize(
            order = 5,
            nullStyle = NullStyle.NIL
    )
    public MandateSearchCriteria MandateSearchCriteria;

    /**
     * The agents to filter the search on
     */
    @Serialize(
            order = 6,
            itemName = "AgentSummary",
            itemNamespace = "https://www.bririnex.com/v2",
            nullStyle = NullStyle.NIL,
            itemType = AgentSummary.class
    )
    public ArrayList<AgentSummary> Agents;

    /**
     * In addition to sorting on the {@link #SortField} field, this flag defines whether the sort order is ascending or descending.
     */
    @Serialize(
            order = 7
    )
    public BooleanState SortAscending = BooleanState.Any;

    /**
     * Default search: sort by StreetAddress, SharingLevel None, SearchScope All. SortAscending is
     * Any, a BooleanState, so neither direction is forced. Status, Filter, MandateSearchCriteria
     * and Agents stay null and are written as nil.
     */
    public MandateSummarySearchCriteria() {
    }

    /**
     * Parameters follow serialization order 0 to 7. A null SortField, SharingLevel, SearchScope or
     * SortAscending replaces its default, and these fields have no NIL null style. The lists and
     * the nested criteria are stored by reference.
     */
    public MandateSummarySearchCriteria(ArrayList<MandateStatus> Status, String Filter, MandateSearchCriteriaSortField SortField, SharingLevel SharingLevel, SearchScope SearchScope, MandateSearchCriteria MandateSearchCriteria, ArrayList<AgentSummary> Agents, BooleanState SortAscending) {
        this.Status = Status;
        this.Filter = Filter;
        this.SortField = SortField;
        this.SharingLevel = SharingLevel;
        this.SearchScope = SearchScope;
        this.MandateSearchCriteria = MandateSearchCriteria;
        this.Agents = Agents;
        this.SortAscending = SortAscending;
    }

    /**
     * Compares all eight fields, including the nested MandateSearchCriteria.
     */
    @Override
    public boolean equals(Object obja) {
        if (this == obja) {
            return true;
        }

        if (!(obja instanceof MandateSummarySearchCriteria)) {
            return false;
        }

        // Always false while the class extends Object directly.
        if (MandateSummarySearchCriteria.class.getSuperclass() != Object.class && !super.equals(obja)) {
            return false;
        }

        MandateSummarySearchCriteria objb = (MandateSummarySearchCriteria) obja;
        if (!EqualsUtil.areEqual(this.Status, objb.Status)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Filter, objb.Filter)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.SortField, objb.SortField)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.SharingLevel, objb.SharingLevel)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.SearchScope, objb.SearchScope)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.MandateSearchCriteria, objb.MandateSearchCriteria)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.Agents, objb.Agents)) {
            return false;
        }

        if (!EqualsUtil.areEqual(this.SortAscending, objb.SortAscending)) {
            return false;
        }

        return true;
    }
}
