package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Short form of a bar activity.
 */
public class BusActivitySimpleBean implements Serializable {

}
