/*
 * Carries the filter, sort and range options for a contact summary query as an XML-serialisable
 * value with eleven fields, numbered 0 to 10 in their Serialize annotations. Fields without an
 * initializer start null and are marked NIL. The four fields with initializers start at defaults
 * such as BooleanState.Any and ContactSearchCriteriaSortField.FullName. Callers either fill the
 * public fields after the no-argument constructor or pass all eleven values at once, and equals
 * compares every field in declaration order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.listings.example/v2")
public class ContactSummarySearchCriteria {
    @Serialize(nullStyle = NullStyle.NIL, order = 0)
    public ContactProfileType ProfileType;
    @Serialize(nullStyle = NullStyle.NIL, order = 1)
    public String Filter;
    /**
     * IsActive and SortAscending both default to BooleanState.Any and carry no nullStyle, unlike
     * the fields that start null.
     */
    @Serialize(order = 2)
    public BooleanState IsActive = BooleanState.Any;
    @Serialize(order = 3)
    public SearchScope SearchScope_2 = SearchScope.All;
    @Serialize(order = 4)
    public ContactSearchCriteriaSortField SortField = ContactSearchCriteriaSortField.FullName;
    @Serialize(itemName = "PropertyType", itemNamespace = "https://www.listings.example/v2", itemType = PropertyType.class, nullStyle = NullStyle.NIL, order = 5)
    public ArrayList<PropertyType> PropertyTypes;
    /**
     * PriceFrom and PriceTo are boxed Double, so either bound can be left null, which their NIL
     * style covers.
     */
    @Serialize(nullStyle = NullStyle.NIL, order = 6)
    public Double PriceFrom;
    @Serialize(nullStyle = NullStyle.NIL, order = 7)
    public Double PriceTo;
    @Serialize(itemName = "Suburb", itemNamespace = "https://www.listings.example/v2", itemType = Suburb.class, nullStyle = NullStyle.NIL, order = 8)
    public ArrayList<Suburb> Suburbs;
    @Serialize(itemName = "AgentSummary", itemNamespace = "https://www.listings.example/v2", itemType = AgentSummary.class, nullStyle = NullStyle.NIL, order = 9)
    public ArrayList<AgentSummary> Agents;
    @Serialize(order = 10)
    public BooleanState SortAscending = BooleanState.Any;

    public ContactSummarySearchCriteria() {
    }

    /**
     * Copies every argument as given. A null passed for IsActive, SearchScope, SortField or
     * SortAscending replaces that field's default with null instead of keeping it, and the lists
     * are stored by reference.
     */
    public ContactSummarySearchCriteria(ContactProfileType ProfileType, String Filter, BooleanState IsActive, SearchScope SearchScope, ContactSearchCriteriaSortField SortField, ArrayList<PropertyType> PropertyTypes, Double PriceFrom, Double PriceTo, ArrayList<Suburb> Suburbs, ArrayList<AgentSummary> Agents, BooleanState SortAscending) {
        this.ProfileType = ProfileType;
        this.Filter = Filter;
        this.IsActive = IsActive;
        // The SearchScope parameter lands in SearchScope_2, the only field whose name differs from
        // its parameter.
        this.SearchScope_2 = SearchScope;
        this.SortField = SortField;
        this.PropertyTypes = PropertyTypes;
        this.PriceFrom = PriceFrom;
        this.PriceTo = PriceTo;
        this.Suburbs = Suburbs;
        this.Agents = Agents;
        this.SortAscending = SortAscending;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactSummarySearchCriteria)) return false;
        // The superclass is Object, so this test is false and Object's identity-based equals is
        // never reached.
        if (ContactSummarySearchCriteria.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        ContactSummarySearchCriteria that = (ContactSummarySearchCriteria)o;
        if (!EqualsUtil.areEqual(this.ProfileType, that.ProfileType)) return false;
        if (!EqualsUtil.areEqual(this.Filter, that.Filter)) return false;
        if (!EqualsUtil.areEqual(this.IsActive, that.IsActive)) return false;
        if (!EqualsUtil.areEqual(this.SearchScope_2, that.SearchScope_2)) return false;
        if (!EqualsUtil.areEqual(this.SortField, that.SortField)) return false;
        if (!EqualsUtil.areEqual(this.PropertyTypes, that.PropertyTypes)) return false;
        if (!EqualsUtil.areEqual(this.PriceFrom, that.PriceFrom)) return false;
        if (!EqualsUtil.areEqual(this.PriceTo, that.PriceTo)) return false;
        if (!EqualsUtil.areEqual(this.Suburbs, that.Suburbs)) return false;
        if (!EqualsUtil.areEqual(this.Agents, that.Agents)) return false;
        if (!EqualsUtil.areEqual(this.SortAscending, that.SortAscending)) return false;
        return true;
    }
}
