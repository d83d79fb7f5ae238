package com.ralbenex.service.easemob;

/**
 * Current user's id, avatar and nickname as the app provides them to the IM layer (see
 * {@link CorgiIM.OnAppProvider}). Declared as getters so Kotlin callers can read them as
 * properties while implementers override the get methods.
 */
public interface CorgiImAppInfo {
    String getCurrentUserId();

    String getCurrentUserAvatar();

    String getCurrentUserNickname();
}
