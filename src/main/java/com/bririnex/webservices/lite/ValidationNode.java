/*
 * A named node with an optional index, compared by value on both fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ValidationNode {

    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public String Name;

    /**
     * A boxed Integer rather than int, so an absent index can be held as null, distinct from an
     * index of 0.
     */
    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public Integer Index;

    public ValidationNode() {
    }

    public ValidationNode(String Name, Integer Index) {
        this.Name = Name;
        this.Index = Index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ValidationNode)) return false;

        // Always false here because the class extends Object, which leaves equality to the two
        // field checks below.
        if (ValidationNode.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        ValidationNode other = (ValidationNode) obj;
        if (!EqualsUtil.areEqual(this.Name, other.Name)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.Index, other.Index)) {
            return false;
        }
        return true;
    }

}
