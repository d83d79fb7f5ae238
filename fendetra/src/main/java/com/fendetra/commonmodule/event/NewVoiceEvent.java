/*
 * Wraps one SoundBean in the public voice field, set at construction.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.SoundBean;

public class NewVoiceEvent {

    public NewVoiceEvent(SoundBean voice) {
        this.voice = voice;
    }

    public SoundBean voice;

}
