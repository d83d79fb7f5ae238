package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * How the user ranks in the evaluation results.
 */
public class UserResultBean implements Serializable {
    public String result;
}
