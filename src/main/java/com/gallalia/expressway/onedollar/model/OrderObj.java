/*
 * Serializable order reference with its id, the server time and the payment deadline, both times
 * as strings.
 */
package com.gallalia.expressway.onedollar.model;

import java.io.Serializable;

public class OrderObj implements Serializable {
    private static final long serialVersionUID = 6420002733030442727L;
    public long orderId;
    public String currentSystemTime;
    public String paymentDeadlineTime;
}
