/*
 * A four-part version number with value equality on all parts, tagged with a namespace different
 * from the one the rest of the package uses.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "http://schemas.datacontract.org/2004/07/System")
public class Version {

    /**
     * Build carries order 0, ahead of Major, Minor and Revision, and the constructor takes the
     * same sequence. So new Version(3, 1, 2, 4) has build 3, major 1, minor 2 and revision 4.
     */
    @Serialize(order = 0)
    public int _Build;

    @Serialize(order = 1)
    public int _Major;

    @Serialize(order = 2)
    public int _Minor;

    @Serialize(order = 3)
    public int _Revision;

    public Version() {
    }

    public Version(int _Build, int _Major, int _Minor, int _Revision) {
        this._Build = _Build;
        this._Major = _Major;
        this._Minor = _Minor;
        this._Revision = _Revision;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Version)) return false;

        // Version extends Object, so super.equals is never reached.
        if (Version.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        Version other = (Version) obj;
        if (!EqualsUtil.areEqual(this._Build, other._Build)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this._Major, other._Major)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this._Minor, other._Minor)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this._Revision, other._Revision)) {
            return false;
        }
        return true;
    }

}
