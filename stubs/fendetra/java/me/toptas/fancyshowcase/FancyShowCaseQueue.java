// Stand-in for FancyShowCaseQueue: shows the added guides one after another.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Each guide's hide callback shows the next one; an empty queue ends the chain.
 */
public class FancyShowCaseQueue {
    private final Queue<FancyShowCaseView> queue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next == null) return;
        next.setOnHidden(this::show);
        next.show();
    }
}
