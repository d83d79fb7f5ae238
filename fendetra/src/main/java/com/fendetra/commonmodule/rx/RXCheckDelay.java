package com.fendetra.commonmodule.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * A time window of the given length, used for "press back again to exit": startDelayCheck opens
 * it and returns whether one was already open; it closes when the time is up or on
 * stopDelayCheck.
 */
public class RXCheckDelay {
    private final long m_delay;
    private Subscription m_subscription;

    public RXCheckDelay(long delayMillis) {
        m_delay = delayMillis;
    }

    public boolean startDelayCheck() {
        boolean open = m_subscription != null && !m_subscription.isUnsubscribed();
        if (!open) {
            m_subscription = Observable.timer(m_delay, TimeUnit.MILLISECONDS).subscribe(ignored -> m_subscription = null);
        }
        return open;
    }

    public void stopDelayCheck() {
        if (m_subscription != null && !m_subscription.isUnsubscribed()) {
            m_subscription.unsubscribe();
        }
        m_subscription = null;
    }
}
