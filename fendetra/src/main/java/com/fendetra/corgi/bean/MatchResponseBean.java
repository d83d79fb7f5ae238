package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * The other side'\''s answer to a match: agree or refuse.
 */
public class MatchResponseBean implements Serializable {
    public String response;
}
