/*
 * Holds an int type tag for order detail items; the no-argument constructor leaves it 0.
 */
package com.dormetra.customerportal.view.viewholder;

public class BaseOrderDetailItem {

    private int type;

    public BaseOrderDetailItem(int type) {
        this.type = type;
    }

    public BaseOrderDetailItem() {
    }

    public int getType() {
        return type;
    }


}
