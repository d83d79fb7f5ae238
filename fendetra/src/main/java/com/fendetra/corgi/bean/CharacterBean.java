package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One answer picture of the character test.
 */
public class CharacterBean implements Serializable {

}
