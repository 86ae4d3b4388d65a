/*
 * Plain holder for a name, an order number and a type, with no parcel support. Its fields are
 * public, so they can be used directly or through the getters and setters.
 */
package com.pelvelix.bag.server.object.user;

public class UserInfoObject {
    public String strName = null;
    public int iOrder = 0;
    public String strType = null;

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public int getOrder() {
        return iOrder;
    }

    public void setOrder(int iOrder) {
        this.iOrder = iOrder;
    }

    public String getType() {
        return strType;
    }

    public void setType(String strType) {
        this.strType = strType;
    }
}
