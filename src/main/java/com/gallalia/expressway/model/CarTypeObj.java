/*
 * A vehicle type code and name, Serializable for Intent or Bundle use.
 */
package com.gallalia.expressway.model;

import java.io.Serializable;

public class CarTypeObj implements Serializable {

    /**
     * 车型code
     */
    public String code;

    /**
     * 车型名称
     */
    public String name;
}
