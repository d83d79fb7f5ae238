package com.fendetra.corgi.bean;

import java.io.Serializable;
import com.fendetra.commonmodule.bean.ActivityBean;

/**
 * One feed entry of a user: what he did (create, like, comment), when (epoch ms) and on which activity.
 */
public class CurrentActivityBean implements Serializable {
    public String type;
    public long optTime;
    public ActivityBean detail;
}
