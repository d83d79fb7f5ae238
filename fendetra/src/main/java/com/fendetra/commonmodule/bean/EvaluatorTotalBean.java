package com.fendetra.commonmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Groups the per-tag evaluations with an overall score and user count.
 */
public class EvaluatorTotalBean implements Serializable {
    public List<EvaluatorBean> tags;
    public double totalScore;
    public int userCount;
    /** Evaluation groups; self-evaluation opens with the first one's groupId. */
    public List<Sb> sbs;

    public static class Sb implements Serializable {
        public String groupId;
    }
}
